package de.zaldaria.launcher.ui.onboarding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import daldavex.milan.eventbus.EventBus;

/**
 * Dagger factory that builds the slide adapter for onboarding from the module and two providers.
 */
public final class ProvideSlideAdapterFactory implements Factory {
    private final OnboardingModule module;

    private final Provider<OnboardingActivity> dialogProvider;

    private final Provider<EventBus> authProvider;

    @Override
    public Object get() {
        return provideSortDialog();
    }

    public ProvideSlideAdapterFactory(OnboardingModule module, Provider<OnboardingActivity> dialogProvider, Provider<EventBus> authProvider) {
        this.module = module;
        this.dialogProvider = dialogProvider;
        this.authProvider = authProvider;
    }

    public SlideAdapter provideSortDialog() {
        return provideSortDialogFromProviders(this.module, this.dialogProvider, this.authProvider);
    }

    public static SlideAdapter provideSortDialogFromProviders(OnboardingModule module, Provider<OnboardingActivity> dialogProvider, Provider<EventBus> authProvider) {
        // Each provider is read on every call, so each call gets whatever instance the provider
        // hands out.
        return provideSortDialogInstance(module, dialogProvider.get(), authProvider.get());
    }

    public static ProvideSlideAdapterFactory create(OnboardingModule module, Provider<OnboardingActivity> dialogProvider, Provider<EventBus> authProvider) {
        return new ProvideSlideAdapterFactory(module, dialogProvider, authProvider);
    }

    public static SlideAdapter provideSortDialogInstance(OnboardingModule module, OnboardingActivity dialog, EventBus eventBus) {
        // Fails fast with this message if the module returns null, since the binding is not
        // nullable.
        return Preconditions.checkNotNull(module.createAdapter(dialog, eventBus), "Cannot return null from a non-@Nullable @Provides method");
    }
}
