/*
 * Dagger factory that supplies a FirebaseAnalytics instance for the details screen. get() resolves
 * the activity from its provider on every call and hands it to
 * DetailsModule.provideFirebaseAnalytics, so nothing is cached here; the static overloads let
 * generated code reach the same path without holding a factory instance.
 */
package de.zaldaria.launcher.ui.details;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideDetailsAnalyticsFactory implements Factory {
    private final DetailsModule module;

    private final Provider<DetailsActivity> activityProvider;

    @Override
    public Object get() {
        return provideAnalytics();
    }

    public ProvideDetailsAnalyticsFactory(DetailsModule module, Provider<DetailsActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    public FirebaseAnalytics provideAnalytics() {
        return provideAnalytics(this.module, this.activityProvider);
    }

    public static FirebaseAnalytics provideAnalytics(DetailsModule module, Provider<DetailsActivity> activityProvider) {
        return provideAnalytics(module, activityProvider.get());
    }

    public static ProvideDetailsAnalyticsFactory create(DetailsModule module, Provider<DetailsActivity> activityProvider) {
        return new ProvideDetailsAnalyticsFactory(module, activityProvider);
    }

    public static FirebaseAnalytics provideAnalytics(DetailsModule module, DetailsActivity activity) {
        // A null result from the module is rejected with a NullPointerException carrying this
        // message rather than being injected.
        return Preconditions.checkNotNull(module.provideFirebaseAnalytics(activity), "Cannot return null from a non-@Nullable @Provides method");
    }
}
