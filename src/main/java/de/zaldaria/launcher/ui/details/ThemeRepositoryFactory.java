package de.zaldaria.launcher.ui.details;

import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.zaldaria.launcher.billing.BillingInteractor;
import de.zaldaria.launcher.data.api.StoreApi;
import javax.inject.Provider;

/**
 * Despite its name, this factory provides the billing interactor through
 * provideInAppBillingInteractor.
 */
public final class ThemeRepositoryFactory implements Factory {
    private final DetailsModule module;

    private final Provider<DetailsActivity> activityProvider;

    private final Provider<StoreApi> storeApiProvider;

    private final Provider<FirebaseAuth> firebaseAuthProvider;

    @Override
    public Object get() {
        return provideThemeRepository();
    }

    public ThemeRepositoryFactory(DetailsModule module, Provider<DetailsActivity> activityProvider, Provider<StoreApi> storeApiProvider, Provider<FirebaseAuth> firebaseAuthProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.storeApiProvider = storeApiProvider;
        this.firebaseAuthProvider = firebaseAuthProvider;
    }

    public BillingInteractor provideThemeRepository() {
        return provideThemeRepository(this.module, this.activityProvider, this.storeApiProvider, this.firebaseAuthProvider);
    }

    public static BillingInteractor provideThemeRepository(DetailsModule module, Provider<DetailsActivity> activityProvider, Provider<StoreApi> storeApiProvider, Provider<FirebaseAuth> firebaseAuthProvider) {
        // Resolves all three providers on each call.
        return provideThemeRepository(module, activityProvider.get(), storeApiProvider.get(), firebaseAuthProvider.get());
    }

    public static ThemeRepositoryFactory create(DetailsModule module, Provider<DetailsActivity> activityProvider, Provider<StoreApi> storeApiProvider, Provider<FirebaseAuth> firebaseAuthProvider) {
        return new ThemeRepositoryFactory(module, activityProvider, storeApiProvider, firebaseAuthProvider);
    }

    public static BillingInteractor provideThemeRepository(DetailsModule module, DetailsActivity activity, StoreApi storeApi, FirebaseAuth firebaseAuth) {
        // Fails fast with this message if the module returns null.
        return Preconditions.checkNotNull(module.provideInAppBillingInteractor(activity, storeApi, firebaseAuth), "Cannot return null from a non-@Nullable @Provides method");
    }
}
