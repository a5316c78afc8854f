/*
 * Holds the subcomponent that member-injects SettingsFragment and its builder, which extends
 * AndroidInjector.Builder so the fragment instance is bound before injection.
 */
package de.zaldaria.launcher.activitymodules;

import dagger.android.AndroidInjector;
import de.zaldaria.launcher.ui.settings_screen.SettingsFragment;

/** Injector subcomponent for {@link SettingsFragment}. */
public abstract class SettingsFragmentModule {

	public interface SettingsFragmentSubcomponent
			extends AndroidInjector<SettingsFragment> {
        abstract class SettingsFragmentSubcomponentBuilder
        extends AndroidInjector.Builder<SettingsFragment> {}
	}
}
