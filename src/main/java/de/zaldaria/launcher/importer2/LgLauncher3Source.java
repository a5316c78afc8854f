/*
 * Imports from a favorites URI given in full. With no base URI, loadScreens returns null and the
 * default screen falls back to 1.
 */
package de.zaldaria.launcher.importer2;

import android.net.Uri;

public class LgLauncher3Source extends BaseLauncherSource {

    @Override
    protected final Uri getFavoritesUri() {
        return Uri.parse("content://com.lge.launcher3.settings/favorites?notify=true");
    }

    @Override
    public String getPackageName() {
        return "com.lge.launcher3";
    }

    @Override
    public String getLabel() {
        return "LGLauncher3";
    }
}
