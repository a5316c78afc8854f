/*
 * Writes the onboarding activity's slide adapter, general preferences and event bus into its
 * fields, one static method each; the slide adapter lands in bottomSheetSlidesViewPagerAdapter.
 */
package de.zaldaria.launcher.ui.onboarding;

import de.zaldaria.launcher.data.GeneralPreferences;
import daldavex.milan.eventbus.EventBus;

public final class OnboardingActivityMembersInjector {
    public static void injectSlideAdapter(OnboardingActivity instance, SlideAdapter slideAdapter) {
        instance.bottomSheetSlidesViewPagerAdapter = slideAdapter;
    }

    public static void injectGeneralPreferences(OnboardingActivity instance, GeneralPreferences generalPreferences) {
        instance.generalPreferences = generalPreferences;
    }

    public static void injectEventBus(OnboardingActivity instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }
}
