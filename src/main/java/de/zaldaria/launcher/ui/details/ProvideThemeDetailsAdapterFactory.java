/*
 * Builds the ThemeDetailsAdapter by first obtaining a LayoutInflater from its provider and then
 * passing it to DetailsModule.provideAdapter. This chains two bindings: the adapter depends on the
 * inflater, not on the activity directly. Each get() repeats both steps, and a null adapter is
 * rejected.
 */
package de.zaldaria.launcher.ui.details;

import android.view.LayoutInflater;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideThemeDetailsAdapterFactory implements Factory<ThemeDetailsAdapter> {
  private final DetailsModule module;

  /**
   * Provider for the inflater binding; its get() runs at adapter creation time, not at
   * construction.
   */
  private final Provider<LayoutInflater> inflaterProvider;

  public ProvideThemeDetailsAdapterFactory(DetailsModule module,
      Provider<LayoutInflater> inflaterProvider) {
    this.module = module;
    this.inflaterProvider = inflaterProvider;
  }

  @Override
  public ThemeDetailsAdapter get() {
    return provideAdapter(module, inflaterProvider);
  }

  public static ThemeDetailsAdapter provideAdapter(DetailsModule module,
      Provider<LayoutInflater> inflaterProvider) {
    // Resolving the inflater here runs ProvideDetailsInflaterFactory unless that binding is scoped
    // elsewhere.
    return provideAdapter(module, inflaterProvider.get());
  }

  public static ProvideThemeDetailsAdapterFactory create(DetailsModule module,
      Provider<LayoutInflater> inflaterProvider) {
    return new ProvideThemeDetailsAdapterFactory(module, inflaterProvider);
  }

  public static ThemeDetailsAdapter provideAdapter(DetailsModule instance,
      LayoutInflater inflater) {
    // Preconditions.checkNotNull raises a NullPointerException with this message on a null
    // adapter.
    return Preconditions.checkNotNull(instance.provideAdapter(inflater), "Cannot return null from a non-@Nullable @Provides method");
  }
}
