/*
 * Supplies the details screen's LayoutInflater as a Dagger Factory. get() resolves the
 * DetailsActivity from its provider, hands it to DetailsModule.provideLayoutInflater and rejects a
 * null result. Nothing is cached, so every get() asks both the activity provider and the module
 * again.
 */
package de.zaldaria.launcher.ui.details;

import android.view.LayoutInflater;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDetailsInflaterFactory implements Factory<LayoutInflater> {
  private final DetailsModule module;

  /**
   * Resolved lazily on each get(), not in the constructor, so the activity need not exist when the
   * factory is built.
   */
  private final Provider<DetailsActivity> activityProvider;

  public ProvideDetailsInflaterFactory(DetailsModule module, Provider<DetailsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public LayoutInflater get() {
    return provideInflater(module, activityProvider);
  }

  public static LayoutInflater provideInflater(DetailsModule module,
      Provider<DetailsActivity> activityProvider) {
    return provideInflater(module, activityProvider.get());
  }

  public static ProvideDetailsInflaterFactory create(DetailsModule module,
      Provider<DetailsActivity> activityProvider) {
    return new ProvideDetailsInflaterFactory(module, activityProvider);
  }

  public static LayoutInflater provideInflater(DetailsModule instance, DetailsActivity activity) {
    // Preconditions.checkNotNull throws a NullPointerException with this message if the module
    // returns null, so callers never receive null.
    return Preconditions.checkNotNull(instance.provideLayoutInflater(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
