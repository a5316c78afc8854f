// Stand-in for AOSP Launcher3 (a host program no registry serves): a folder and its items.
package com.android.launcher3;

import java.util.ArrayList;

public class FolderInfo extends ItemInfo {
    public final ArrayList<WorkspaceItemInfo> contents = new ArrayList<>();

    public FolderInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_FOLDER;
    }

    /** Appends the item; the stand-in draws no animation. */
    public void add(WorkspaceItemInfo item, boolean animate) {
        contents.add(item);
    }
}
