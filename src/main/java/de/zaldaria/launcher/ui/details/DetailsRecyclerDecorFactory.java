package de.zaldaria.launcher.ui.details;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import daldavex.milan.widget.recycler_view.PaddingItemDecoration;

/**
 * Supplies the PaddingItemDecoration item decoration through the module's provideItemDecoration.
 */
public final class DetailsRecyclerDecorFactory implements Factory<PaddingItemDecoration> {
  private final DetailsModule module;

  private final Provider<DetailsActivity> activityProvider;

  public DetailsRecyclerDecorFactory(DetailsModule module,
      Provider<DetailsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public PaddingItemDecoration get() {
    return provideRecyclerDecor(module, activityProvider);
  }

  public static PaddingItemDecoration provideRecyclerDecor(DetailsModule module,
      Provider<DetailsActivity> activityProvider) {
    // The activity is looked up lazily at each get(), not captured when the factory is created.
    return provideRecyclerDecor(module, activityProvider.get());
  }

  public static DetailsRecyclerDecorFactory create(DetailsModule module,
      Provider<DetailsActivity> activityProvider) {
    return new DetailsRecyclerDecorFactory(module, activityProvider);
  }

  public static PaddingItemDecoration provideRecyclerDecor(DetailsModule instance, DetailsActivity activity) {
    // Fails fast with a NullPointerException if provideItemDecoration returns null, since the
    // binding is not marked nullable.
    return Preconditions.checkNotNull(instance.provideItemDecoration(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
