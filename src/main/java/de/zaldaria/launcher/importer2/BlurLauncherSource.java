/*
 * Imports from a favorites provider given as a full URI. With no base URI, loadScreens returns
 * null and the default screen falls back to 1.
 */
package de.zaldaria.launcher.importer2;

import android.net.Uri;

public final class BlurLauncherSource extends BaseLauncherSource {

    @Override
    protected final Uri getFavoritesUri() {
        return Uri.parse("content://com.android.launcher.settings/favorites?notify=true");
    }

    @Override
    public final String getPackageName() {
        return "com.motorola.blur.home";
    }

    @Override
    public String getLabel() {
        return "BlurLauncher";
    }
}
