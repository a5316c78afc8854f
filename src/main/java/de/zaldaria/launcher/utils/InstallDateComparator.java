/*
 * Orders AppInfo items by first install date, earliest first, looking each date up through the
 * stored Context on every comparison.
 */
package de.zaldaria.launcher.utils;

import android.content.Context;

import com.android.launcher3.AppInfo;

import java.util.Comparator;

/**
 * Raw Comparator: any element that is not an AppInfo makes compare throw ClassCastException.
 */
public class InstallDateComparator implements Comparator {

    private final Context context;

    @Override
    public int compare(Object o1, Object o2) {
        AppInfo appInfo1 = (AppInfo) o1;
        AppInfo appInfo2 = (AppInfo) o2;
        return compareInstallDates(appInfo1, appInfo2);
    }

    public InstallDateComparator(Context context) {
        this.context = context;
    }

    public int compareInstallDates(AppInfo appInfo1, AppInfo appInfo2) {
        long installationDate1 = appInfo1.getFirstInstallDate(context);
        long installationDate2 = appInfo2.getFirstInstallDate(context);

        // Explicit comparisons avoid the overflow that subtracting two long dates and casting to
        // int could cause; equal dates return 0.
        if (installationDate1 < installationDate2) {
            return -1;
        } else if (installationDate1 > installationDate2) {
            return 1;
        } else {
            return 0;
        }
    }
}
