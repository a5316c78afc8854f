/*
 * Supplies the SwipeRefreshLayout.OnRefreshListener that SeeAllModule.provideRefreshListener
 * builds from a SeeAllFragment and a FirebaseAnalytics. get forwards the module and both providers
 * to provideInstance, which resolves the fragment first and the analytics second.
 * proxyProvideRefreshListener then calls the module and rejects a null listener. No listener is
 * cached, so each get can produce a new one.
 */
package de.zaldaria.launcher.ui.store.seeall;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSeeAllRefreshListenerFactory implements Factory<SwipeRefreshLayout.OnRefreshListener> {
  private final SeeAllModule module;

  private final Provider<SeeAllFragment> fragmentProvider;

  /**
   * Second input to provideRefreshListener; it is queried once per get, after the fragment
   * provider.
   */
  private final Provider<FirebaseAnalytics> analyticsProvider;

  public ProvideSeeAllRefreshListenerFactory(SeeAllModule module,
      Provider<SeeAllFragment> fragmentProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public SwipeRefreshLayout.OnRefreshListener get() {
    return provideInstance(module, fragmentProvider, analyticsProvider);
  }

  public static SwipeRefreshLayout.OnRefreshListener provideInstance(SeeAllModule module,
      Provider<SeeAllFragment> fragmentProvider, Provider<FirebaseAnalytics> analyticsProvider) {
    // Argument order fixes the lookup order: fragmentProvider.get runs before
    // analyticsProvider.get.
    return proxyProvideRefreshListener(module, fragmentProvider.get(), analyticsProvider.get());
  }

  public static ProvideSeeAllRefreshListenerFactory create(SeeAllModule module,
      Provider<SeeAllFragment> fragmentProvider, Provider<FirebaseAnalytics> analyticsProvider) {
    // Static counterpart of the constructor; neither provider is called here.
    return new ProvideSeeAllRefreshListenerFactory(module, fragmentProvider, analyticsProvider);
  }

  public static SwipeRefreshLayout.OnRefreshListener proxyProvideRefreshListener(SeeAllModule instance,
      SeeAllFragment fragment, FirebaseAnalytics analytics) {
    // checkNotNull makes a null listener from the module fail with a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(instance.provideRefreshListener(fragment, analytics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
