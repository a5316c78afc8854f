/*
 * Supplies Trebuchet's package name, its label and its settings content base URI; availability
 * checks and item loading are inherited from the base class.
 */
package de.zaldaria.launcher.importer2;

/**
 * Record importer for Trebuchet.
 */
public final class TrebuchetLauncherImporter extends BaseLauncherSource {

    @Override
    public final String getPackageName() {
        return "com.cyanogenmod.trebuchet";
    }

    @Override
    public String getLabel() {
        return "Trebuchet";
    }

    @Override
    protected final String getContentBaseUri() {
        return "content://com.cyanogenmod.trebuchet.settings/";
    }
}
