package dagger.android.a;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/**
 * Access package private {@link DispatchingAndroidInjector} fields in {@link d}.
 */
public final class e {
    /**
     * Overwrites d.a, so a later call replaces the earlier injector.
     */
    public static void a(d fragment, DispatchingAndroidInjector<Fragment> injector) {
        fragment.a = injector;
    }
}
