// Stand-in for AOSP Launcher3 (a host program no registry serves): the launcher's icon cache.
package com.android.launcher3.icons;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;

import com.android.launcher3.IconProvider;

import java.util.HashMap;

/**
 * Keeps the icon of each component; a missing one is asked from the theme's icon provider.
 */
public class IconCache {
    private final IconProvider mIconProvider;
    private final HashMap<ComponentName, Bitmap> mCache = new HashMap<>();

    public IconCache(Context context) {
        mIconProvider = new IconProvider(context);
    }

    public IconProvider getIconProvider() {
        return mIconProvider;
    }

    /** Drops every cached icon, so the next request goes to the icon provider again. */
    public synchronized void clearIconDataBase() {
        mCache.clear();
    }

    public synchronized Bitmap getIcon(ComponentName component) {
        Bitmap icon = mCache.get(component);
        if (icon == null) {
            icon = mIconProvider.getThemeIconsProvider().getIcon(component);
            if (icon != null) {
                mCache.put(component, icon);
            }
        }
        return icon;
    }
}
