/*
 * Supplies SeeAllModule's AdapterFactory on request, built from a LayoutInflater and a
 * FirebaseAnalytics. get hands the stored module and both providers to provideInstance, which
 * resolves the two inputs. proxyProvideAdapterFactory then calls the module and rejects a null
 * result. Nothing is cached here, so every get asks both providers and the module again.
 */
package de.zaldaria.launcher.ui.store.seeall;

import android.view.LayoutInflater;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.zaldaria.launcher.ui.store.seeall.SeeAllModule.AdapterFactory;
import javax.inject.Provider;

public final class ProvideSeeAllAdapterFactory implements Factory<AdapterFactory> {
  private final SeeAllModule module;

  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<FirebaseAnalytics> analyticsProvider;

  public ProvideSeeAllAdapterFactory(SeeAllModule module, Provider<LayoutInflater> inflaterProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    this.module = module;
    this.inflaterProvider = inflaterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AdapterFactory get() {
    return provideInstance(module, inflaterProvider, analyticsProvider);
  }

  public static AdapterFactory provideInstance(SeeAllModule module,
      Provider<LayoutInflater> inflaterProvider, Provider<FirebaseAnalytics> analyticsProvider) {
    // Java evaluates arguments left to right, so the inflater provider is always queried before
    // the analytics provider.
    return proxyProvideAdapterFactory(module, inflaterProvider.get(), analyticsProvider.get());
  }

  /**
   * Static counterpart of the constructor; it only stores the providers, so no input is requested
   * until get runs.
   */
  public static ProvideSeeAllAdapterFactory create(SeeAllModule module,
      Provider<LayoutInflater> inflaterProvider, Provider<FirebaseAnalytics> analyticsProvider) {
    return new ProvideSeeAllAdapterFactory(module, inflaterProvider, analyticsProvider);
  }

  public static AdapterFactory proxyProvideAdapterFactory(SeeAllModule instance, LayoutInflater inflater,
      FirebaseAnalytics analytics) {
    // checkNotNull throws a NullPointerException with this message if provideAdapterFactory
    // returns null, so callers never receive null.
    return Preconditions.checkNotNull(instance.provideAdapterFactory(inflater, analytics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
