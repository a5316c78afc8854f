/*
 * Writes DaggerAppCompatActivity's package-private injector fields from outside that class. Each
 * call overwrites its field, so the last call wins. A field that no call assigns stays null, and
 * the matching getter hands that null to fragments.
 */
package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/**
 * Access package private {@link DispatchingAndroidInjector} fields in {@link
 * DaggerAppCompatActivity}.
 */
public final class DaggerAppCompatActivity_MembersInjector {
    public static void injectSupportFragmentInjector(
            DaggerAppCompatActivity activity, DispatchingAndroidInjector<Fragment> injector) {
        activity.supportFragmentInjector = injector;
    }

    public static void injectFrameworkFragmentInjector(
            DaggerAppCompatActivity activity, DispatchingAndroidInjector<android.app.Fragment> injector) {
        activity.frameworkFragmentInjector = injector;
    }
}
