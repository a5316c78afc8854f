/*
 * Dagger factory that builds the onboarding SlideAdapter. Each get() asks the activity and
 * EventBus providers for their current values and passes them to OnboardingModule.createAdapter,
 * so no adapter is cached here; create and the static helpers expose the same path to generated
 * code without holding a factory instance.
 */
package de.zaldaria.launcher.ui.onboarding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import daldavex.milan.eventbus.EventBus;

public final class ProvideSlideAdapterFactory implements Factory {
    private final OnboardingModule module;

    private final Provider<OnboardingActivity> activityProvider;

    private final Provider<EventBus> eventBusProvider;

    @Override
    public Object get() {
        return provideSlideAdapter();
    }

    public ProvideSlideAdapterFactory(OnboardingModule module, Provider<OnboardingActivity> activityProvider, Provider<EventBus> eventBusProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.eventBusProvider = eventBusProvider;
    }

    public SlideAdapter provideSlideAdapter() {
        return provideSlideAdapterFromProviders(this.module, this.activityProvider, this.eventBusProvider);
    }

    public static SlideAdapter provideSlideAdapterFromProviders(OnboardingModule module, Provider<OnboardingActivity> activityProvider, Provider<EventBus> eventBusProvider) {
        // Both providers are read before the module is called, activity first, then the event bus.
        return provideSlideAdapterInstance(module, activityProvider.get(), eventBusProvider.get());
    }

    public static ProvideSlideAdapterFactory create(OnboardingModule module, Provider<OnboardingActivity> activityProvider, Provider<EventBus> eventBusProvider) {
        return new ProvideSlideAdapterFactory(module, activityProvider, eventBusProvider);
    }

    public static SlideAdapter provideSlideAdapterInstance(OnboardingModule module, OnboardingActivity activity, EventBus eventBus) {
        // A null adapter from the module triggers a NullPointerException with this message instead
        // of reaching the onboarding screen.
        return Preconditions.checkNotNull(module.createAdapter(activity, eventBus), "Cannot return null from a non-@Nullable @Provides method");
    }
}
