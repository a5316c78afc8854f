// Stand-in for AOSP Launcher3 (a host program no registry serves): the home screen's grid size.
package com.android.launcher3;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.launcher3.util.MainThreadInitializedObject;

/**
 * The grid is 5 by 5 with one hotseat slot per column, until an imported layout needs more; the
 * size is kept in the launcher's preferences.
 */
public class InvariantDeviceProfile {
    public static final MainThreadInitializedObject<InvariantDeviceProfile> INSTANCE =
            new MainThreadInitializedObject<>(InvariantDeviceProfile::new);

    private static final String KEY_ROWS = "grid_rows";
    private static final String KEY_COLUMNS = "grid_columns";
    private static final int DEFAULT_GRID_SIZE = 5;
    /** The largest grid whose cells still fit an icon with its label. */
    private static final int MAX_GRID_SIZE = 8;

    public int numRows;
    public int numColumns;
    public int numHotseatIcons;

    private InvariantDeviceProfile(Context context) {
        SharedPreferences prefs = Utilities.getPrefs(context);
        // Read from preferences, 5 by default. Launcher3 picks the grid from the display size.
        numRows = prefs.getInt(KEY_ROWS, DEFAULT_GRID_SIZE);
        numColumns = prefs.getInt(KEY_COLUMNS, DEFAULT_GRID_SIZE);
        numHotseatIcons = numColumns;
    }

    /** Grows the grid to at least rows by columns, up to MAX_GRID_SIZE; it never shrinks. */
    public void enlargeGridIfNeededAndPossible(Context context, int rows, int columns) {
        numRows = Math.max(numRows, Math.min(rows, MAX_GRID_SIZE));
        numColumns = Math.max(numColumns, Math.min(columns, MAX_GRID_SIZE));
        numHotseatIcons = numColumns;
        Utilities.getPrefs(context).edit()
                .putInt(KEY_ROWS, numRows)
                .putInt(KEY_COLUMNS, numColumns)
                .apply();
    }
}
