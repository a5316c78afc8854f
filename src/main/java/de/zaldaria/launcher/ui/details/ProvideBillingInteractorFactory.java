/*
 * Builds a BillingInteractor on demand from the details activity, the store API and Firebase auth.
 * get() goes through the instance method to the static overload that pulls one value from each
 * provider. That overload then calls the last one, which calls the module and rejects null.
 * Nothing is cached here, so each get() asks the providers and the module again.
 */
package de.zaldaria.launcher.ui.details;

import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.zaldaria.launcher.billing.BillingInteractor;
import de.zaldaria.launcher.data.api.StoreApi;
import javax.inject.Provider;

/**
 * Provides the billing interactor through the module's provideInAppBillingInteractor.
 */
public final class ProvideBillingInteractorFactory implements Factory {
    private final DetailsModule module;

    private final Provider<DetailsActivity> activityProvider;

    private final Provider<StoreApi> storeApiProvider;

    private final Provider<FirebaseAuth> firebaseAuthProvider;

    @Override
    public Object get() {
        return provideBillingInteractor();
    }

    public ProvideBillingInteractorFactory(DetailsModule module, Provider<DetailsActivity> activityProvider, Provider<StoreApi> storeApiProvider, Provider<FirebaseAuth> firebaseAuthProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
        this.storeApiProvider = storeApiProvider;
        this.firebaseAuthProvider = firebaseAuthProvider;
    }

    public BillingInteractor provideBillingInteractor() {
        return provideBillingInteractor(this.module, this.activityProvider, this.storeApiProvider, this.firebaseAuthProvider);
    }

    /**
     * The providers are asked in argument order: activity, then store API, then Firebase auth.
     */
    public static BillingInteractor provideBillingInteractor(DetailsModule module, Provider<DetailsActivity> activityProvider, Provider<StoreApi> storeApiProvider, Provider<FirebaseAuth> firebaseAuthProvider) {
        return provideBillingInteractor(module, activityProvider.get(), storeApiProvider.get(), firebaseAuthProvider.get());
    }

    /**
     * Only stores the module and providers; nothing is fetched until get().
     */
    public static ProvideBillingInteractorFactory create(DetailsModule module, Provider<DetailsActivity> activityProvider, Provider<StoreApi> storeApiProvider, Provider<FirebaseAuth> firebaseAuthProvider) {
        return new ProvideBillingInteractorFactory(module, activityProvider, storeApiProvider, firebaseAuthProvider);
    }

    /**
     * checkNotNull throws a NullPointerException carrying the message if the module returns null.
     */
    public static BillingInteractor provideBillingInteractor(DetailsModule module, DetailsActivity activity, StoreApi storeApi, FirebaseAuth firebaseAuth) {
        return Preconditions.checkNotNull(module.provideInAppBillingInteractor(activity, storeApi, firebaseAuth), "Cannot return null from a non-@Nullable @Provides method");
    }
}
