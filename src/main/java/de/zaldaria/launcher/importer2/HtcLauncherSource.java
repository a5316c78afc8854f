/*
 * Imports from a favorites URI that carries workspace_id=1. With no base URI, loadScreens returns
 * null, and the default screen is fixed at 1 whatever map is passed.
 */
package de.zaldaria.launcher.importer2;

import android.net.Uri;

import java.util.TreeMap;

public final class HtcLauncherSource extends BaseLauncherSource {

    @Override
    protected final Uri getFavoritesUri() {
        return Uri.parse("content://com.htc.launcher.settings/favorites?notify=true&workspace_id=1");
    }

    @Override
    public long getDefaultScreenId(TreeMap<Integer, Long> screens) {
        return 1;
    }
    
    @Override
    public final String getPackageName() {
        return "com.htc.launcher";
    }

    @Override
    public String getLabel() {
        return "HTCLauncher";
    }
}
