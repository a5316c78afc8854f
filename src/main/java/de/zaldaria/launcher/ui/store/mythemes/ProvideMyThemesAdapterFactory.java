/*
 * Builds a MyThemesModule.AdapterFactory from two dependencies, a LayoutInflater and a
 * FirebaseAnalytics, each taken from its own provider. get() forwards the held module and
 * providers to provideAdapterFactory. That method resolves both providers and passes the results
 * to proxyProvideAdapterFactory, which invokes the module and throws if it gets null back. No
 * result is stored, so every get() returns whatever the module produces for that call.
 */
package de.zaldaria.launcher.ui.store.mythemes;

import android.view.LayoutInflater;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideMyThemesAdapterFactory implements Factory<MyThemesModule.AdapterFactory> {
  private final MyThemesModule module;

  /**
   * Both dependency providers are kept as providers rather than values, so nothing is created
   * until get() is called.
   */
  private final Provider<LayoutInflater> layoutInflaterProvider;

  private final Provider<FirebaseAnalytics> analyticsProvider;

  public ProvideMyThemesAdapterFactory(MyThemesModule module,
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    this.module = module;
    this.layoutInflaterProvider = layoutInflaterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override public MyThemesModule.AdapterFactory get() {
    return provideAdapterFactory(module, layoutInflaterProvider, analyticsProvider);
  }

  public static MyThemesModule.AdapterFactory provideAdapterFactory(MyThemesModule module,
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    // Java evaluates arguments left to right, so the inflater provider is queried before the
    // analytics provider on each call.
    return proxyProvideAdapterFactory(module, layoutInflaterProvider.get(),
        analyticsProvider.get());
  }

  public static ProvideMyThemesAdapterFactory create(MyThemesModule module,
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    // Same as calling the constructor: the arguments are only stored, and none of the providers is
    // touched yet.
    return new ProvideMyThemesAdapterFactory(module, layoutInflaterProvider, analyticsProvider);
  }

  public static MyThemesModule.AdapterFactory proxyProvideAdapterFactory(MyThemesModule instance,
      LayoutInflater layoutInflater, FirebaseAnalytics analytics) {
    // A null from the module becomes a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(instance.provideAdapterFactory(layoutInflater, analytics),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
