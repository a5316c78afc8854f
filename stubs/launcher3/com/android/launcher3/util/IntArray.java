// Stand-in for AOSP Launcher3 (a host program no registry serves): a growable int list.
package com.android.launcher3.util;

import java.util.Arrays;

public class IntArray {
    private int[] mValues = new int[10];
    private int mSize;

    public void add(int value) {
        if (mSize == mValues.length) {
            mValues = Arrays.copyOf(mValues, mSize * 2);
        }
        mValues[mSize++] = value;
    }
}
