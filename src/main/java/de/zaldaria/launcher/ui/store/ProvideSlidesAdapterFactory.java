/*
 * Produces the StoreSlidesAdapter by resolving the StoreActivity and an EventBus and passing both
 * to StoreModule.provideSlidesAdapter. get() goes through the Provider overload, which unwraps
 * both providers and calls the value overload that checks for null. No adapter is cached, so each
 * get() builds its inputs and calls the module afresh.
 */
package de.zaldaria.launcher.ui.store;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import daldavex.milan.eventbus.EventBus;

/**
 * Produces the StoreSlidesAdapter via provideSlidesAdapter.
 */
public final class ProvideSlidesAdapterFactory implements Factory<StoreSlidesAdapter> {
  private final StoreModule module;

  private final Provider<StoreActivity> activityProvider;

  /**
   * EventBus provider, kept under the name dependencyProvider and passed as the second module
   * argument.
   */
  private final Provider<EventBus> dependencyProvider;

  public ProvideSlidesAdapterFactory(StoreModule module, Provider<StoreActivity> activityProvider,
      Provider<EventBus> dependencyProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public StoreSlidesAdapter get() {
    return provideSlidesAdapter(module, activityProvider, dependencyProvider);
  }

  public static StoreSlidesAdapter provideSlidesAdapter(StoreModule module,
      Provider<StoreActivity> activityProvider, Provider<EventBus> dependencyProvider) {
    // The activity is resolved before the event bus, following left-to-right argument evaluation.
    return provideSlidesAdapter(module, activityProvider.get(), dependencyProvider.get());
  }

  public static ProvideSlidesAdapterFactory create(StoreModule module,
      Provider<StoreActivity> activityProvider, Provider<EventBus> dependencyProvider) {
    return new ProvideSlidesAdapterFactory(module, activityProvider, dependencyProvider);
  }

  public static StoreSlidesAdapter provideSlidesAdapter(StoreModule instance, StoreActivity activity,
      EventBus dependency) {
    // Rejects a null adapter with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideSlidesAdapter(activity, dependency), "Cannot return null from a non-@Nullable @Provides method");
  }
}
