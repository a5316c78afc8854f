package de.zaldaria.launcher.importer2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.android.launcher3.WorkspaceItemInfo;

import java.util.TreeMap;

/**
 * Record importer for TouchWiz Launcher.
 */
public final class TouchWizLauncherImporter extends BaseLauncherSource {

    @Override
    public final String getPackageName() {
        return "com.sec.android.app.launcher";
    }

    @Override
    public String getLabel() {
        return "TouchWizLauncher";
    }

    @Override
    public TreeMap<Integer, Long> loadScreens(ContentResolver cr) {
        // No screens table is read for TouchWiz
        return null;
    }

    /**
     * The favorites table of TouchWiz Launcher.
     */
    @Override
    public final Uri getFavoritesUri() {
        return Uri.parse("content://com.sec.android.app.launcher.settings/favorites?notify=true");
    }

    /**
     * Available when the favorites table can be queried and has a title column.
     */
    @Override
    public final boolean isAvailable(Context packageContext) {
        try {
            ContentResolver cr = packageContext.getContentResolver();
            // The "0" selection is false for every row, so the query only checks that the table
            // and its columns exist.
            Cursor cursor = cr.query(getFavoritesUri(), null, "0", null, null);

            // A non-null cursor without a title column is closed too.
            if (cursor != null && cursor.getColumnIndex("title") != -1) {
                cursor.close();
                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (SecurityException e) {
            // A SecurityException means the provider cannot be read, so the launcher is reported
            // as unavailable.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Replaces the privileged call action of shortcuts with the public call action.
     */
    @Override
    protected void onShortcutLoaded(
            WorkspaceItemInfo item,
            Cursor c,
            Context context,
            ColumnIndices columnIndices) {
        Intent intent = item.intent;
        // The intent is not null-checked, so this assumes every shortcut here has one.
        final String action = intent.getAction();

        // The privileged call action is replaced because the launcher cannot use it.
        if ("android.intent.action.CALL_PRIVILEGED".equals(action)) {
            intent.setAction(Intent.ACTION_CALL);
        }
    }
}
