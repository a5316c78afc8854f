/*
 * Supplies FirebaseAnalytics for the store screen by passing the StoreActivity from its provider
 * to StoreModule.provideFirebaseAnalytics. The factory keeps no result, so each get() resolves the
 * activity again and calls the module again.
 */
package de.zaldaria.launcher.ui.store;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideStoreAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final StoreModule module;

  /**
   * Read lazily on every get(), so the activity need not exist when create() is called.
   */
  private final Provider<StoreActivity> activityProvider;

  public ProvideStoreAnalyticsFactory(StoreModule module, Provider<StoreActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    return provideAnalytics(module, activityProvider);
  }

  public static FirebaseAnalytics provideAnalytics(StoreModule module,
      Provider<StoreActivity> activityProvider) {
    return provideAnalytics(module, activityProvider.get());
  }

  public static ProvideStoreAnalyticsFactory create(StoreModule module,
      Provider<StoreActivity> activityProvider) {
    return new ProvideStoreAnalyticsFactory(module, activityProvider);
  }

  public static FirebaseAnalytics provideAnalytics(StoreModule instance, StoreActivity activity) {
    // A null result from the module raises a NullPointerException with the message shown.
    return Preconditions.checkNotNull(instance.provideFirebaseAnalytics(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
