// Stand-in for AOSP Launcher3 (a host program no registry serves): the provider of the home screen's favorites table.
package com.android.launcher3;

import android.appwidget.AppWidgetHost;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.android.launcher3.LauncherSettings.Favorites;
import com.android.launcher3.util.IntArray;

import de.zaldaria.launcher.callbacks.OldLauncherLoaderFactoryKt;
import de.zaldaria.launcher.importer.LegacyLayoutLoader;

/**
 * On the first read of a new, empty database it imports the layout of a launcher installed
 * before, through the app's loader.
 */
public class LauncherProvider extends ContentProvider {
    public static final String AUTHORITY = "de.zaldaria.android10.fast.and.furious.theme.store.settings";
    private static final String TAG = "LauncherProvider";
    private static final String EMPTY_DATABASE_CREATED = "EMPTY_DATABASE_CREATED";
    private static final int APPWIDGET_HOST_ID = 1024;

    private DatabaseHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + Favorites.TABLE_NAME;
    }

    /**
     * Launcher3 runs the default-layout import only when its loader calls the provider, but this
     * stub checks for the import on every query.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        loadDefaultFavoritesIfNecessary();
        return mOpenHelper.getReadableDatabase().query(Favorites.TABLE_NAME, projection,
                selection, selectionArgs, null, null, sortOrder);
    }

    /** The favorites are written by the layout import only. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Launcher3's provider writes rows through insert, update and delete, but this stub
        // rejects each of them.
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    /** Imports another launcher's layout once, into a database that was just created. */
    private synchronized void loadDefaultFavoritesIfNecessary() {
        // Opening the database creates it, which sets the flag.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        if (!Utilities.getPrefs(getContext()).getBoolean(EMPTY_DATABASE_CREATED, false)) {
            return;
        }
        if (DatabaseUtils.queryNumEntries(db, Favorites.TABLE_NAME) == 0) {
            AppWidgetHost widgetHost = new AppWidgetHost(getContext(), APPWIDGET_HOST_ID);
            LegacyLayoutLoader loader =
                    OldLauncherLoaderFactoryKt.create(getContext(), widgetHost, mOpenHelper);
            // When no loader is made, this stub imports nothing, whereas Launcher3 falls back to
            // an installed or default workspace layout.
            if (loader != null) {
                db.beginTransaction();
                try {
                    int count = loader.loadLayout(db, new IntArray());
                    Log.i(TAG, "Imported " + count + " items.");
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            }
        }
        Utilities.getPrefs(getContext()).edit().remove(EMPTY_DATABASE_CREATED).commit();
    }

    /** The launcher database; it gives new item ids and inserts the rows of a layout loader. */
    public static class DatabaseHelper extends SQLiteOpenHelper
            implements AutoInstallsLayout.LayoutParserCallback {
        private final Context mContext;
        private int mMaxItemId = -1;

        DatabaseHelper(Context context) {
            super(context, "launcher.db", null, 1);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + Favorites.TABLE_NAME + " ("
                    + "_id INTEGER PRIMARY KEY, title TEXT, intent TEXT, container INTEGER,"
                    + " screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER,"
                    + " spanY INTEGER, itemType INTEGER, appWidgetId INTEGER NOT NULL DEFAULT -1,"
                    + " iconPackage TEXT, iconResource TEXT, icon BLOB, appWidgetProvider TEXT,"
                    + " modified INTEGER NOT NULL DEFAULT 0, restored INTEGER NOT NULL DEFAULT 0,"
                    + " rank INTEGER NOT NULL DEFAULT 0, options INTEGER NOT NULL DEFAULT 0)");
            mMaxItemId = 0;
            Utilities.getPrefs(mContext).edit().putBoolean(EMPTY_DATABASE_CREATED, true).commit();
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        @Override
        public synchronized int generateNewItemId() {
            // Launcher3 throws when the highest id was never read, but this stub reads it from the
            // table here instead.
            if (mMaxItemId < 0) {
                mMaxItemId = (int) DatabaseUtils.longForQuery(getReadableDatabase(),
                        "SELECT IFNULL(MAX(_id), 0) FROM " + Favorites.TABLE_NAME, null);
            }
            return ++mMaxItemId;
        }

        @Override
        public synchronized int insertAndCheck(SQLiteDatabase db, ContentValues values) {
            if (!values.containsKey("_id")) {
                throw new RuntimeException("Error: attempting to add item without specifying an id");
            }
            mMaxItemId = Math.max(mMaxItemId, values.getAsInteger("_id"));
            return (int) db.insert(Favorites.TABLE_NAME, null, values);
        }
    }
}
