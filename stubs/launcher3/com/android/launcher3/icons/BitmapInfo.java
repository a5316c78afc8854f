// Stand-in for AOSP Launcher3's icon library (a host program no registry serves): a rendered icon.
package com.android.launcher3.icons;

import android.graphics.Bitmap;

public class BitmapInfo {
    public Bitmap icon;

    public BitmapInfo(Bitmap icon) {
        this.icon = icon;
    }
}
