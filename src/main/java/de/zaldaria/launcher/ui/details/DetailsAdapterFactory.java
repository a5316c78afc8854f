package de.zaldaria.launcher.ui.details;

import android.view.LayoutInflater;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds ThemeDetailsAdapter from the LayoutInflater binding rather than from the activity
 * directly.
 */
public final class DetailsAdapterFactory implements Factory<ThemeDetailsAdapter> {
  private final DetailsModule module;

  private final Provider<LayoutInflater> inflaterProvider;

  public DetailsAdapterFactory(DetailsModule module,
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
    // Resolving the inflater here runs DetailsInflaterFactory unless that binding is scoped
    // elsewhere.
    return provideAdapter(module, inflaterProvider.get());
  }

  public static DetailsAdapterFactory create(DetailsModule module,
      Provider<LayoutInflater> inflaterProvider) {
    return new DetailsAdapterFactory(module, inflaterProvider);
  }

  public static ThemeDetailsAdapter provideAdapter(DetailsModule instance,
      LayoutInflater inflater) {
    // A null adapter from the module is rejected here with a NullPointerException.
    return Preconditions.checkNotNull(instance.provideAdapter(inflater), "Cannot return null from a non-@Nullable @Provides method");
  }
}
