// Stand-in for Fabric Crashlytics (not served by any registry): the static calls the app makes, written to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
    private static final String TAG = "Crashlytics";

    private Crashlytics() {
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void logException(Throwable throwable) {
        // Only logged here; Crashlytics reports it.
        Log.e(TAG, "Non-fatal exception", throwable);
    }
}
