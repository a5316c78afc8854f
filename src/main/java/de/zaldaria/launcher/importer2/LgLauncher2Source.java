/*
 * Imports from the LG launcher2 favorites provider. Like the launcher2 source, it uses a fixed
 * list of five screens and default screen 2.
 */
package de.zaldaria.launcher.importer2;

import android.content.ContentResolver;
import android.net.Uri;

import java.util.TreeMap;

public final class LgLauncher2Source extends BaseLauncherSource {
    
    @Override
    public TreeMap<Integer, Long> loadScreens(ContentResolver resolver) {
        TreeMap<Integer, Long> screens = new TreeMap<>();
        // Ranks 0 to 4 map to ids of the same value.
        for(int i = 0; i < 5; i++) {
            screens.put(i, (long)i);
        }
        return screens;
    }

    @Override
    protected final Uri getFavoritesUri() {
        return Uri.parse("content://com.lge.launcher2.settings/favorites?notify=true");
    }

    /**
     * Returns 2 whatever map is passed in.
     */
    @Override
    public long getDefaultScreenId(TreeMap<Integer, Long> screens) {
        return 2;
    }
    
    @Override
    public final String getPackageName() {
        return "com.lge.launcher2";
    }

    @Override
    public String getLabel() {
        return "LGLauncher2";
    }
}
