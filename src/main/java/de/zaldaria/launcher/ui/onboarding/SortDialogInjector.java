package de.zaldaria.launcher.ui.onboarding;

import de.zaldaria.launcher.data.GeneralPreferences;
import daldavex.milan.eventbus.EventBus;

/**
 * Assigns dependencies straight onto fields of the onboarding activity; those fields must stay
 * non-private for this to compile.
 */
public final class SortDialogInjector {
    public static void setSession(OnboardingActivity instance, SlideAdapter session) {
        instance.pagerAdapter = session;
    }

    public static void setDataSource(OnboardingActivity instance, GeneralPreferences dataSource) {
        instance.generalPreferences = dataSource;
    }

    public static void setEventBus(OnboardingActivity instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }
}
