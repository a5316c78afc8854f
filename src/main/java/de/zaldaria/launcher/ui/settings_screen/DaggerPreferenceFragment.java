package de.zaldaria.launcher.ui.settings_screen;

import android.app.Fragment;
import android.content.Context;
import android.preference.PreferenceFragment;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasFragmentInjector;

/**
 * A framework PreferenceFragment that is injected by Dagger when it is attached and injects its
 * child fragments. DaggerPreferenceFragment_MembersInjector sets the child fragment injector.
 */
public abstract class DaggerPreferenceFragment extends PreferenceFragment
        implements HasFragmentInjector {

    /**
     * Package-private so the members injector can assign it; null until onAttach has injected.
     */
    DispatchingAndroidInjector<Fragment> childFragmentInjector;

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so the injected fields are set before the
        // framework's attach work.
        AndroidInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public AndroidInjector<Fragment> fragmentInjector() {
        return childFragmentInjector;
    }
}
