package de.zaldaria.launcher.importer2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.util.Log;

import com.android.launcher3.FolderInfo;
import com.android.launcher3.InvariantDeviceProfile;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherSettings;
import com.android.launcher3.WorkspaceItemInfo;

import c.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Helper class to scan for installed launcher apps and read their layouts.
 */
public class LauncherImportHelper {

    /**
     * Scan for any installed launcher that might have a usable layout.
     * Checks installation state and backing database availability.
     */
    private static List<ImportResult> findInstalledLaunchers(Context context) {
        PackageManager packageManager = context.getPackageManager();

        // Capacity is the number of known sources, which is the most that can be returned.
        List<ImportResult> launchers = new ArrayList<>(BaseLauncherSource.SOURCES.length);

        for (int i = 0; i < BaseLauncherSource.SOURCES.length; i++) {
            LauncherSource source = BaseLauncherSource.SOURCES[i];

            try {
                // getApplicationInfo throws NameNotFoundException for launchers that are not
                // installed, so the catch below is the normal skip path and only installed
                // packages reach the availability check.
                ApplicationInfo appInfo = packageManager.getApplicationInfo(source.getPackageName(), 0);

                // An installed launcher whose layout store cannot be read is skipped, so every
                // returned entry has a source that can be queried.
                if (!source.isAvailable(context)) {
                    continue;
                }

                // Found an installed launcher app that has an available backing database
                ImportResult launcherInfo = new ImportResult();
                launcherInfo.label = appInfo.loadLabel(packageManager).toString();
                launcherInfo.icon = appInfo.loadIcon(packageManager);
                launcherInfo.source = source;
                launchers.add(launcherInfo);
            } catch (PackageManager.NameNotFoundException e) {
                // Nothing to do here, just that this app is not installed
            }
        }

        return launchers;
    }

    /**
     * Load layouts from all given launchers and return a list of those who have any usable workspace
     * items configured; ignores empty layouts and resets screen IDs in Hotseat.
     */
    private static List<ImportResult> loadUsableLaunchers(List<ImportResult> importers, Context context) {
        InvariantDeviceProfile idp = LauncherAppState.getIDP(context);
        List<ImportResult> usableLaunchers = new ArrayList<>(importers.size());

        for (int i = 0; i < importers.size(); i++) {
            ImportResult importResult = importers.get(i);
            // The layout comes back with empty item and screen lists rather than null when nothing
            // usable was read.
            ImportedLayout layout = loadMainScreenItems(importResult.source, context);

            // Launchers with no items or no screens are dropped, so every returned entry has a
            // non-null layout.
            if (layout.items.isEmpty() || layout.screens.isEmpty()) {
                continue;
            }

            importResult.layout = layout;
            applyDeviceProfile(idp, layout);

            // Reset screen IDs for Hotseat, leaving a gap for the center element if the item count is even.
            ArrayList<ItemInfo> hotseatItems = new ArrayList<>(12);

            for (int j = 0; j < layout.items.size(); j++) {
                ItemInfo info = layout.items.get(j);

                if (info.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
                    hotseatItems.add(info);
                }
            }

            // Hotseat item count and the center slot to skip
            int hotseatIcons = hotseatItems.size();
            // The gap is only used for an even item count; -1 never equals screenIndex, so odd
            // counts get no gap. Example: four items with five hotseat icons give centerIndex 2
            // and screen IDs 0, 1, 3, 4.
            int centerIndex = hotseatIcons % 2 == 0 && hotseatIcons < idp.numHotseatIcons ? idp.numHotseatIcons / 2 : -1;

            // Hotseat items come first in the layout's item list
            int screenIndex = 0;
            for (int j = 0; j < hotseatItems.size(); j++) {
                // This indexes layout.items rather than hotseatItems and so relies on all hotseat
                // items sitting at the front of the list, as loadMainScreenItems adds them before
                // desktop items.
                layout.items.get(j).screenId = screenIndex;
                screenIndex++;

                // Skip the center slot
                if (screenIndex == centerIndex) {
                    screenIndex++;
                }
            }

            usableLaunchers.add(importResult);
        }

        return usableLaunchers;
    }

    /**
     * Applies the current device layout profile. Currently does nothing.
     */
    private static void applyDeviceProfile(InvariantDeviceProfile idp, ImportedLayout layout) {
    }

    /**
     * Loads the launcher's workspace layout and rearranges its hotseat, desktop and folder items
     * for import.
     */
    private static ImportedLayout loadMainScreenItems(LauncherSource importer, Context context) {
        Log.d("LauncherImportHelper", "getMainScreenItems() With importer " + importer.getLabel());

        // This map may be null for sources without a screens table; the screen collection below
        // handles that case.
        TreeMap<Integer, Long> entryScreenIdMap = importer.loadScreens(context.getContentResolver());
        long defaultScreenId = importer.getDefaultScreenId(entryScreenIdMap);

        ImportedLayout layout = new ImportedLayout();
        // The default screen ID is narrowed from long to int.
        layout.defaultScreenId = (int) defaultScreenId;
        layout.items = Collections.emptyList();
        layout.screens = Collections.emptyList();
        // Rows and columns stay -1 when no desktop or hotseat items are found.
        layout.rowCount = -1;
        layout.columnCount = -1;

        Cursor c = importer.openFavoritesCursor(context.getContentResolver());

        if (c != null) {
            List<ItemInfo> itemList = new ArrayList<>();

            while (c.moveToNext()) {
                ItemInfo item = importer.loadItem(c, context);

                if (item != null) {
                    itemList.add(item);
                }
            }

            // The cursor is closed before the early return below so an empty layout does not leave
            // it open.
            c.close();

            if (itemList.isEmpty()) {
                // Layout is empty, does not need any further parsing
                return layout;
            }

            // Find the largest row/column boundaries used by any items in the grid
            InvariantDeviceProfile idp = InvariantDeviceProfile.INSTANCE.get(context);
            // The grid starts at the device size and only grows: columns from numColumns, and one
            // row less than numRows so that maxCellY + 1 is the hotseat row.
            int maxCellX = idp.numColumns - 1;
            int maxCellY = idp.numRows - 2;

            List<ItemInfo> layoutItems = new ArrayList<>();
            Map<Long, List<ItemInfo>> containerElements = new HashMap<>();

            for (ItemInfo item : itemList) {
                if (item.container == LauncherSettings.Favorites.CONTAINER_DESKTOP) {
                    maxCellX = Math.max(maxCellX, item.cellX + item.spanX - 1);
                    maxCellY = Math.max(maxCellY, item.cellY + item.spanY - 1);
                }

                // Items are grouped by container ID; folder contents land under their folder's
                // item ID.
                List<ItemInfo> containerItemList = containerElements.get((long) item.container);

                if (containerItemList == null) {
                    containerItemList = new ArrayList<>();
                    containerElements.put((long) item.container, containerItemList);
                }

                containerItemList.add(item);
            }

            // Record the configured folders by their item ID
            Map<Long, FolderInfo> containerFolders = new HashMap<>();

            for (ItemInfo item : itemList) {
                if (item.itemType == LauncherSettings.Favorites.ITEM_TYPE_FOLDER) {
                    // The cast assumes every item of folder type was loaded as a FolderInfo.
                    containerFolders.put((long) item.id, (FolderInfo) item);
                }
            }

            for (Long container : containerElements.keySet()) {
                // Only folder containers are handled here; desktop and hotseat groups are read
                // separately below.
                if (container != LauncherSettings.Favorites.CONTAINER_HOTSEAT &&
                        container != LauncherSettings.Favorites.CONTAINER_DESKTOP) {

                    final List<ItemInfo> curr = containerElements.get(container);
                    FolderInfo folderInfo = containerFolders.get(container);

                    if (folderInfo == null) {
                        // Orphaned items, remove those
                        for (ItemInfo i : curr) {
                            // Items are removed from itemList only; they stay in the container
                            // map, but nothing below reads folder groups again.
                            itemList.remove(i);
                        }

                        continue;
                    }

                    // Load all of the items in this container and add them to the FolderInfo
                    for (ItemInfo info : curr) {
                        if (info instanceof WorkspaceItemInfo) {
                            // Only shortcut-like items can go into a folder; other item types
                            // under a folder container are left out of it.
                            folderInfo.add((WorkspaceItemInfo) info, true);
                        }
                    }
                }
            }

            List<ItemInfo> desktopItems = containerElements.get(
                    (long) LauncherSettings.Favorites.CONTAINER_DESKTOP);
            List<ItemInfo> hotseatItems = containerElements.get(
                    (long) LauncherSettings.Favorites.CONTAINER_HOTSEAT);

            boolean itemsOnDesktop = desktopItems != null && !desktopItems.isEmpty();
            boolean itemsInHotseat = hotseatItems != null && !hotseatItems.isEmpty();

            if (itemsOnDesktop || itemsInHotseat) {
                // Collect distinct screen IDs, starting with the default screen
                List<Integer> screenIds = new ArrayList<>(8);
                // The default screen is always first, so it stays first after the other IDs are
                // added without duplicates.
                screenIds.add(layout.defaultScreenId);

                // Use the screens table if there is one
                if (entryScreenIdMap != null) {
                    // TreeMap keys iterate in ascending order, so screens keep the source's screen
                    // order.
                    for (Integer screenId : entryScreenIdMap.keySet()) {
                        int id = entryScreenIdMap.get(screenId).intValue();

                        if (!screenIds.contains(id)) {
                            screenIds.add(id);
                        }
                    }
                } else {
                    // Without a screens table, fall back to the screen IDs used by desktop items
                    if (desktopItems != null) {
                        for (ItemInfo info : desktopItems) {
                            int id = info.screenId;

                            if (!screenIds.contains(id)) {
                                screenIds.add(id);
                            }
                        }
                    }
                }

                // One row beyond the tallest desktop row is reserved for the hotseat, which sits
                // at hotseatRow.
                int newRows = maxCellY + 2;
                int newCols = maxCellX + 1;
                int hotseatRow = maxCellY + 1;
                ItemInfo[] hotseatItemInfos = null;

                if ((hotseatItems != null) && (!hotseatItems.isEmpty())) {
                    Comparator<ItemInfo> hotseatItemComparator =
                            new Comparator<ItemInfo>(){
                                @Override
                                public int compare(ItemInfo lhs, ItemInfo rhs) {
                                    return byCellX(lhs, rhs);
                                }

                                public int byCellX(ItemInfo lhs, ItemInfo rhs) {
                                    Integer lhsX = Integer.valueOf(lhs.cellX);
                                    Integer rhsX = Integer.valueOf(rhs.cellX);

                                    return lhsX.compareTo(rhsX);
                                }
                            };

                    Collections.sort(hotseatItems, hotseatItemComparator);
                    // The hotseat has one slot per grid column.
                    hotseatItemInfos = new ItemInfo[newCols];

                    // With at least as many items as columns, the items with the highest cellX are
                    // dropped.
                    if (hotseatItems.size() >= newCols) {
                        // More items than columns: take the first ones in cellX order
                        for (int hotseatIx = 0; hotseatIx < hotseatItemInfos.length; ++hotseatIx) {
                            hotseatItemInfos[hotseatIx] = hotseatItems.get(hotseatIx);
                        }
                    } else {
                        // The offset is how far the rightmost item lies past the last grid column.
                        // Example: maxCellX 4 and last cellX 6 give offset 2, so two empty cells
                        // are removed.
                        int hotseatOffset = hotseatItems.get(hotseatItems.size() - 1).cellX - maxCellX;

                        if (hotseatOffset > 0) {
                            // Create a list where each position corresponds to the hotseat cell
                            // position for an item, remove empty cells until the items fit and
                            // copy them out into the correct locations.
                            List<ItemInfo> hotseatItemsPlaced = new ArrayList<>(
                                    hotseatItems.get(hotseatItems.size() - 1).cellX + 1);

                            // The list has one slot per cell up to the last used cellX, so set()
                            // below stays in range.
                            for (int hotseatIx = 0; hotseatIx < hotseatItems.get(hotseatItems.size() - 1).cellX + 1; ++hotseatIx) {
                                hotseatItemsPlaced.add(null);
                            }

                            for (ItemInfo iter : hotseatItems) {
                                int hotseatCellX = iter.cellX;
                                // Two items with the same cellX keep only the later one in sorted
                                // order.
                                hotseatItemsPlaced.set(hotseatCellX, iter);
                            }

                            for (int i = 0; i < hotseatOffset; ++i) {
                                // Empty cells near the middle are removed first, which keeps items
                                // at both ends in place.
                                removeNullElement(hotseatItemsPlaced);
                            }

                            for (int placeItr = 0; placeItr < hotseatItemInfos.length; ++placeItr) {
                                hotseatItemInfos[placeItr] = hotseatItemsPlaced.get(placeItr);
                            }
                        } else {
                            int lastHotseatItem = 0;

                            for (ItemInfo iter : hotseatItems) {
                                // Math.max moves an item right until its index is at least its
                                // sort position, so earlier items are not overwritten when cellX
                                // values repeat or are low. Indexes stay below newCols because the
                                // last cellX is at most maxCellX here.
                                int hotseatCellX = Math.max(iter.cellX, lastHotseatItem);
                                hotseatItemInfos[hotseatCellX] = iter;
                                lastHotseatItem++;
                            }
                        }
                    }

                    // Publish hotseat items
                    for (int i = 0; i < hotseatItemInfos.length; i++) {
                        ItemInfo itemInfo = hotseatItemInfos[i];

                        if (itemInfo != null) {
                            // ID -1 marks the item as new so it gets a fresh ID when saved.
                            itemInfo.id = ItemInfo.NO_ID;
                            itemInfo.container = LauncherSettings.Favorites.CONTAINER_HOTSEAT;
                            // Every hotseat item is put on the default screen.
                            itemInfo.screenId = layout.defaultScreenId;
                            itemInfo.cellX = i;
                            itemInfo.cellY = hotseatRow;

                            layoutItems.add(itemInfo);
                        }
                    }
                }

                // Reset desktop items and keep only those on a known screen
                if (desktopItems != null) {
                    for (ItemInfo info : desktopItems) {
                        if (hotseatItemInfos != null) {
                            // Look for a hotseat item in the same cell; the result is not used
                            for (ItemInfo hotseatInfo : hotseatItemInfos) {
                                if (hotseatInfo == null) {
                                    continue;
                                }

                                if (hotseatInfo.cellX == info.cellX && hotseatInfo.cellY == info.cellY) {
                                    break;
                                }
                            }
                        }

                        info.id = ItemInfo.NO_ID;
                        info.container = LauncherSettings.Favorites.CONTAINER_DESKTOP;

                        // Desktop items on a screen not in screenIds are left out of the layout.
                        if (screenIds.contains(info.screenId)) {
                            layoutItems.add(info);
                        }
                    }
                }

                // Reset folder contents
                for (Map.Entry<Long, FolderInfo> folder : containerFolders.entrySet()) {
                    for (ItemInfo containedInfo : folder.getValue().contents) {
                        // Set container ID and offset to absolute start
                        containedInfo.id = ItemInfo.NO_ID;
                        // Folder contents point to the folder's original ID, the key it was
                        // recorded under; the folder's own id was already reset to -1 above.
                        containedInfo.container = folder.getKey().intValue();
                        containedInfo.screenId = 0;
                    }
                }

                layout.items = layoutItems;
                layout.rowCount = newRows;
                layout.columnCount = newCols;
                layout.screens = screenIds;
            }
        }

        return layout;
    }

    /**
     * Removes the null element closest to the middle of the list.
     * Returns whether an element was removed.
     */
    private static boolean removeNullElement(List<?> list) {
        if (list == null || list.isEmpty()) {
            return false;
        }

        // The search starts at the middle index; for an even size that is the right-hand middle.
        int center = list.size() / 2;
        int step = 1;
        boolean lo = true;
        boolean hi = true;

        while (lo || hi) {
            // Each side is marked finished when its index leaves the list; the loop ends once both
            // sides are out.
            if (center >= list.size()) {
                hi = false;
            } else if (center < 0) {
                lo = false;
            } else if (list.get(center) == null) {
                list.remove(center);
                return true;
            }

            // Search outward from the middle: +1, -2, +3, -4, ...
            center += step;
            // The step alternates sign and grows by one, so center visits c, c+1, c-1, c+2, c-2
            // and so on.
            step = step > 0 ? -(step + 1) : -(step - 1);
        }

        return false;
    }

    /**
     * Finds the layout of the system launcher, or of the first usable launcher if none is
     * detected as system launcher.
     */
    public static ImportedLayout getSystemLauncherLayout(Context context) {
        List<ImportResult> installedLauncherApps = findInstalledLaunchers(context);
        Logger.info("Available launchers are " + describeLaunchers(installedLauncherApps));

        List<ImportResult> importable = loadUsableLaunchers(installedLauncherApps, context);
        Logger.info("Usable launchers are " + describeLaunchers(importable));

        // Prefer the system launcher over the first usable one
        ImportedLayout importedLayout = importable.isEmpty() ? null : importable.get(0).layout;

        for (int i = 0; i < importable.size(); i++) {
            ImportResult importResult = importable.get(i);

            // The first launcher supported by the device wins, even over ones found earlier.
            if (BaseLauncherSource.isSupportedByDevice(importResult.source)) {
                Logger.info(importResult.source.getLabel() + " detected as system launcher!");
                importedLayout = importResult.layout;
                break;
            }
        }

        if (importedLayout == null) {
            Logger.info("No system launcher detected!");
        }

        return importedLayout;
    }

    /**
     * Pretty-prints a list of launchers.
     */
    private static String describeLaunchers(List<ImportResult> importers) {
        StringBuilder builder = new StringBuilder();
        // An empty list gives "()"; otherwise the bracket is closed after the last label.
        builder.append(importers.isEmpty() ? "()" : "(");

        for (int i = 0; i < importers.size(); i++) {
            builder.append(importers.get(i).source.getLabel());

            // The last label gets a closing bracket; the second to last is joined with " and ",
            // the rest with commas.
            if (i == importers.size() - 1) {
                builder.append(')');
            } else if (i == importers.size() - 2) {
                builder.append(" and ");
            } else {
                builder.append(", ");
            }
        }

        return builder.toString();
    }
}
