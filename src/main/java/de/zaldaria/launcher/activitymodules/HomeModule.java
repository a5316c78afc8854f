package de.zaldaria.launcher.activitymodules;

import dagger.android.AndroidInjector;
import de.zaldaria.launcher.ui.onboarding.OnboardingActivity;

/** Injector subcomponent for {@link OnboardingActivity}. */
public abstract class HomeModule {

	/**
	 * Despite the module name, this subcomponent injects OnboardingActivity.
	 */
	public interface HomeSubcomponent
			extends AndroidInjector<OnboardingActivity> {
        /**
         * Builder that binds the OnboardingActivity being injected.
         */
        abstract class HomeSubcomponentBuilder
        extends AndroidInjector.Builder<OnboardingActivity> {}
	}
}
