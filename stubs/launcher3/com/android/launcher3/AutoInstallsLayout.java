// Stand-in for AOSP Launcher3 (a host program no registry serves): the base of layout loaders that fill the favorites table.
package com.android.launcher3;

import android.appwidget.AppWidgetHost;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.launcher3.util.IntArray;

/**
 * A loader builds each row in mValues and inserts it through the callback. The stand-in reads no
 * XML layouts: subclasses provide loadLayout.
 */
public abstract class AutoInstallsLayout {

    /** Gives new item ids and inserts rows; the provider's database helper implements it. */
    public interface LayoutParserCallback {
        int generateNewItemId();

        /** The row id, or a negative value when the insert failed. */
        int insertAndCheck(SQLiteDatabase db, ContentValues values);
    }

    protected final Context mContext;
    protected final AppWidgetHost mAppWidgetHost;
    protected final LayoutParserCallback mCallback;
    protected final PackageManager mPackageManager;
    protected final ContentValues mValues = new ContentValues();
    protected final int mRowCount;
    protected final int mColumnCount;
    protected SQLiteDatabase mDb;

    public AutoInstallsLayout(Context context, AppWidgetHost appWidgetHost,
            LayoutParserCallback callback, Resources res, int layoutId, String rootTag) {
        mContext = context;
        mAppWidgetHost = appWidgetHost;
        mCallback = callback;
        mPackageManager = context.getPackageManager();
        // res, layoutId and rootTag go unused here. Launcher3 reads the XML layout from them.
        InvariantDeviceProfile idp = LauncherAppState.getIDP(context);
        mRowCount = idp.numRows;
        mColumnCount = idp.numColumns;
    }

    /**
     * Inserts the layout's rows into db and adds its screens to screenIds.
     *
     * @return the number of items added
     */
    public abstract int loadLayout(SQLiteDatabase db, IntArray screenIds);

    /**
     * Inserts a one-cell shortcut row from mValues (which holds the placement) plus these values.
     *
     * @return the new item id, or -1 when the insert failed
     */
    protected int addShortcut(String title, Intent intent, int type) {
        int id = mCallback.generateNewItemId();
        mValues.put("intent", intent.toUri(0));
        mValues.put("title", title);
        mValues.put("itemType", type);
        mValues.put("spanX", 1);
        mValues.put("spanY", 1);
        mValues.put("_id", id);
        if (mCallback.insertAndCheck(mDb, mValues) < 0) {
            return -1;
        }
        return id;
    }

    /** A negative cell counts from the end of the grid: -1 is the last cell. */
    protected static String convertToDistanceFromEnd(String value, int endValue) {
        if (!TextUtils.isEmpty(value)) {
            int x = Integer.parseInt(value);
            if (x < 0) {
                return Integer.toString(endValue + x);
            }
        }
        return value;
    }
}
