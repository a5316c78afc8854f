/*
 * Assembles a DetailsInteractor from the details module and ten dependency providers, among them
 * the billing interactor and the Firebase auth interactor. get() calls the instance method, which
 * hands the stored providers to the static overload. That overload resolves every provider once,
 * and the last overload passes the ten values to the module's provideDetailsInteractor and rejects
 * a null result. Nothing is cached, so every get() resolves all ten providers and calls the module
 * again. A failure in any provider stops the build before the module is reached.
 */
package de.zaldaria.launcher.ui.details;

import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.zaldaria.launcher.ViewModelFactory;
import de.zaldaria.launcher.billing.BillingInteractor;
import de.zaldaria.launcher.data.CloudBackedPreferences;
import de.zaldaria.launcher.data.GeneralPreferences;
import de.zaldaria.launcher.data.ThemeRepository;
import de.zaldaria.launcher.data.api.StatisticsApi;
import de.zaldaria.launcher.ui.FirebaseAuthInteractor;
import javax.inject.Provider;
import daldavex.milan.eventbus.EventBus;

/**
 * Holds the module and the providers for the factory's whole life; create and the constructor only
 * store them.
 */
public final class ProvideDetailsInteractorFactory implements Factory {
    private final DetailsModule module;

    private final Provider<DetailsActivity> activityProvider;

    private final Provider<StatisticsApi> statisticsApiProvider;

    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    private final Provider<ThemeRepository> themeRepositoryProvider;

    private final Provider<GeneralPreferences> generalPreferencesProvider;

    private final Provider<CloudBackedPreferences> cloudBackedPreferencesProvider;

    private final Provider<FirebaseAuth> firebaseAuthProvider;

    private final Provider<EventBus> eventBusProvider;

    /**
     * The billing interactor also arrives through a provider, so each get() here resolves a
     * billing interactor as well.
     */
    private final Provider<BillingInteractor> billingInteractorProvider;

    private final Provider<FirebaseAuthInteractor> firebaseAuthInteractorProvider;

    /**
     * Returns the DetailsInteractor typed as a plain Object, because get() here is declared with
     * that return type.
     */
    @Override
    public Object get() {
        return provideDetailsInteractor();
    }

    /**
     * Stores the eleven arguments as given without checking them; a null provider fails only when
     * get() reaches it.
     */
    public ProvideDetailsInteractorFactory(DetailsModule module, Provider<DetailsActivity> activityProvider, Provider<StatisticsApi> statisticsApiProvider, Provider<ViewModelFactory> viewModelFactoryProvider, Provider<ThemeRepository> themeRepositoryProvider, Provider<GeneralPreferences> generalPreferencesProvider, Provider<CloudBackedPreferences> cloudBackedPreferencesProvider, Provider<FirebaseAuth> firebaseAuthProvider, Provider<EventBus> eventBusProvider, Provider<BillingInteractor> billingInteractorProvider, Provider<FirebaseAuthInteractor> firebaseAuthInteractorProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.statisticsApiProvider = statisticsApiProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.themeRepositoryProvider = themeRepositoryProvider;
        this.generalPreferencesProvider = generalPreferencesProvider;
        this.cloudBackedPreferencesProvider = cloudBackedPreferencesProvider;
        this.firebaseAuthProvider = firebaseAuthProvider;
        this.eventBusProvider = eventBusProvider;
        this.billingInteractorProvider = billingInteractorProvider;
        this.firebaseAuthInteractorProvider = firebaseAuthInteractorProvider;
    }

    public DetailsInteractor provideDetailsInteractor() {
        return provideDetailsInteractor(this.module, this.activityProvider, this.statisticsApiProvider, this.viewModelFactoryProvider, this.themeRepositoryProvider, this.generalPreferencesProvider, this.cloudBackedPreferencesProvider, this.firebaseAuthProvider, this.eventBusProvider, this.billingInteractorProvider, this.firebaseAuthInteractorProvider);
    }

    /**
     * Java evaluates the get() calls left to right, so the activity is resolved first and the
     * Firebase auth interactor last; if any get() throws, the providers after it are not called.
     */
    public static DetailsInteractor provideDetailsInteractor(DetailsModule module, Provider<DetailsActivity> activityProvider, Provider<StatisticsApi> statisticsApiProvider, Provider<ViewModelFactory> viewModelFactoryProvider, Provider<ThemeRepository> themeRepositoryProvider, Provider<GeneralPreferences> generalPreferencesProvider, Provider<CloudBackedPreferences> cloudBackedPreferencesProvider, Provider<FirebaseAuth> firebaseAuthProvider, Provider<EventBus> eventBusProvider, Provider<BillingInteractor> billingInteractorProvider, Provider<FirebaseAuthInteractor> firebaseAuthInteractorProvider) {
        return provideDetailsInteractor(module, activityProvider.get(), statisticsApiProvider.get(), viewModelFactoryProvider.get(), themeRepositoryProvider.get(), generalPreferencesProvider.get(), cloudBackedPreferencesProvider.get(), firebaseAuthProvider.get(), eventBusProvider.get(), billingInteractorProvider.get(), firebaseAuthInteractorProvider.get());
    }

    /**
     * Same as the constructor; the factory fetches nothing until get().
     */
    public static ProvideDetailsInteractorFactory create(DetailsModule module, Provider<DetailsActivity> activityProvider, Provider<StatisticsApi> statisticsApiProvider, Provider<ViewModelFactory> viewModelFactoryProvider, Provider<ThemeRepository> themeRepositoryProvider, Provider<GeneralPreferences> generalPreferencesProvider, Provider<CloudBackedPreferences> cloudBackedPreferencesProvider, Provider<FirebaseAuth> firebaseAuthProvider, Provider<EventBus> eventBusProvider, Provider<BillingInteractor> billingInteractorProvider, Provider<FirebaseAuthInteractor> firebaseAuthInteractorProvider) {
        return new ProvideDetailsInteractorFactory(module, activityProvider, statisticsApiProvider, viewModelFactoryProvider, themeRepositoryProvider, generalPreferencesProvider, cloudBackedPreferencesProvider, firebaseAuthProvider, eventBusProvider, billingInteractorProvider, firebaseAuthInteractorProvider);
    }

    /**
     * The ten values are passed to the module in its parameter order, and since all ten types
     * differ, a swapped argument does not compile. checkNotNull throws a NullPointerException with
     * the message if the module returns null.
     */
    public static DetailsInteractor provideDetailsInteractor(DetailsModule module, DetailsActivity activity, StatisticsApi statisticsApi, ViewModelFactory viewModelFactory, ThemeRepository themeRepository, GeneralPreferences generalPreferences, CloudBackedPreferences cloudBackedPreferences, FirebaseAuth firebaseAuth, EventBus eventBus, BillingInteractor billingInteractor, FirebaseAuthInteractor firebaseAuthInteractor) {
        return Preconditions.checkNotNull(module.provideDetailsInteractor(activity, statisticsApi, viewModelFactory, themeRepository, generalPreferences, cloudBackedPreferences, firebaseAuth, eventBus, billingInteractor, firebaseAuthInteractor), "Cannot return null from a non-@Nullable @Provides method");
    }
}
