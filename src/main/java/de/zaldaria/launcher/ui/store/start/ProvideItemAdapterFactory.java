/*
 * Supplies the AdapterFactory that ListMembersInjector.injectAdapter stores in StartFragment;
 * StoreProvider.createAdapterFactory builds it from a LayoutInflater and a FirebaseAnalytics. get
 * forwards to provideInstance, which queries the inflater provider before the analytics provider.
 * proxyProvideItemAdapter then calls the module and rejects null. Both inputs are fetched again on
 * every get.
 */
package de.zaldaria.launcher.ui.store.start;

import android.view.LayoutInflater;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.zaldaria.launcher.ui.store.start.StoreProvider.AdapterFactory;
import javax.inject.Provider;

public final class ProvideItemAdapterFactory implements Factory<AdapterFactory> {
  private final StoreProvider module;

  private final Provider<LayoutInflater> inflaterProvider;

  private final Provider<FirebaseAnalytics> analyticsProvider;

  public ProvideItemAdapterFactory(StoreProvider module, Provider<LayoutInflater> inflaterProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    this.module = module;
    this.inflaterProvider = inflaterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public AdapterFactory get() {
    return provideInstance(module, inflaterProvider, analyticsProvider);
  }

  public static AdapterFactory provideInstance(StoreProvider module,
      Provider<LayoutInflater> inflaterProvider, Provider<FirebaseAnalytics> analyticsProvider) {
    // Java's left-to-right evaluation fixes the order: the inflater is resolved first, then the
    // analytics.
    return proxyProvideItemAdapter(module, inflaterProvider.get(), analyticsProvider.get());
  }

  public static ProvideItemAdapterFactory create(StoreProvider module,
      Provider<LayoutInflater> inflaterProvider, Provider<FirebaseAnalytics> analyticsProvider) {
    // Static counterpart of the constructor; it stores the providers without calling them.
    return new ProvideItemAdapterFactory(module, inflaterProvider, analyticsProvider);
  }

  public static AdapterFactory proxyProvideItemAdapter(StoreProvider instance,
      LayoutInflater inflater, FirebaseAnalytics analytics) {
    // A null from createAdapterFactory becomes a NullPointerException with this message, so
    // injectAdapter never receives null from this path.
    return Preconditions.checkNotNull(instance.createAdapterFactory(inflater, analytics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
