/*
 * Declares the AndroidInjector subcomponent whose target type is ThermsAndConditionsActivity,
 * although the module and subcomponent names say TermsAndConditions; its nested builder extends
 * AndroidInjector.Builder for the same activity.
 */
package de.zaldaria.launcher.activitymodules;

import dagger.android.AndroidInjector;
import de.zaldaria.launcher.ui.settings_screen.therms_and_conditions_screen.ThermsAndConditionsActivity;

/** Injector subcomponent for {@link ThermsAndConditionsActivity}. */
public abstract class TermsAndConditionsModule {

	public interface TermsAndConditionsSubcomponent
			extends AndroidInjector<ThermsAndConditionsActivity> {
        abstract class TermsAndConditionsSubcomponentBuilder
        extends AndroidInjector.Builder<ThermsAndConditionsActivity> {}
	}
}
