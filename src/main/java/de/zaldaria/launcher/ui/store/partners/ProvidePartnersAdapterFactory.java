/*
 * Builds a PartnersModule.AdapterFactory from three dependencies: a LayoutInflater, an EventBus
 * and a FirebaseAnalytics, each behind its own provider. get() passes the stored module and
 * providers to provideAdapterFactory. That method resolves all three providers and calls
 * proxyProvideAdapterFactory, which asks the module for the adapter factory and throws on null.
 * Nothing is cached, so each get() queries every provider and the module again.
 */
package de.zaldaria.launcher.ui.store.partners;

import android.view.LayoutInflater;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import daldavex.milan.eventbus.EventBus;
import de.zaldaria.launcher.ui.store.officiallicensedpartners.PartnersModule;

public final class ProvidePartnersAdapterFactory implements Factory<PartnersModule.AdapterFactory> {
  private final PartnersModule module;

  private final Provider<LayoutInflater> layoutInflaterProvider;

  /**
   * The event bus comes from its own provider; this class does not share or hold a bus instance
   * between calls.
   */
  private final Provider<EventBus> eventBusProvider;

  private final Provider<FirebaseAnalytics> analyticsProvider;

  public ProvidePartnersAdapterFactory(PartnersModule module,
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<EventBus> eventBusProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    this.module = module;
    this.layoutInflaterProvider = layoutInflaterProvider;
    this.eventBusProvider = eventBusProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override public PartnersModule.AdapterFactory get() {
    // Delegates to the static method so that wiring code holding plain values can skip this
    // instance and call proxyProvideAdapterFactory directly.
    return provideAdapterFactory(module, layoutInflaterProvider, eventBusProvider, analyticsProvider);
  }

  public static PartnersModule.AdapterFactory provideAdapterFactory(PartnersModule module,
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<EventBus> eventBusProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    // Java evaluates these arguments left to right: inflater first, then event bus, then
    // analytics. If one provider throws, the providers after it are not queried.
    return proxyProvideAdapterFactory(module, layoutInflaterProvider.get(),
        eventBusProvider.get(), analyticsProvider.get());
  }

  public static ProvidePartnersAdapterFactory create(PartnersModule module,
      Provider<LayoutInflater> layoutInflaterProvider,
      Provider<EventBus> eventBusProvider,
      Provider<FirebaseAnalytics> analyticsProvider) {
    // Only stores the four arguments; no provider is called until get().
    return new ProvidePartnersAdapterFactory(module, layoutInflaterProvider, eventBusProvider, analyticsProvider);
  }

  public static PartnersModule.AdapterFactory proxyProvideAdapterFactory(PartnersModule instance,
      LayoutInflater layoutInflater, EventBus eventBus, FirebaseAnalytics analytics) {
    // The module receives the three resolved values in the same order; a null result raises
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.provideAdapterFactory(layoutInflater, eventBus, analytics),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
