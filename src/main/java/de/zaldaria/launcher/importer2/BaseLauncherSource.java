/*
 * Reads the home-screen layout of another launcher from its content provider and turns it into
 * ItemInfo objects. A subclass supplies its package name and label, plus either a base URI, from
 * which the favorites and workspaceScreens URIs are built, or its own favorites URI.
 * openFavoritesCursor queries the favorites and caches the column positions in the columns field.
 * loadItem then converts each row into a shortcut, folder or widget, with loadCustomItem and
 * onShortcutLoaded as hooks for subclasses. SOURCES holds a single shared instance of each source,
 * so the cached columns carry over between cursors read from the same source.
 */
package de.zaldaria.launcher.importer2;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.android.launcher3.FolderInfo;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherAppWidgetInfo;
import com.android.launcher3.LauncherSettings;
import com.android.launcher3.WorkspaceItemInfo;

import de.zaldaria.launcher.utils.IconBitmaps;

import java.net.URISyntaxException;
import java.util.TreeMap;

public abstract class BaseLauncherSource implements LauncherSource {
    /**
     * isSupportedByDevice finds sources by their position in this array, so reordering it changes
     * which source matches which manufacturer.
     */
    public static final LauncherSource[] SOURCES = new LauncherSource[] {
            new NovaLauncherImporter(),
            new TouchWizLauncherImporter(),
            new GoogleLauncherSource(),
            new TrebuchetLauncherImporter(),
            new AndroidLauncher3Source(),
            new LgLauncher2Source(),
            new BlurLauncherSource(),
            new HtcLauncherSource(),
            new AndroidLauncher2Source(),
            new PixelLauncherImporter(),
            new LgLauncher3Source(),
            new ActionLauncherSource(),
    };

    /**
     * Matches by substring on the lowercased manufacturer. For example "Google" gives true for the
     * entries at positions 2, 4, 8 and 9, and every source not listed gives false.
     */
    public static boolean isSupportedByDevice(LauncherSource source) {
        String device = Build.MANUFACTURER.toLowerCase();
        if(source == SOURCES[1] && device.contains("samsung") ) return true;
        if(source == SOURCES[2] && device.contains("google")) return true;
        if(source == SOURCES[4] && device.contains("google")) return true;
        if(source == SOURCES[5] && device.contains("lg")) return true;
        if(source == SOURCES[7] && device.contains("htc")) return true;
        if(source == SOURCES[8] && device.contains("google")) return true;
        if(source == SOURCES[9] && device.contains("google")) return true;
        if(source == SOURCES[10] && device.contains("lg")) return true;
        return false;
    }

    /**
     * Set only by readColumnIndices and reused by loadItem for later rows and cursors.
     */
    ColumnIndices columns;

    /**
     * Null when the subclass provides no base URI and does not override this method.
     */
    protected Uri getFavoritesUri() {
        if(getContentBaseUri() != null)
            return Uri.parse(getContentBaseUri()+"favorites");
        return null;
    }

    protected String getContentBaseUri() {
        return null;
    }

    /**
     * A null result here makes loadScreens return null.
     */
    private Uri getWorkspaceScreensUri() {
        if(getContentBaseUri() != null)
            return Uri.parse(getContentBaseUri()+"workspaceScreens");
        return null;
    }

    /**
     * Maps screen rank to screen id in ascending rank order. It returns null when there is no URI
     * or the query fails with a security or SQLite error. If two rows share a rank, the later one
     * wins.
     */
    @Override
    public TreeMap<Integer, Long> loadScreens(ContentResolver resolver) {
        if(getWorkspaceScreensUri() == null) {
            return null;
        }

        TreeMap<Integer, Long> screens = new TreeMap<>();
        try {
            Cursor query = resolver.query(getWorkspaceScreensUri(), null, null, null, null);
            if(query != null) {
                try {
                    final int idIndex = query.getColumnIndexOrThrow("_id");
                    final int rankIndex = query.getColumnIndexOrThrow("screenRank");
                    while(query.moveToNext()) {
                        final int rank = query.getInt(rankIndex);
                        final long id = query.getLong(idIndex);
                        screens.put(rank, id);
                    }
                } catch(Throwable error) {
                    // keep the screens read so far
                }
                // Because the inner catch takes every Throwable, the cursor is closed even when a
                // row fails to read.
                query.close();
            }
        } catch(SecurityException error) {
            return null;
        } catch(SQLiteException error) {
            return null;
        }
        return screens;
    }

    /**
     * With no screens the default is 1. Otherwise it is the id of the lowest rank, for example
     * {0→5, 1→7} gives 5.
     */
    @Override
    public long getDefaultScreenId(TreeMap<Integer, Long> screens) {
        if(screens == null || screens.isEmpty()) {
            return 1;
        }
        return screens.firstEntry().getValue();
    }

    @Override
    public Cursor openFavoritesCursor(ContentResolver resolver) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(getFavoritesUri(), null, null, null, null);
        } catch(SecurityException error) {
            Log.w("LauncherImporter", "Error getting cursor from "+getPackageName(), error);
            cursor = null;
        } catch(SQLiteException error) {
            Log.w("LauncherImporter", "Error getting cursor from "+getPackageName(), error);
            cursor = null;
        } catch(Exception error) {
            Log.e("LauncherImporter", "Error resolving cursor for "+getPackageName(), error);
            cursor = null;
        }
        if(cursor == null)
            return null;
        try {
            // If a required column is missing, the whole source is rejected by returning null. On
            // that path the cursor is closed.
            readColumnIndices(cursor);
            return cursor;
        } catch(Exception error) {
            Log.e("LauncherImporter", "Error getting cursor indices for "+getPackageName(), error);
            cursor.close();
            return null;
        }
    }

    @Override
    public ItemInfo loadItem(Cursor cursor, Context context) {
        // Indices are read on first use only, so a cursor opened without openFavoritesCursor still
        // works. Columns cached from an earlier cursor are reused as they are.
        if(columns == null)
            readColumnIndices(cursor);

        ItemInfo item = null;
        final int itemType = cursor.getInt(columns.itemTypeIndex);

        switch(itemType) {
            case LauncherSettings.Favorites.ITEM_TYPE_APPLICATION: {
                item = loadShortcut(cursor, context, columns);
                if(item == null)
                    return null;
                // Only application rows have their type set here; shortcut rows keep whatever
                // loadShortcut left.
                item.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
            } break;
            case LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT: {
                item = loadShortcut(cursor, context, columns);
            } break;
            case LauncherSettings.Favorites.ITEM_TYPE_FOLDER: {
                FolderInfo folder = new FolderInfo();
                folder.title = cursor.getString(columns.titleIndex);

                // A null title becomes empty, which LegacyLayoutLoader then replaces with the
                // default folder name.
                if(folder.title == null)
                    folder.title = "";

                readItemFields(folder, cursor, columns);
                readFolderFields(folder, cursor, columns);

                item = folder;
            } break;
            case LauncherSettings.Favorites.ITEM_TYPE_APPWIDGET: {
                int appWidgetId = cursor.getInt(columns.appWidgetIdIndex);
                final ComponentName cn;
                // The appWidgetProvider column is optional. Without it, the intent column is read
                // as a flattened component, and a value that cannot be parsed drops the row.
                if (columns.appWidgetProviderIndex != -1) {
                    final String appWidgetProvider = cursor.getString(columns.appWidgetProviderIndex);
                    cn = appWidgetProvider != null
                            ? ComponentName.unflattenFromString(appWidgetProvider)
                            : null;
                } else {
                    final String intentString = cursor.getString(columns.intentIndex);
                    cn = intentString != null
                            ? ComponentName.unflattenFromString(intentString)
                            : null;
                }
                if (cn == null) {
                    return null;
                }

                final LauncherAppWidgetInfo appWidgetInfo = new LauncherAppWidgetInfo(
                        appWidgetId, cn);

                readItemFields(appWidgetInfo, cursor, columns);

                item = appWidgetInfo;
            } break;
            case 1001: {
                // not supported here
                item = null;
            } break;
            default: {
                // Any type not handled above goes to the subclass hook.
                item = loadCustomItem(itemType, cursor, context, columns);
            }
        }
        return item;
    }

    /**
     * Type 3 is read as a folder in the same way as the folder case, but with this.columns instead
     * of the passed indices. Any other type is logged with a dump of its row and yields null.
     */
    protected ItemInfo loadCustomItem(int type, Cursor cursor, Context context, ColumnIndices indices) {
        if(type == 3) {
            ColumnIndices c = this.columns;
            FolderInfo folder = new FolderInfo();
            folder.title = cursor.getString(c.titleIndex);

            if(folder.title == null)
                folder.title = "";

            readItemFields(folder, cursor, c);
            readFolderFields(folder, cursor, this.columns);

            return folder;
        }
        Log.d("BaseLauncherImporter", "Unknown item type entry: "+DatabaseUtils.dumpCurrentRowToString(cursor));
        return null;
    }

    /**
     * Returns null when the intent column is empty or cannot be parsed, or when onShortcutLoaded
     * clears the intent.
     */
    protected final WorkspaceItemInfo loadShortcut(Cursor cursor, Context context, ColumnIndices indices) {
        WorkspaceItemInfo item = new WorkspaceItemInfo();

        readItemFields(item, cursor, indices);

        String intentDescription = cursor.getString(indices.intentIndex);
        if(TextUtils.isEmpty(intentDescription))
            return null;

        Intent intent;
        try {
            intent = Intent.parseUri(intentDescription, 0);
        } catch(URISyntaxException error) {
            intent = null;
        }

        item.title = cursor.getString(indices.titleIndex);
        item.intent = intent;

        if(item.intent == null)
            return null;

        // A missing title is taken from the activity label. Any failure, including an intent
        // without a component, leaves it empty.
        if(item.title == null) {
            try {
                PackageManager pm = context.getApplicationContext().getPackageManager();
                item.title = pm.getActivityInfo(item.intent.getComponent(), 0).loadLabel(pm);
            } catch(Exception error) {
                item.title = "";
            }
        }

        // Without an iconType column the type is 0. Type 1 keeps only the decoded bitmap; every
        // other type also records the icon package and resource names.
        int iconType = 0;
        if(indices.iconTypeIndex != -1)
            iconType = cursor.getInt(indices.iconTypeIndex);

        if(iconType != 1) {
            item.iconResource = new Intent.ShortcutIconResource();
            item.iconResource.packageName = cursor.getString(indices.iconPackageIndex);
            item.iconResource.resourceName = cursor.getString(indices.iconResourceIndex);
            item.iconBitmap = decodeIcon(cursor, indices.iconIndex, context);
        } else {
            item.iconBitmap = decodeIcon(cursor, indices.iconIndex, context);
        }

        // Spans are forced to 1x1, replacing the values read by readItemFields.
        item.spanX = 1;
        item.spanY = 1;

        onShortcutLoaded(item, cursor, context, indices);

        if(item.intent == null)
            return null;
        return item;
    }

    protected void onShortcutLoaded(WorkspaceItemInfo item, Cursor cursor, Context context, ColumnIndices indices) {
    }

    /**
     * Missing required columns throw from getColumnIndexOrThrow. The optional ones (iconType,
     * icon, appWidgetProvider, flags) become -1. columns is only replaced once every lookup has
     * succeeded.
     */
    public void readColumnIndices(Cursor cursor) {
        ColumnIndices indices = new ColumnIndices();
        indices.idIndex = cursor.getColumnIndexOrThrow("_id");
        indices.titleIndex = cursor.getColumnIndexOrThrow("title");
        indices.intentIndex = cursor.getColumnIndexOrThrow("intent");
        indices.itemTypeIndex = cursor.getColumnIndexOrThrow("itemType");
        indices.iconTypeIndex = cursor.getColumnIndex("iconType");
        indices.iconPackageIndex = cursor.getColumnIndexOrThrow("iconPackage");
        indices.iconResourceIndex = cursor.getColumnIndexOrThrow("iconResource");
        indices.iconIndex = cursor.getColumnIndex("icon");
        indices.containerIndex = cursor.getColumnIndexOrThrow(getContainerColumnName());
        indices.screenIndex = cursor.getColumnIndexOrThrow(getScreenColumnName());
        indices.cellXIndex = cursor.getColumnIndexOrThrow("cellX");
        indices.cellYIndex = cursor.getColumnIndexOrThrow("cellY");
        indices.spanXIndex = cursor.getColumnIndexOrThrow("spanX");
        indices.spanYIndex = cursor.getColumnIndexOrThrow("spanY");
        indices.appWidgetIdIndex = cursor.getColumnIndexOrThrow("appWidgetId");
        indices.appWidgetProviderIndex = cursor.getColumnIndex("appWidgetProvider");
        indices.flagsIndex = cursor.getColumnIndex("flags");
        columns = indices;
    }

    /**
     * Subclasses whose provider names the screen or container column differently override these
     * getters.
     */
    protected String getScreenColumnName() {
        return "screen";
    }

    protected String getContainerColumnName() {
        return "container";
    }

    /**
     * Hotseat items get screen 0 and desktop items keep their screen. Any other container, such as
     * a folder id, is kept as it is with screen 0.
     */
    protected void readItemFields(ItemInfo itemInfo, Cursor cursor, ColumnIndices columns) {
        itemInfo.id = cursor.getInt(columns.idIndex);
        final int container = cursor.getInt(columns.containerIndex);
        itemInfo.cellX = cursor.getInt(columns.cellXIndex);
        itemInfo.cellY = cursor.getInt(columns.cellYIndex);
        itemInfo.spanX = cursor.getInt(columns.spanXIndex);
        itemInfo.spanY = cursor.getInt(columns.spanYIndex);
        final int screen = cursor.getInt(columns.screenIndex);
        // -101 is the hotseat, -100 the desktop
        if(container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
            itemInfo.container = LauncherSettings.Favorites.CONTAINER_HOTSEAT;
            itemInfo.screenId = 0;
        } else if(container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
            itemInfo.container = LauncherSettings.Favorites.CONTAINER_DESKTOP;
            itemInfo.screenId = screen;
        } else {
            itemInfo.container = container;
            itemInfo.screenId = 0;
        }
    }

    /**
     * Folders are always 1x1; a null folder is ignored.
     */
    protected void readFolderFields(FolderInfo folderInfo, Cursor cursor, ColumnIndices columns) {
        if(folderInfo != null) {
            folderInfo.spanX = 1;
            folderInfo.spanY = 1;
        }
    }

    /**
     * A missing column (index -1), a null blob or any decoding exception gives a null bitmap.
     */
    protected Bitmap decodeIcon(Cursor cursor, int iconIndex, Context ctx) {
        try {
            byte[] data = cursor.getBlob(iconIndex);
            return IconBitmaps.normalizeBitmap(BitmapFactory.decodeByteArray(data, 0, data.length), ctx);
        } catch(Exception error) {
            return null;
        }
    }

    /**
     * Column positions for one cursor; -1 marks an optional column that is missing.
     */
    public static final class ColumnIndices {
        int idIndex;
        int titleIndex;
        int intentIndex;
        int itemTypeIndex;
        int iconTypeIndex;
        int iconPackageIndex;
        int iconResourceIndex;
        int containerIndex;
        int screenIndex;
        int cellXIndex;
        int cellYIndex;
        int spanXIndex;
        int spanYIndex;
        int appWidgetIdIndex;
        int appWidgetProviderIndex;
        int iconIndex;
        int flagsIndex;
    }

    /**
     * Reports every source as available.
     */
    @Override
    public boolean isAvailable(Context context) {
        return true;
    }
}
