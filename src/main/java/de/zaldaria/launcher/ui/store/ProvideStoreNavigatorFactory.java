/*
 * Creates the StoreNavigator by handing the StoreActivity from its provider to
 * StoreModule.provideStoreNavigator. Each get() repeats the lookup and the module call.
 */
package de.zaldaria.launcher.ui.store;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideStoreNavigatorFactory implements Factory<StoreNavigator> {
  private final StoreModule module;

  private final Provider<StoreActivity> activityProvider;

  public ProvideStoreNavigatorFactory(StoreModule module, Provider<StoreActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public StoreNavigator get() {
    return provideNavigator(module, activityProvider);
  }

  public static StoreNavigator provideNavigator(StoreModule module,
      Provider<StoreActivity> activityProvider) {
    // The provider is read here, once per call, so an unscoped activity binding could differ
    // between requests.
    return provideNavigator(module, activityProvider.get());
  }

  public static ProvideStoreNavigatorFactory create(StoreModule module,
      Provider<StoreActivity> activityProvider) {
    return new ProvideStoreNavigatorFactory(module, activityProvider);
  }

  public static StoreNavigator provideNavigator(StoreModule instance, StoreActivity activity) {
    // The module method is provideStoreNavigator; a null from it throws NullPointerException with
    // this message.
    return Preconditions.checkNotNull(instance.provideStoreNavigator(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
