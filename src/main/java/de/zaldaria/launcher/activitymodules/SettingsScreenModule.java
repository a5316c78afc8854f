package de.zaldaria.launcher.activitymodules;

import dagger.android.AndroidInjector;
import de.zaldaria.launcher.ui.settings_screen.SettingsActivity2;

/** Injector subcomponent for {@link SettingsActivity2}. */
public abstract class SettingsScreenModule {

	/**
	 * Subcomponent for SettingsActivity2, the activity this module targets.
	 */
	public interface SettingsScreenSubcomponent
			extends AndroidInjector<SettingsActivity2> {
        /**
         * Builder that binds the SettingsActivity2 instance before injection.
         */
        abstract class SettingsScreenSubcomponentBuilder
        extends AndroidInjector.Builder<SettingsActivity2> {}
	}
}
