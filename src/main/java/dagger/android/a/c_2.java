package dagger.android.a;

import androidx.fragment.app.Fragment;

import dagger.android.DispatchingAndroidInjector;

/**
 * Access package private {@link DispatchingAndroidInjector} fields in {@link
 * b_2}.
 */
public final class c_2 {
    /**
     * Each setter overwrites the field, so the last call wins. Null is stored as given.
     */
    public static void a(
            b_2 activity, DispatchingAndroidInjector<Fragment> injector) {
        activity.j_4 = injector;
    }

    public static void b(
            b_2 activity, DispatchingAndroidInjector<android.app.Fragment> injector) {
        activity.k_3 = injector;
    }
}
