// Stand-in for AOSP Launcher3 (a host program no registry serves): an app of the all-apps list.
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfo extends ItemInfoWithIcon {
    public ComponentName componentName;

    /** When the app's package was first installed; 0 when it is not installed. */
    public long getFirstInstallDate(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(componentName.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
