/*
 * Supplies a FirebaseAnalytics built by StoreProvider.provideAnalytics from a StartFragment;
 * ProvideItemAdapterFactory and ProvideListRefreshFactory each take this type as an input. get
 * resolves the fragment through provideInstance, then proxyProvideListAnalytics calls the module
 * and rejects null.
 */
package de.zaldaria.launcher.ui.store.start;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideListAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final StoreProvider module;

  private final Provider<StartFragment> fragmentProvider;

  public ProvideListAnalyticsFactory(StoreProvider module, Provider<StartFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    return provideInstance(module, fragmentProvider);
  }

  public static FirebaseAnalytics provideInstance(StoreProvider module,
      Provider<StartFragment> fragmentProvider) {
    // The fragment provider is queried afresh each time, so repeated get calls each reach the
    // module.
    return proxyProvideListAnalytics(module, fragmentProvider.get());
  }

  public static ProvideListAnalyticsFactory create(StoreProvider module,
      Provider<StartFragment> fragmentProvider) {
    return new ProvideListAnalyticsFactory(module, fragmentProvider);
  }

  public static FirebaseAnalytics proxyProvideListAnalytics(StoreProvider instance,
      StartFragment fragment) {
    // checkNotNull throws a NullPointerException with this message if provideAnalytics returns
    // null.
    return Preconditions.checkNotNull(instance.provideAnalytics(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
