/*
 * Bundles a source with its icon, label and the layout imported from it.
 */
package de.zaldaria.launcher.importer2;

import android.graphics.drawable.Drawable;

public class ImportResult {
    public LauncherSource source;
    public Drawable icon;
    public String label;
    public ImportedLayout layout;
}
