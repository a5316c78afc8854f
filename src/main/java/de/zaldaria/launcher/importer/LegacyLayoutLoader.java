/*
 * Writes an imported launcher layout into the launcher database through the AutoInstallsLayout
 * machinery. loadLayout first appends every screen id, then walks the item list and hands each
 * item to addFolder, addWorkspaceItem or addAppWidget by its runtime type. All of these build the
 * row in the shared mValues map and insert it through mCallback into mDb. Because mValues is
 * reused, the placement values must be written just before each add call, and folders overwrite
 * them again for each child. Any negative result from an add method counts as a failure and is
 * only logged.
 */
package de.zaldaria.launcher.importer;

import android.appwidget.AppWidgetHost;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.launcher3.AutoInstallsLayout;
import com.android.launcher3.FolderInfo;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherAppWidgetInfo;
import com.android.launcher3.LauncherSettings;
import com.android.launcher3.WorkspaceItemInfo;
import com.android.launcher3.util.IntArray;

import de.zaldaria.android10.fast.and.furious.theme.store.R;
import de.zaldaria.launcher.importer2.ImportedLayout;

public class LegacyLayoutLoader extends AutoInstallsLayout {

    /**
     * Source of screens and items for loadLayout; both lists are read with size(), so they must be
     * non-null when loading starts.
     */
    private final ImportedLayout layout;

    /**
     * Passes null resources, layout id -1 and a null root tag, so the rows come only from the
     * given ImportedLayout.
     */
    public LegacyLayoutLoader(Context context, AppWidgetHost appWidgetHost, LayoutParserCallback callback, ImportedLayout layout) {
        this(context, appWidgetHost, callback, null, -1, null, layout);
    }

    public LegacyLayoutLoader(Context context, AppWidgetHost appWidgetHost, LayoutParserCallback callback, Resources sourceRes, int layoutId, String rootTag, ImportedLayout layout) {
        super(context, appWidgetHost, callback, sourceRes, layoutId, rootTag);
        this.layout = layout;
    }

    @Override
    public int loadLayout(SQLiteDatabase db, IntArray screenIds) {
        // Stored first because every insertAndCheck call in the add methods uses mDb.
        mDb = db;

        // Screen ids are appended in list order; the returned count is the number of items added.
        int count = 0;
        // Ids are appended as given, with no check for duplicates.
        for (int i = 0; i < layout.screens.size(); i++) {
            int screen = layout.screens.get(i);
            screenIds.add(screen);
        }

        for (int i = 0; i < layout.items.size(); i++) {
            ItemInfo item = layout.items.get(i);
            long addedId;
            // Resets mValues and fills in the item's placement; the add methods then only add
            // their own columns on top.
            putPlacementValues(item.container, item.screenId, String.valueOf(item.cellX), String.valueOf(item.cellY));
            if(item instanceof FolderInfo) {
                addedId = addFolder((FolderInfo) item);
            } else if(item instanceof WorkspaceItemInfo) {
                addedId = addWorkspaceItem((WorkspaceItemInfo) item);
            } else if(item instanceof LauncherAppWidgetInfo) {
                addedId = addAppWidget((LauncherAppWidgetInfo) item);
            } else {
                // Items of any other type get the code -3, so they are logged and not counted.
                addedId = -3L;
            }
            // A folder with two or more children returns its child count, which is positive, so it
            // adds one to count like any other item.
            if(addedId < 0)
                Log.d("OldLauncherAutoInstL", "Failed to add launcher icon for " + item.title + ". Code is "+addedId+".");
            else
                count++;
        }
        return count;
    }

    /**
     * Clearing first stops columns left over from the previous item, such as title or _id, from
     * leaking into this row. The cell values pass through convertToDistanceFromEnd together with
     * the grid's column or row count.
     */
    private void putPlacementValues(long container, long screenId, String cellX, String cellY) {
        mValues.clear();
        mValues.put("container", container);
        mValues.put("screen", screenId);
        mValues.put("cellX", convertToDistanceFromEnd(cellX, this.mColumnCount));
        mValues.put("cellY", convertToDistanceFromEnd(cellY, this.mRowCount));
    }

    /**
     * Returns Long.MIN_VALUE when the item has no component, when its package or class is empty,
     * or when neither lookup below finds the activity.
     */
    private long addWorkspaceItem(WorkspaceItemInfo info) {
        ComponentName cn = info.getTargetComponent();
        String pkg = null, cls = null;
        if(cn != null) {
            pkg = cn.getPackageName();
            cls = cn.getClassName();
        }
        if(TextUtils.isEmpty(pkg) || TextUtils.isEmpty(cls)) {
            return Long.MIN_VALUE;
        }
        try {
            ComponentName target = null;
            ActivityInfo activityInfo = null;
            try {
                target = new ComponentName(pkg, cls);
                activityInfo = this.mPackageManager.getActivityInfo(target, 0);
            } catch(PackageManager.NameNotFoundException error) {
                // retry with the canonical package name
                try {
                    // If the package is not found under its current name, the lookup is retried
                    // with the name that currentToCanonicalPackageNames maps it to. A second
                    // failure reaches the outer catch.
                    String[] converted = this.mPackageManager.currentToCanonicalPackageNames(new String[] { pkg });
                    target = new ComponentName(converted[0], cls);
                    activityInfo = this.mPackageManager.getActivityInfo(target, 0);
                } catch(PackageManager.NameNotFoundException error2) {
                    throw error2;
                }
            }
            // The shortcut starts the activity through a MAIN/LAUNCHER intent. Its title is the
            // activity's own label, not the imported title.
            Intent intent = new Intent("android.intent.action.MAIN", null).addCategory("android.intent.category.LAUNCHER").setComponent(target).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            return this.addShortcut(activityInfo.loadLabel(this.mPackageManager).toString(), intent, 0);
        } catch(PackageManager.NameNotFoundException exc) {
            exc.printStackTrace();
        }
        return Long.MIN_VALUE;
    }

    private long addFolder(FolderInfo folderInfo) {
        String title;
        // An empty or null title falls back to the folder_name string resource.
        if(TextUtils.isEmpty(folderInfo.title)) {
            title = this.mContext.getResources().getString(R.string.folder_name);
        } else {
            title = folderInfo.title.toString();
        }
        // A folder without children is skipped with code -2.
        if(folderInfo.contents.size() == 0) {
            Log.i("OldLauncherAutoInstL", "Folder " + title + " has less than 2 items. We are not going to create it.");
            return -2L;
        }
        // A folder with one item is placed as a plain shortcut at the folder's position, which
        // loadLayout already put into mValues.
        if(folderInfo.contents.size() == 1) {
            WorkspaceItemInfo info = folderInfo.contents.get(0);
            return addWorkspaceItem(info);
        }
        // The id is generated before the insert so that each child can use it as its container.
        int folderId = mCallback.generateNewItemId();

        mValues.put("title", title);
        mValues.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_FOLDER);
        mValues.put("spanX", 1);
        mValues.put("spanY", 1);
        mValues.put("_id", folderId);

        // Insert into the database
        if (mCallback.insertAndCheck(mDb, mValues) < 0) {
            Log.e("OldLauncherAutoInstL", "Unable to add folder " + title);
            return -1;
        }

        // Each child gets the folder id as its container, a fresh placement and a rank taken from
        // its list position. Child results are not checked, so three children always give a return
        // of 3.
        for(int i = 0; i< folderInfo.contents.size(); i++) {
            WorkspaceItemInfo info = folderInfo.contents.get(i);
            info.container = folderId;
            mValues.clear();
            putPlacementValues(info.container, info.screenId, String.valueOf(info.cellX), String.valueOf(info.cellY));
            mValues.put("rank", i);
            addWorkspaceItem(info);

        }

        return folderInfo.contents.size();
    }

    /**
     * Adds the spans, stored as strings, to the placement already in mValues. The extras bundle is
     * left empty, so no intent column is written.
     */
    private long addAppWidget(LauncherAppWidgetInfo launcherAppWidgetInfo) {
        mValues.put("spanX", String.valueOf(launcherAppWidgetInfo.spanX));
        mValues.put("spanY", String.valueOf(launcherAppWidgetInfo.spanY));
        mValues.put("itemType", LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET);
        Bundle extras = new Bundle();
        return addWidgetProvider(launcherAppWidgetInfo.providerName, extras);
    }

    /**
     * The provider is stored as a flattened component string, and a new item id is generated for
     * the row.
     */
    protected long addWidgetProvider(ComponentName componentName, Bundle bundle) {
        mValues.put("appWidgetProvider", componentName.flattenToString());
        mValues.put("restored", 35);
        mValues.put("_id", mCallback.generateNewItemId());

        if (!bundle.isEmpty()) {
            mValues.put("intent", new Intent().putExtras(bundle).toUri(0));
        }

        // Insert into the database
        long insertId = mCallback.insertAndCheck(mDb, mValues);
        // Every negative insert id is reported as -1.
        if(insertId < 0)
            return -1;
        return insertId;
    }


}
