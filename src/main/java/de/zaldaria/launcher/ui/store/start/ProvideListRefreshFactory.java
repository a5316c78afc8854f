/*
 * Supplies the refresh listener that ListMembersInjector.injectRefreshListener stores in
 * StartFragment, built by StoreProvider.createRefreshListener from the fragment and a
 * FirebaseAnalytics. get forwards the module and both providers to provideInstance, which resolves
 * the fragment before the analytics. proxyProvideListRefresh then calls the module and rejects a
 * null listener. Each get repeats the lookups and the module call.
 */
package de.zaldaria.launcher.ui.store.start;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideListRefreshFactory implements Factory<SwipeRefreshLayout.OnRefreshListener> {
  private final StoreProvider module;

  private final Provider<StartFragment> fragmentProvider;

  /**
   * Second input to createRefreshListener; it is queried once per get, after the fragment
   * provider.
   */
  private final Provider<FirebaseAnalytics> analyticsProvider;

  public ProvideListRefreshFactory(StoreProvider module,
      Provider<StartFragment> fragmentProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public SwipeRefreshLayout.OnRefreshListener get() {
    return provideInstance(module, fragmentProvider, analyticsProvider);
  }

  public static SwipeRefreshLayout.OnRefreshListener provideInstance(StoreProvider module,
      Provider<StartFragment> fragmentProvider, Provider<FirebaseAnalytics> analyticsProvider) {
    // Left-to-right evaluation means fragmentProvider.get always runs before
    // analyticsProvider.get.
    return proxyProvideListRefresh(module, fragmentProvider.get(), analyticsProvider.get());
  }

  public static ProvideListRefreshFactory create(StoreProvider module,
      Provider<StartFragment> fragmentProvider, Provider<FirebaseAnalytics> analyticsProvider) {
    // Only stores its arguments; neither provider is called until get.
    return new ProvideListRefreshFactory(module, fragmentProvider, analyticsProvider);
  }

  public static SwipeRefreshLayout.OnRefreshListener proxyProvideListRefresh(
      StoreProvider instance, StartFragment fragment, FirebaseAnalytics analytics) {
    // checkNotNull turns a null listener into a NullPointerException with this message rather than
    // returning it.
    return Preconditions.checkNotNull(instance.createRefreshListener(fragment, analytics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
