// Stand-in for AOSP Launcher3 (a host program no registry serves): a lazily created per-application singleton.
package com.android.launcher3.util;

import android.content.Context;

public class MainThreadInitializedObject<T> {
    public interface ObjectProvider<T> {
        T get(Context context);
    }

    private final ObjectProvider<T> mProvider;
    private Context mContext;
    private T mValue;

    public MainThreadInitializedObject(ObjectProvider<T> provider) {
        mProvider = provider;
    }

    /** Created once per application, from the application context. */
    public synchronized T get(Context context) {
        Context app = context.getApplicationContext();
        if (mValue == null || mContext != app) {
            mContext = app;
            mValue = mProvider.get(app);
        }
        return mValue;
    }
}
