/*
 * Imports from the launcher3 settings provider. Its base URI gives both the favorites URI and the
 * workspaceScreens URI used by the base class.
 */
package de.zaldaria.launcher.importer2;

public final class AndroidLauncher3Source extends BaseLauncherSource {
    
    @Override
    public final String getPackageName() {
        return "com.android.launcher3";
    }

    @Override
    public String getLabel() {
        return "AndroidLauncher3";
    }

    @Override
    protected final String getContentBaseUri() {
        return "content://com.android.launcher3.settings/";
    }
}
