/*
 * Injects an AndroidX fragment by finding the nearest HasSupportFragmentInjector above it. inject
 * checks the fragment, asks findHasFragmentInjector for the holder, logs the match when debug
 * logging is on for TAG, and then runs that holder's injector on the fragment. The search keeps no
 * state between calls and throws when no holder exists.
 */
package dagger.android.support;

import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;
import dagger.internal.Preconditions;

/** Injects AndroidX fragments through the nearest HasSupportFragmentInjector. */
public final class AndroidSupportInjection {
    private static final String TAG = "dagger.android.support";

    /**
     * Looks for the injector in the parent fragments first, then in the activity, then in the
     * application, and injects the fragment with the first one found.
     */
    public static void inject(Fragment fragment) {
        Preconditions.checkNotNull(fragment, "fragment");
        HasSupportFragmentInjector hasSupportFragmentInjector = findHasFragmentInjector(fragment);
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, String.format("An injector for %s was found in %s",
                    fragment.getClass().getCanonicalName(),
                    hasSupportFragmentInjector.getClass().getCanonicalName()));
        }
        AndroidInjector<Fragment> fragmentInjector =
                hasSupportFragmentInjector.supportFragmentInjector();
        // A holder that exists but returns null fails here, naming the holder's class, rather than
        // at the inject call below.
        Preconditions.checkNotNull(fragmentInjector, "%s.supportFragmentInjector() returned null",
                hasSupportFragmentInjector.getClass());
        fragmentInjector.inject(fragment);
    }

    private static HasSupportFragmentInjector findHasFragmentInjector(Fragment fragment) {
        Fragment parentFragment = fragment;
        // The assignment inside the condition steps to the parent before the test, so the fragment
        // itself is never returned even when it implements the interface. The nearest ancestor
        // wins.
        while ((parentFragment = parentFragment.getParentFragment()) != null) {
            if (parentFragment instanceof HasSupportFragmentInjector) {
                return (HasSupportFragmentInjector) parentFragment;
            }
        }
        Activity activity = fragment.getActivity();
        if (activity instanceof HasSupportFragmentInjector) {
            return (HasSupportFragmentInjector) activity;
        }
        // getActivity() is null for a detached fragment, so the application is reached only
        // through an attached activity. A detached fragment with no holder among its parents falls
        // through to the throw.
        if (activity != null && activity.getApplication() instanceof HasSupportFragmentInjector) {
            return (HasSupportFragmentInjector) activity.getApplication();
        }
        throw new IllegalArgumentException(
                String.format("No injector was found for %s", fragment.getClass().getCanonicalName()));
    }

    private AndroidSupportInjection() {
    }
}
