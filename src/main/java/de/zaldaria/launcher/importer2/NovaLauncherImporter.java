package de.zaldaria.launcher.importer2;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;

import com.android.launcher3.WorkspaceItemInfo;

import de.zaldaria.launcher.utils.IconBitmaps;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Record importer for NovaLauncher.
 */
public final class NovaLauncherImporter extends BaseLauncherSource {

    @Override
    public final String getPackageName() {
        return "com.teslacoilsw.launcher";
    }

    @Override
    public String getLabel() {
        return "NovaLauncher";
    }

    @Override
    protected final String getContentBaseUri() {
        return "content://com.teslacoilsw.launcher.settings/";
    }

    /**
     * Picks the middle screen as the default screen, or 1 when there are no screens.
     */
    @Override
    public long getDefaultScreenId(TreeMap<Integer, Long> entryScreenIdMap) {
        if (entryScreenIdMap == null || entryScreenIdMap.isEmpty()) {
            return 1;
        }

        List<Long> startIds = new ArrayList<>(entryScreenIdMap.values());
        // For an even count, (size - 1) / 2 picks the lower middle. Example: four screens pick
        // index 1. Values come in ascending key order.
        return startIds.get((startIds.size() - 1) / 2);
    }

    /**
     * Drops the intent of Nova's own launcher actions and resolves icons stored as component names.
     */
    @Override
    protected void onShortcutLoaded(
            WorkspaceItemInfo item,
            Cursor c,
            Context context,
            ColumnIndices columnIndices) {
        // Items without an intent are left unchanged.
        if (item.intent == null) {
            return;
        }

        if (item.getIntent() != null &&
                item.getIntent().getAction() != null &&
                item.getIntent().getAction().startsWith("com.teslacoilsw.launcher.ACTION")) {
            // Nova's own actions only work inside Nova, so the intent is dropped.
            item.intent = null;
            return;
        }

        // getInt returns a value for a null column, so noTypeSet is checked as well; a missing
        // type is handled like type 2.
        int overrideIconBitmapType = c.getInt(columnIndices.iconTypeIndex);
        boolean noTypeSet = c.isNull(columnIndices.iconTypeIndex);

        if ((overrideIconBitmapType == 2) || noTypeSet) {
            // The icon resource column holds a flattened component name whose icon is used
            String resourceName = c.getString(columnIndices.iconResourceIndex);
            ComponentName componentName = resourceName != null ?
                    ComponentName.unflattenFromString(resourceName) :
                    null;

            if (componentName != null) {
                try {
                    Drawable replacementIcon = context.getPackageManager().getActivityIcon(componentName);

                    item.iconBitmap = IconBitmaps.drawableToBitmap(replacementIcon, context);
                } catch (PackageManager.NameNotFoundException exception) {
                    // Fall through to shortcut activity info
                }
            }

            // Fall back to the icon of the shortcut's intent
            if (item.iconBitmap == null) {
                try {
                    // This second lookup runs only if the component name gave no icon or could not
                    // be parsed.
                    Drawable replacementIcon = context.getPackageManager().getActivityIcon(item.intent);

                    item.iconBitmap = IconBitmaps.drawableToBitmap(replacementIcon, context);
                } catch (PackageManager.NameNotFoundException exception) {
                    // No icon found for the intent
                }
            }

            // A shortcut with type 2 or no type and no icon found by either lookup loses its
            // intent.
            if (item.iconBitmap == null) {
                // Without an icon the shortcut's intent is dropped
                item.intent = null;
                return;
            }
        }
    }
}
