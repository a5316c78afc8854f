/*
 * Imports the layout of Action Launcher from its settings provider through the shared reading
 * logic in BaseLauncherSource. Rows of item type 21 are also read as shortcuts. Shortcuts whose
 * intent targets the wrapper activity have their intent cleared, so loadShortcut drops them.
 */
package de.zaldaria.launcher.importer2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.android.launcher3.ItemInfo;
import com.android.launcher3.WorkspaceItemInfo;

public class ActionLauncherSource extends BaseLauncherSource {

    /**
     * Shortcut rows pointing at this component are discarded in onShortcutLoaded.
     */
    private static final ComponentName shortcutWrapper = new ComponentName("com.actionlauncher.playstore", "com.actionlauncher.ShortcutWrapperActivity");

    @Override
    protected ItemInfo loadCustomItem(int type, Cursor cursor, Context context, ColumnIndices indices) {
        // Every other type goes through the base handling, which reads type 3 as a folder and logs
        // anything else.
        if(type == 21)
            return loadShortcut(cursor, context, indices);
        return super.loadCustomItem(type, cursor, context, indices);
    }

    @Override
    protected void onShortcutLoaded(WorkspaceItemInfo item, Cursor cursor, Context context, ColumnIndices indices) {
        Intent intent = item.getIntent();
        if (intent != null) {
            if (shortcutWrapper.equals(intent.getComponent())) {
                // A null intent makes loadShortcut return null for this row.
                item.intent = null;
            }
        }
    }

    @Override
    protected final String getContentBaseUri() {
        return "content://com.actionlauncher.playstore.settings/";
    }

    @Override
    public String getPackageName() {
        return "com.actionlauncher.playstore";
    }

    @Override
    public String getLabel() {
        return "ActionLauncher3";
    }
}
