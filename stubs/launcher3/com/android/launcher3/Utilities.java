// Stand-in for AOSP Launcher3 (a host program no registry serves): the launcher's shared helpers.
package com.android.launcher3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public final class Utilities {
    public static final boolean ATLEAST_OREO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    /** The launcher's own preferences file. */
    public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences("com.android.launcher3.prefs", Context.MODE_PRIVATE);
    }
}
