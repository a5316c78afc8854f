// Stand-in for AOSP Launcher3 (a host program no registry serves): an app or shortcut on the home screen.
package com.android.launcher3;

import android.content.Intent;

public class WorkspaceItemInfo extends ItemInfoWithIcon {
    public Intent intent;
    public Intent.ShortcutIconResource iconResource;

    public WorkspaceItemInfo() {
        itemType = LauncherSettings.Favorites.ITEM_TYPE_SHORTCUT;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }
}
