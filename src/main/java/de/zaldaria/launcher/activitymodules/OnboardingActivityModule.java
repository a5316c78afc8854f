package de.zaldaria.launcher.activitymodules;

import dagger.android.AndroidInjector;
import de.zaldaria.launcher.ui.onboarding.OnboardingActivity;

/** Injector subcomponent for {@link OnboardingActivity}. */
public abstract class OnboardingActivityModule {

	/**
	 * Subcomponent that performs member injection into OnboardingActivity.
	 */
	public interface OnboardingActivitySubcomponent
			extends AndroidInjector<OnboardingActivity> {
        /**
         * Builder that binds the OnboardingActivity being injected.
         */
        abstract class OnboardingActivitySubcomponentBuilder
        extends AndroidInjector.Builder<OnboardingActivity> {}
	}
}
