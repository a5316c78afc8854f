/*
 * Converts density-independent pixels to whole pixels with the given display metrics, rounding to
 * the nearest pixel.
 */
package com.android.launcher3;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ResourceUtils {

    public static int pxFromDp(float value, DisplayMetrics displayMetrics) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics));
    }
}
