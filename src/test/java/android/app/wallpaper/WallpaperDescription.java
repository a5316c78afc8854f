package android.app.wallpaper;

/**
 * Test-only workaround, not app code: Robolectric 4.18.1's WallpaperManager shadow names this
 * Android 16 (SDK 36) class, which the SDK 35 android-all jar lacks, so the first WallpaperManager
 * use under SDK 35 throws NoClassDefFoundError. An empty class on the test classpath is enough.
 */
public final class WallpaperDescription {
}
