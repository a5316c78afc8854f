package de.zaldaria.launcher.activitymodules;

import dagger.android.AndroidInjector;
import de.zaldaria.launcher.ui.settings_screen.SettingsActivity;

/** Injector subcomponent for {@link SettingsActivity}. */
public abstract class SettingsScreenModule {

	/**
	 * Subcomponent for SettingsActivity, the activity this module targets.
	 */
	public interface SettingsScreenSubcomponent
			extends AndroidInjector<SettingsActivity> {
        /**
         * Builder that binds the SettingsActivity instance before injection.
         */
        abstract class SettingsScreenSubcomponentBuilder
        extends AndroidInjector.Builder<SettingsActivity> {}
	}
}
