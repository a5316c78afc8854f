/*
 * Contract for one launcher to import from. Screens come from loadScreens and getDefaultScreenId,
 * and rows from openFavoritesCursor, each passed to loadItem.
 */
package de.zaldaria.launcher.importer2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;

import com.android.launcher3.ItemInfo;

import java.util.TreeMap;

public interface LauncherSource {
    String getLabel();
    boolean isAvailable(Context ctx);
    String getPackageName();
    long getDefaultScreenId(TreeMap<Integer, Long> screens);
    TreeMap<Integer, Long> loadScreens(ContentResolver resolver);
    ItemInfo loadItem(Cursor cursor, Context ctx);
    Cursor openFavoritesCursor(ContentResolver resolver);
}
