/*
 * Supplies a LinearLayoutManager for the details list by passing the DetailsActivity from its
 * provider to DetailsModule.provideLayoutManager. The factory keeps no result, so every get() asks
 * the provider again and calls the module again; whether the caller gets a fresh manager depends
 * only on the module.
 */
package de.zaldaria.launcher.ui.details;

import androidx.recyclerview.widget.LinearLayoutManager;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDetailsLayoutManagerFactory implements Factory<LinearLayoutManager> {
  private final DetailsModule module;

  private final Provider<DetailsActivity> activityProvider;

  public ProvideDetailsLayoutManagerFactory(DetailsModule module,
      Provider<DetailsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public LinearLayoutManager get() {
    return provideLayoutManager(module, activityProvider);
  }

  public static LinearLayoutManager provideLayoutManager(DetailsModule module,
      Provider<DetailsActivity> activityProvider) {
    // The provider is read here, at request time, so a caller-side scope on the activity binding
    // decides which activity instance is used.
    return provideLayoutManager(module, activityProvider.get());
  }

  public static ProvideDetailsLayoutManagerFactory create(DetailsModule module,
      Provider<DetailsActivity> activityProvider) {
    return new ProvideDetailsLayoutManagerFactory(module, activityProvider);
  }

  public static LinearLayoutManager provideLayoutManager(DetailsModule instance,
      DetailsActivity activity) {
    // A null from the module becomes a NullPointerException carrying this message instead of
    // flowing into the injected field.
    return Preconditions.checkNotNull(instance.provideLayoutManager(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
