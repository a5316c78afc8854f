// Stand-in for AOSP Launcher3 (a host program no registry serves): an app of the all-apps list.
package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class AppInfo extends ItemInfoWithIcon {
    public ComponentName componentName;

    @Override
    public Intent getIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(componentName)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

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
