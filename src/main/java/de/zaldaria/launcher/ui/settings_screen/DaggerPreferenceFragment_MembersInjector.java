/*
 * Assigns the given dispatching injector to the fragment's field, replacing any earlier value;
 * DaggerPreferenceFragment.fragmentInjector then hands back this same object for child fragments.
 */
package de.zaldaria.launcher.ui.settings_screen;

import android.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/** Sets the package-private child fragment injector of {@link DaggerPreferenceFragment}. */
public final class DaggerPreferenceFragment_MembersInjector {
    public static void injectChildFragmentInjector(
            DaggerPreferenceFragment instance, DispatchingAndroidInjector<Fragment> childFragmentInjector) {
        instance.childFragmentInjector = childFragmentInjector;
    }
}
