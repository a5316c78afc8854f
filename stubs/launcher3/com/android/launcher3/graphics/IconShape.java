// Stand-in for AOSP Launcher3 (a host program no registry serves): the shape the launcher cuts icons to.
package com.android.launcher3.graphics;

import android.content.Context;
import android.graphics.Path;

import de.zaldaria.launcher.LauncherApplication;
import de.zaldaria.launcher.theming.Metadata;

public final class IconShape {
    private static volatile Path sShapePath;

    /** Takes the shape the applied theme stored, or the default shape when none is stored. */
    public static void initThemedShape(Context context) {
        String name = LauncherApplication.getInstance().getGeneralPreferences().getIconShape();
        sShapePath = Metadata.IconShape.fromName(name).toPath();
    }

    /** A copy of the shape in its 100 by 100 box; null before initThemedShape ran. */
    public static Path getShapePath() {
        Path path = sShapePath;
        return path == null ? null : new Path(path);
    }
}
