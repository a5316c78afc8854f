/*
 * Supplies Pixel Launcher's package name, which is checked for installation, its label for log
 * messages, and its settings content base URI.
 */
package de.zaldaria.launcher.importer2;

/**
 * Record importer for Google Pixel Launcher.
 */
public class PixelLauncherImporter extends BaseLauncherSource {

    @Override
    public String getPackageName() {
        // If this package is not installed, the helper skips this source.
        return "com.google.android.apps.nexuslauncher";
    }

    @Override
    public String getLabel() {
        return "PixelLauncher";
    }

    @Override
    protected final String getContentBaseUri() {
        return "content://com.google.android.apps.nexuslauncher.settings/";
    }
}
