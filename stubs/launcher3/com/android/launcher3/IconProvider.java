// Stand-in for AOSP Launcher3 (a host program no registry serves): hands icon requests to the app's IconsHandler.
package com.android.launcher3;

import android.content.Context;

import com.android.launcher3.icons.LauncherIcons;

import de.zaldaria.launcher.theming.IconsHandler;

public class IconProvider {
    private final Context mContext;
    private IconsHandler mThemeIconsProvider;

    public IconProvider(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The icons of the applied theme, created on first use. */
    public synchronized IconsHandler getThemeIconsProvider() {
        if (mThemeIconsProvider == null) {
            mThemeIconsProvider = new IconsHandler(mContext, LauncherIcons.obtain(mContext));
        }
        return mThemeIconsProvider;
    }
}
