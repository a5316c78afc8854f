/*
 * Holds the screens and items read from another launcher and works out the grid size they need.
 */
package de.zaldaria.launcher.importer2;

import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherSettings;

import java.util.List;

public class ImportedLayout {

    public List<Integer> screens;
    public List<ItemInfo> items;
    /**
     * -1 marks a value that has not been set.
     */
    public int defaultScreenId = -1;
    public int rowCount;
    public int columnCount = -1;

    /**
     * Gives {columns, rows} as the largest cellX+spanX and cellY+spanY over the items. For example
     * an item at cellX 3 with spanX 2 needs 5 columns. Null items give {0, 0}.
     */
    public int[] getGridSize() {
        if(items == null)
            return new int[] {0, 0};
        int[] grid = new int[] {0, 0};
        for(ItemInfo item : items) {
            // only desktop items count towards the grid
            if(item.container != LauncherSettings.Favorites.CONTAINER_DESKTOP)
                continue;
            int col = item.cellX+item.spanX;
            int row = item.cellY+item.spanY;
            grid[0] = Math.max(grid[0], col);
            grid[1] = Math.max(grid[1], row);
        }
        return grid;
    }
}
