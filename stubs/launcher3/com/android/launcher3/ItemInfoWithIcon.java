// Stand-in for AOSP Launcher3 (a host program no registry serves): an item that has an icon.
package com.android.launcher3;

import android.graphics.Bitmap;

public abstract class ItemInfoWithIcon extends ItemInfo {
    public Bitmap iconBitmap;
}
