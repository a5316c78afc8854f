// Stand-in for AOSP Launcher3 (a host program no registry serves): one home-screen item.
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Intent;

public class ItemInfo {
    public static final int NO_ID = -1;

    public int id = NO_ID;
    public int itemType;
    /** A container id, CONTAINER_DESKTOP or CONTAINER_HOTSEAT. */
    public int container = NO_ID;
    /** The screen on the desktop, the rank in the hotseat. */
    public int screenId = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    /** The position inside a folder. */
    public int rank = 0;
    public CharSequence title;

    public Intent getIntent() {
        return null;
    }

    public ComponentName getTargetComponent() {
        Intent intent = getIntent();
        return intent == null ? null : intent.getComponent();
    }
}
