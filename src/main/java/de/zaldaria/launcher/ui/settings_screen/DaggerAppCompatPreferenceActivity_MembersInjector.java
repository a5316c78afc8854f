/*
 * A static helper that assigns the given dispatching injector to the activity's field, replacing
 * any earlier value; it stores whatever it receives, null included.
 */
package de.zaldaria.launcher.ui.settings_screen;

import android.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/** Sets the package-private fragment injector of {@link DaggerAppCompatPreferenceActivity}. */
public final class DaggerAppCompatPreferenceActivity_MembersInjector {
    public static void injectFragmentInjector(
            DaggerAppCompatPreferenceActivity instance, DispatchingAndroidInjector<Fragment> fragmentInjector) {
        instance.fragmentInjector = fragmentInjector;
    }
}
