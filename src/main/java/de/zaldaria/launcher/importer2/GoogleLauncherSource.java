/*
 * Imports from its settings provider; the base URI gives both the favorites and workspaceScreens
 * URIs.
 */
package de.zaldaria.launcher.importer2;

public final class GoogleLauncherSource extends BaseLauncherSource {
    
    @Override
    public final String getPackageName() {
        return "com.google.android.launcher";
    }

    @Override
    public String getLabel() {
        return "GoogleAndroidLauncher";
    }

    @Override
    protected final String getContentBaseUri() {
        return "content://com.google.android.launcher.settings/";
    }
}
