// Stand-in for AOSP Launcher3 (a host program no registry serves): the colours extracted from the wallpaper.
package com.android.launcher3.uioverrides;

import android.content.Context;

/**
 * Handed to the launcher callbacks when the launcher has looked at the wallpaper; the app's
 * callbacks read the wallpaper themselves, so the stand-in carries nothing.
 */
public class WallpaperColorInfo {
    private static final WallpaperColorInfo sInstance = new WallpaperColorInfo();

    public static WallpaperColorInfo getInstance(Context context) {
        return sInstance;
    }
}
