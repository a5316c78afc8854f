/*
 * Applies a theme pack, or the launcher's default look, as RxJava pipelines that each return a
 * Disposable to the caller. loadExternalTheme logs and hands off to loadThemeHelper. The helper
 * reads metadata.txt from the theme's directory as JSON. It then sets, in order, the label color,
 * font, icon shape, icon pack and wallpapers, publishing progress values from 10 to 100 on the
 * app's event bus. File and preference stages run on the io scheduler, icon cache clearing and
 * model reload run on the launcher's worker looper, and the final callbacks run on the main
 * thread. On failure the helper records failedThemeId and publishes an error, and if
 * restoreDefault is set it falls back to loadDefaultTheme.
 */
package de.zaldaria.launcher.theming

import android.app.WallpaperManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.os.SystemClock
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.android.launcher3.IconProvider
import com.android.launcher3.LauncherAppState
import com.android.launcher3.LauncherModel
import com.android.launcher3.graphics.IconShape
import com.android.launcher3.icons.IconCache
import com.crashlytics.android.Crashlytics

import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.LauncherApplication

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import c.logging.Logger
import daldavex.milan.util.FileUtils
import daldavex.milan.util.Unzipper
import daldavex.milan.util.WallpaperColorSource

import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit

import kotlin.math.roundToInt

/**
 * Stateless holder of the theme loading pipelines; every call builds and subscribes a new chain
 * and hands its Disposable back to the caller.
 */
object ThemePackLoaders {

    /**
     * Loads the default theme.
     */
    fun loadDefaultTheme(app: LauncherApplication): Disposable {
        // ThemeUtils.clearTheme runs at once on the calling thread, while the preference writes
        // and reloads below run only after subscribe, starting on the io scheduler because of the
        // subscribeOn further down.
        Log.i("ThemePackLoaders", "loadDefaultTheme() :: Switching to default theme.")
        Crashlytics.log(Log.INFO, "ThemePackLoaders", "Switching to default theme.")
        val appState = LauncherAppState.getInstance(app)
        ThemeUtils.clearTheme()
        return Observable.fromCallable(Callable<Unit> {
            // The launcher's pending request is served: Long.MIN_VALUE marks that none is left.
            app.generalPreferences.applyingThemeId = Long.MIN_VALUE
            // This is the same resource color that loadThemeHelper uses when a theme's metadata
            // carries no label color, so both paths agree on the default.
            app.generalPreferences.appLabelTextColor = ContextCompat.getColor(app, R.color.app_label_text)
        })
                .map {
                    // Each preference is written before the call that follows it, so the font
                    // reload and the themed shape setup run after the cleared values are stored.
                    app.generalPreferences.font = null
                    ThemeUtils.reloadFont()
                    app.generalPreferences.iconShape = null
                    IconShape.initThemedShape(app)
                }
                .map {
                    val cache: IconCache = appState.iconCache
                    val provider: IconProvider = cache.iconProvider

                    // No icon pack package name is set here, unlike loadThemeHelper, which sets it
                    // to the theme id before reloading.
                    provider.themeIconsProvider.reloadIconPack(false)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.from(LauncherModel.getWorkerLooper()))
                .map {
                    // observeOn has moved this stage onto the launcher's worker looper, so the
                    // icon database is cleared and the model reloaded there rather than on the io
                    // thread.
                    appState.iconCache.clearIconDataBase()
                    appState.model.forceReload()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    Log.i("ThemePackLoaders", "loadDefaultTheme() :: SUCCESS")

                    Crashlytics.log(Log.INFO, "ThemePackLoaders", "loadDefaultTheme() :: SUCCESS")

                    // Errors from any stage skip this block and reach DefaultThemeErrorHandler,
                    // which only logs, so a failed default switch shows no toast and starts no
                    // retry.
                    ThemeUtils.notifyThemesChanged(app.eventBus)
                }, DefaultThemeErrorHandler)
    }

    /**
     * Load external theme with id 'themeId' as
     * current theme.
     *
     * @param app the launcher application.
     * @param themeId theme id of the theme to be loaded.
     */
    fun loadExternalTheme(app: LauncherApplication, themeId: Long, restoreDefault: Boolean): Disposable {
        val msg = "loadExternalTheme() :: Switching to external theme with params $themeId and $restoreDefault."

        Log.i("ThemePackLoaders", msg)
        Crashlytics.log(Log.INFO, "ThemePackLoaders", msg)
        Logger.info(msg)

        // builtIn is passed as false, so on this path nothing is unzipped from assets and the
        // theme directory must already hold the unpacked pack.
        return loadThemeHelper(app, themeId, false, restoreDefault)
    }

    /**
     * Helper function for loading the themes.
     */
    private fun loadThemeHelper(app: LauncherApplication, themeId: Long, builtIn: Boolean, restoreDefault: Boolean): Disposable {
        // ThemeUtils.applyTheme runs synchronously before the pipeline is built; every later stage
        // runs only once subscribe is called at the end.
        val appState = LauncherAppState.getInstance(app)
        val eventBus = app.eventBus

        ThemeUtils.applyTheme(themeId)

        return Observable.fromCallable(Callable<File> {
            val themesDirectory = ThemeUtils.getThemesDir(app)
            val decompressedDirectoryName = themeId.toString()
            // The pack lives in a directory named by the id, for example themeId 42 gives
            // <themesDir>/42.
            val decompressedFile = File(themesDirectory, decompressedDirectoryName)

            Logger.debug("ThemeLoaders.loadThemeHelper() :: decompressedFile = $decompressedFile")

            // Delete the same theme, if it exists.
            if (builtIn) {
                Log.d("ThemePackLoaders", "ThemeLoaders.loadThemeHelper() :: Deleting a built-in theme.")
                Logger.info("ThemeLoaders.loadThemeHelper() :: Deleting a built-in theme.")

                // For built-in themes any old copy is removed and the directory recreated, then
                // the asset named by the id, such as 42.zip, is extracted into it.
                if (decompressedFile.exists()) {
                    FileUtils.deleteRecursively(decompressedFile)
                }

                decompressedFile.mkdirs()

                val themePack = "$themeId.zip"
                val inputStream = app.assets.open(themePack)

                Unzipper(inputStream, decompressedFile).extract()
            }

            // Progress values rise through 10, 20, 35, 45, 55, 70, 80 and 90 across the stages,
            // and reach 100 only in the success callback.
            ThemeUtils.publishThemeEvent(themeId, 10, eventBus)

            // This is reset to Long.MIN_VALUE here, the same value loadDefaultTheme stores, and
            // the success path never sets it to themeId.
            app.generalPreferences.applyingThemeId = Long.MIN_VALUE

            decompressedFile
        })
                .map { decompressedFile ->
                    val metadataFile = File(decompressedFile, "metadata.txt")
                    // If readFile gives null, the !! on the next line throws, which ends the chain
                    // in the error callback below.
                    val metadataTxt = FileUtils.readFile(metadataFile)

                    Logger.debug("ThemeLoaders.loadThemeHelper() :: metadataTxt = ${metadataTxt!!}")

                    // The Pair carries the theme directory and the parsed Metadata through every
                    // later stage, so each map returns the same pair unchanged.
                    val metadata = app.gson.fromJson(metadataTxt, Metadata::class.java)

                    ThemeUtils.publishThemeEvent(themeId, 20, eventBus)

                    return@map Pair<File, Metadata>(decompressedFile, metadata)
                }
                .map { pair ->
                    Log.d("ThemePackLoaders", "ThemeLoaders.loadThemeHelper() :: Applying label text color.")
                    Crashlytics.log(Log.DEBUG, "ThemePackLoaders", "Applying label text color.")
                    Logger.debug("ThemeLoaders.loadThemeHelper() :: Applying label text color.")

                    // Falls back to the resource color when the metadata has none, so a previous
                    // theme's color is never left in place.
                    if (pair.second.hasAppLabelTextColor()) {
                        app.generalPreferences.appLabelTextColor = pair.second.appLabelTextColor
                    } else {
                        app.generalPreferences.appLabelTextColor = ContextCompat.getColor(app, R.color.app_label_text)
                    }

                    ThemeUtils.publishThemeEvent(themeId, 35, eventBus)

                    pair
                }
                .map { pair ->
                    Log.d("ThemePackLoaders", "ThemeLoaders.loadThemeHelper() :: Applying font.")
                    Crashlytics.log(Log.DEBUG, "ThemePackLoaders", "Applying font.")
                    Logger.debug("ThemeLoaders.loadThemeHelper() :: Applying font.")

                    // When the metadata flags a font, its path is the fixed file name in the theme
                    // directory, for example <themesDir>/42/font.ttf; otherwise the font
                    // preference is cleared.
                    if (pair.second.font) {
                        val decompressedFile = pair.first
                        val fontFile = File(decompressedFile, "font.ttf")
                        val fontPath = fontFile.path

                        app.generalPreferences.font = ThemeFont(null, fontPath)
                    } else {
                        app.generalPreferences.font = null
                    }

                    ThemeUtils.reloadFont()

                    ThemeUtils.publishThemeEvent(themeId, 45, eventBus)

                    pair
                }
                .map { pair ->
                    Log.d("ThemePackLoaders", "ThemeLoaders.loadThemeHelper() :: Applying icon shape.")
                    Crashlytics.log(Log.DEBUG, "ThemePackLoaders", "Applying icon shape.")
                    Logger.debug("ThemeLoaders.loadThemeHelper() :: Applying icon shape.")

                    val iconShape = pair.second.iconShape

                    // The shape name is stored first, and initThemedShape is called after it so
                    // the shape setup runs with the new value already saved.
                    app.generalPreferences.iconShape = iconShape.getName()

                    IconShape.initThemedShape(app)

                    ThemeUtils.publishThemeEvent(themeId, 55, eventBus)

                    pair
                }
                .map { pair ->
                    val cache: IconCache = appState.iconCache
                    val provider: IconProvider = cache.iconProvider
                    val iconPackProvider = provider.themeIconsProvider

                    // The icon pack package name is the theme id as text, for example "42", so the
                    // icon provider is pointed at this theme before the reload.
                    iconPackProvider.setIconPackPackageName(themeId.toString())
                    iconPackProvider.reloadIconPack(false)

                    ThemeUtils.publishThemeEvent(themeId, 70, eventBus)

                    pair
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.from(LauncherModel.getWorkerLooper()))
                .map { pair ->
                    appState.iconCache.clearIconDataBase()
                    appState.model.forceReload()

                    ThemeUtils.publishThemeEvent(themeId, 80, eventBus)

                    pair
                }
                .observeOn(Schedulers.io())
                .map { pair ->
                    Log.d("ThemePackLoaders", "ThemeLoaders.loadThemeHelper() :: Applying wallpaper.")
                    Crashlytics.log(Log.DEBUG, "ThemePackLoaders", "Applying wallpaper.")
                    Logger.debug("ThemeLoaders.loadThemeHelper() :: Applying wallpaper.")
                    val wallpaperManager: WallpaperManager = WallpaperManager.getInstance(app)

                    // Screen height is passed to WallpaperColorSource.load, and the full size is
                    // used later for the lock screen crop.
                    val screenSize = app.getScreenSize(wallpaperManager)

                    Logger.debug("ThemeLoaders.loadThemeHelper() :: Screen size = $screenSize")

                    // Errors here are caught and logged, so a missing or broken wallpaper does not
                    // fail the theme. From Nougat on, FLAG_SYSTEM limits the change to the home
                    // screen. The bitmap is recycled once it has been set.
                    if (pair.second.wallpaper) {
                        try {
                            val wallpaperFile = File(pair.first, "wallpaper.jpg")
                            val wallpaper = WallpaperColorSource.load(wallpaperFile, screenSize.y)

                            wallpaper?.let {
                                if (!it.isRecycled) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        wallpaperManager.setBitmap(it, null, false, WallpaperManager.FLAG_SYSTEM)
                                    } else {
                                        wallpaperManager.setBitmap(it)
                                    }

                                    it.recycle()
                                }
                            }

                        } catch (oom: OutOfMemoryError) {
                            oom.printStackTrace()

                            Logger.error(oom, "Failed to set homescreen wallpaper.")
                        } catch (e: Throwable) {
                            e.printStackTrace()

                            Logger.error(e, "Errored out while trying to set homescreen wallpaper.")
                        } finally {
                            Logger.debug("ThemeLoaders.loadThemeHelper() :: Homescreen wallpaper finally!")
                        }
                    }

                    Logger.debug("ThemeLoaders.loadThemeHelper() :: Finished applying homescreen wallpaper.")

                    // From Nougat on, we can put a lockscreen wallpaper.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && pair.second.lockScreenWallpaper) {
                        try {
                            val lockScreenFile = File(pair.first, "lockscreen.jpg")
                            val lockScreen = WallpaperColorSource.load(lockScreenFile, screenSize.y)

                            lockScreen?.let {
                                if (!it.isRecycled) {
                                    // getCropRect returns null when centering is off, in which
                                    // case no crop hint is passed with the bitmap.
                                    wallpaperManager.setBitmap(it, getCropRect(pair.second.centerLockScreenWallpaper, it, screenSize), false, WallpaperManager.FLAG_LOCK)
                                }

                                it.recycle()
                            }
                        } catch (oom: OutOfMemoryError) {
                            oom.printStackTrace()

                            Logger.error(oom, "Failed to set lockscreen wallpaper.")
                        } catch (e: Throwable) {
                            e.printStackTrace()

                            Logger.error(e, "Errored out while trying to set lockscreen wallpaper.")
                        } finally {
                            Logger.debug("ThemeLoaders.loadThemeHelper() :: Lockscreen wallpaper finaly!")
                        }
                    }

                    Logger.debug("ThemeLoaders.loadThemeHelper() :: Finished applying lockscreen wallpaper.")

                    ThemeUtils.publishThemeEvent(themeId, 90, eventBus)

                    pair
                }
                .timeout(6, TimeUnit.SECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .ignoreElements()
                .subscribe({
                    Log.d("ThemePackLoaders", "ThemeLoaders.loadThemeHelper() :: Successfully applied the theme.")
                    Crashlytics.log(Log.DEBUG, "ThemePackLoaders", "Successfully applied the theme.")
                    Logger.debug("ThemeLoaders.loadThemeHelper() :: Successfully applied the theme.")

                    // elapsedRealtime counts milliseconds since boot, so this start time stays
                    // correct when the wall clock changes.
                    app.generalPreferences.applyStartTime = SystemClock.elapsedRealtime()

                    ThemeUtils.publishThemeEvent(themeId, 100, eventBus)
                    ThemeUtils.notifyThemesChanged(eventBus)
                }, { t: Throwable ->
                    Log.d("ThemePackLoaders", "ThemeLoaders.loadThemeHelper() :: Failed to apply the theme.", t)
                    Crashlytics.log(Log.DEBUG, "ThemePackLoaders", "Failed to apply the theme.")
                    Crashlytics.logException(t)
                    Logger.error(t, "ThemeLoaders.loadThemeHelper() :: Failed to apply the theme.")

                    // The failed id is stored before the error event is published and before any
                    // fallback begins.
                    app.generalPreferences.failedThemeId = themeId

                    ThemeUtils.publishThemeError(themeId, Exception(t), eventBus)

                    // These preferences are reset synchronously before loadDefaultTheme starts,
                    // so the UI does not keep a half-applied font or shape. loadDefaultTheme
                    // returns a Disposable that is not kept here.
                    if (restoreDefault) {
                        val prefs = app.generalPreferences

                        // pendingThemeId is set to NO_THEME_ID, a different field from
                        // applyingThemeId, which both pipelines set to Long.MIN_VALUE.
                        prefs.pendingThemeId = ThemeUtils.NO_THEME_ID
                        prefs.appLabelTextColor = ContextCompat.getColor(app, R.color.app_label_text)
                        prefs.font = null
                        prefs.iconShape = null

                        IconShape.initThemedShape(app)

                        loadDefaultTheme(app)
                    }

                    // Show the error toast message.
                    Toast.makeText(app, R.string.icons_handler_error_applying_theme, Toast.LENGTH_LONG).show()
                })
    }

    /**
     * Centers a screen-shaped window on the lock screen bitmap, scaling the window to the bitmap's
     * height when the bitmap is shorter than the screen. It returns null when centering is not
     * wanted.
     */
    @Suppress("NOTHING_TO_INLINE")
    private inline fun getCropRect(centerToCrop: Boolean, lockscreenBitmap: Bitmap, screenSize: Point): Rect? {
        if (centerToCrop) {
            val rect: Rect
            // Example: a 1080x2340 screen and a 1200x1800 bitmap give a proportion of 0.769 and a
            // width of 831. That leaves 369 to split, so l is 185 and r is 1016, giving Rect(185,
            // 0, 1016, 1800).
            if (screenSize.y > lockscreenBitmap.height) {
                val proportion = lockscreenBitmap.height.toFloat() / screenSize.y.toFloat()
                val newBitmapWidth = (screenSize.x.toFloat() * proportion).roundToInt()
                val bitmapLessWidth = (lockscreenBitmap.width - newBitmapWidth).toFloat()
                val l = (bitmapLessWidth / 2f).roundToInt()
                val r = l + newBitmapWidth
                rect = Rect(l, 0, r, lockscreenBitmap.height)
            } else {
                // Example: a 1440x2560 bitmap and a 1080x2340 screen leave 360 of width and 220 of
                // height. That gives l 180, t 110, r 1260 and b 2450.
                val bitmapLessWidth = (lockscreenBitmap.width - screenSize.x).toFloat()
                val bitmapLessHeight = (lockscreenBitmap.height - screenSize.y).toFloat()
                val t = ((bitmapLessHeight / 2f).roundToInt())
                val b = ((bitmapLessHeight / 2f).roundToInt()) + screenSize.y
                val l = ((bitmapLessWidth / 2f).roundToInt())
                val r = ((bitmapLessWidth / 2f).roundToInt()) + screenSize.x
                rect = Rect(l, t, r, b)
            }
            return rect
        } else {
            return null
        }
    }

    /**
     * The height is the wallpaper manager's desired minimum height when it is positive, and the
     * real display height otherwise. The width is always the display width. Display.getSize is
     * used when the real metrics report a height of zero or less.
     */
    @Suppress("NOTHING_TO_INLINE")
    private inline fun Context.getScreenSize(wallpaperManager: WallpaperManager): Point {
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay

        return if (wallpaperManager.desiredMinimumHeight <= 0) {
            val displayMetrics = DisplayMetrics()

            display.getRealMetrics(displayMetrics)

            if (displayMetrics.heightPixels <= 0) {
                val size = Point()

                display.getSize(size)

                size
            } else {
                Point(displayMetrics.widthPixels, displayMetrics.heightPixels)
            }
        } else {
            val size = Point().apply {
                // Example: a desired minimum height of 2340 with real metrics of 1080x2340 gives
                // Point(1080, 2340).
                y = wallpaperManager.desiredMinimumHeight
            }

            val displayMetrics = DisplayMetrics()

            display.getRealMetrics(displayMetrics)

            if (displayMetrics.heightPixels <= 0) {
                val point = Point()

                display.getSize(point)

                size.x = point.x

                size
            } else {
                size.x = displayMetrics.widthPixels

                size
            }
        }
    }

    /**
     * The error consumer for loadDefaultTheme only logs to Log, Logger and Crashlytics. It changes
     * no preferences and shows nothing to the user.
     */
    private object DefaultThemeErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Log.e("ThemePackLoaders", "loadDefaultTheme()", t)

            Logger.error(t, "loadDefaultTheme()")

            Crashlytics.log(Log.ERROR, "ThemePackLoaders", "loadDefaultTheme()")
        }
    }
}
