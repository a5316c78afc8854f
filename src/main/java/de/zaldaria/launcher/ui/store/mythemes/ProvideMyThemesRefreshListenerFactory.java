/*
 * Creates a SwipeRefreshLayout.OnRefreshListener from a MyThemesFragment and a FirebaseAnalytics,
 * each taken from its own provider. get() forwards the held module and providers to
 * provideRefreshListener. That method resolves both providers and passes them to
 * proxyProvideRefreshListener, which asks MyThemesModule for the listener and throws if it is
 * null. This class caches nothing, so each get() returns what the module yields for that call.
 */
package de.zaldaria.launcher.ui.store.mythemes;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideMyThemesRefreshListenerFactory implements Factory<SwipeRefreshLayout.OnRefreshListener> {
  private final MyThemesModule module;

  private final Provider<MyThemesFragment> provider;

  /**
   * Analytics arrives through a provider like the fragment, so both are only resolved when get()
   * runs.
   */
  private final Provider<FirebaseAnalytics> analyticsProvider;

  public ProvideMyThemesRefreshListenerFactory(MyThemesModule module,
      Provider<MyThemesFragment> provider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    this.module = module;
    this.provider = provider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override public SwipeRefreshLayout.OnRefreshListener get() {
    return provideRefreshListener(module, provider, analyticsProvider);
  }

  public static SwipeRefreshLayout.OnRefreshListener provideRefreshListener(MyThemesModule module,
      Provider<MyThemesFragment> provider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    // Left-to-right evaluation resolves the fragment first, then analytics, on every call.
    return proxyProvideRefreshListener(module, provider.get(), analyticsProvider.get());
  }

  public static ProvideMyThemesRefreshListenerFactory create(MyThemesModule module,
      Provider<MyThemesFragment> provider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    // Equivalent to the constructor; it only stores the module and the two providers.
    return new ProvideMyThemesRefreshListenerFactory(module, provider, analyticsProvider);
  }

  public static SwipeRefreshLayout.OnRefreshListener proxyProvideRefreshListener(
      MyThemesModule instance, MyThemesFragment myThemesFragment, FirebaseAnalytics analytics) {
    // A null listener from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.provideRefreshListener(myThemesFragment, analytics),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
