/*
 * Builds a FirebaseAuthInteractor for the details activity from the module, Firebase auth, the
 * event bus and the theme repository. get() goes to the instance method, then to the static
 * overload that resolves each provider once. From there it reaches the overload that calls the
 * module's provideFirebaseAuthInteractor and rejects null. Nothing is cached, so every get() asks
 * the providers and the module again.
 */
package de.zaldaria.launcher.ui.details;

import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.zaldaria.launcher.data.ThemeRepository;
import de.zaldaria.launcher.ui.FirebaseAuthInteractor;
import javax.inject.Provider;
import daldavex.milan.eventbus.EventBus;

/**
 * Provides the Firebase auth interactor that runs sign-in on the details screen.
 */
public final class ProvideDetailsSignInControllerFactory implements Factory {
    private final DetailsModule module;

    private final Provider<DetailsActivity> activityProvider;

    private final Provider<FirebaseAuth> firebaseAuthProvider;

    private final Provider<EventBus> eventBusProvider;

    private final Provider<ThemeRepository> themeRepositoryProvider;

    @Override
    public Object get() {
        return provideSignInController();
    }

    public ProvideDetailsSignInControllerFactory(DetailsModule module, Provider<DetailsActivity> activityProvider, Provider<FirebaseAuth> firebaseAuthProvider, Provider<EventBus> eventBusProvider, Provider<ThemeRepository> themeRepositoryProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.firebaseAuthProvider = firebaseAuthProvider;
        this.eventBusProvider = eventBusProvider;
        this.themeRepositoryProvider = themeRepositoryProvider;
    }

    /**
     * The SignInController names on this class's methods lead to the module method
     * provideFirebaseAuthInteractor; the names differ, but the result type is the same.
     */
    public FirebaseAuthInteractor provideSignInController() {
        return provideSignInController(this.module, this.activityProvider, this.firebaseAuthProvider, this.eventBusProvider, this.themeRepositoryProvider);
    }

    /**
     * Providers are resolved left to right: activity, Firebase auth, event bus, theme repository;
     * a throwing provider stops the rest.
     */
    public static FirebaseAuthInteractor provideSignInController(DetailsModule module, Provider<DetailsActivity> activityProvider, Provider<FirebaseAuth> firebaseAuthProvider, Provider<EventBus> eventBusProvider, Provider<ThemeRepository> themeRepositoryProvider) {
        return provideSignInController(module, activityProvider.get(), firebaseAuthProvider.get(), eventBusProvider.get(), themeRepositoryProvider.get());
    }

    public static ProvideDetailsSignInControllerFactory create(DetailsModule module, Provider<DetailsActivity> activityProvider, Provider<FirebaseAuth> firebaseAuthProvider, Provider<EventBus> eventBusProvider, Provider<ThemeRepository> themeRepositoryProvider) {
        return new ProvideDetailsSignInControllerFactory(module, activityProvider, firebaseAuthProvider, eventBusProvider, themeRepositoryProvider);
    }

    /**
     * checkNotNull throws a NullPointerException with the message when the module returns null.
     */
    public static FirebaseAuthInteractor provideSignInController(DetailsModule module, DetailsActivity activity, FirebaseAuth firebaseAuth, EventBus eventBus, ThemeRepository themeRepository) {
        return Preconditions.checkNotNull(module.provideFirebaseAuthInteractor(activity, firebaseAuth, eventBus, themeRepository), "Cannot return null from a non-@Nullable @Provides method");
    }
}
