// Stand-in for AOSP Launcher3's icon library (a host program no registry serves): the icon scale.
package com.android.launcher3.icons;

import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class IconNormalizer {
    /**
     * The scale to draw the icon at. The stand-in keeps every icon at its full size; outBounds,
     * when given, is the whole icon.
     */
    public float getScale(Drawable d, RectF outBounds, Path path, boolean[] outMaskShape) {
        if (outBounds != null) {
            outBounds.set(0, 0, 1, 1);
        }
        return 1f;
    }
}
