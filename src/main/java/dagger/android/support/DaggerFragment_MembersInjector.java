package dagger.android.support;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/**
 * Access package private {@link DispatchingAndroidInjector} fields in {@link DaggerFragment}.
 */
public final class DaggerFragment_MembersInjector {
    /**
     * Overwrites DaggerFragment.childFragmentInjector, so a later call replaces the earlier injector.
     */
    public static void injectChildFragmentInjector(DaggerFragment fragment, DispatchingAndroidInjector<Fragment> injector) {
        // No null check; a null here makes AndroidSupportInjection.inject fail for this fragment's
        // children.
        fragment.childFragmentInjector = injector;
    }
}
