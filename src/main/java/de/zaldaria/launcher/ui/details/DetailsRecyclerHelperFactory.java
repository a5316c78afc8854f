package de.zaldaria.launcher.ui.details;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import daldavex.milan.widget.recycler_view.EdgePaddingItemDecoration;

/**
 * Builds an EdgePaddingItemDecoration from the module's provideMarginDecoration, despite the
 * RecyclerHelper name.
 */
public final class DetailsRecyclerHelperFactory implements Factory<EdgePaddingItemDecoration> {
  private final DetailsModule module;

  private final Provider<DetailsActivity> activityProvider;

  public DetailsRecyclerHelperFactory(DetailsModule module,
      Provider<DetailsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public EdgePaddingItemDecoration get() {
    return provideRecyclerHelper(module, activityProvider);
  }

  public static EdgePaddingItemDecoration provideRecyclerHelper(DetailsModule module,
      Provider<DetailsActivity> activityProvider) {
    // Each call pulls a fresh activity reference from the provider, so the decoration follows
    // whichever activity the graph holds.
    return provideRecyclerHelper(module, activityProvider.get());
  }

  public static DetailsRecyclerHelperFactory create(DetailsModule module,
      Provider<DetailsActivity> activityProvider) {
    return new DetailsRecyclerHelperFactory(module, activityProvider);
  }

  public static EdgePaddingItemDecoration provideRecyclerHelper(DetailsModule instance,
      DetailsActivity activity) {
    // Throws a NullPointerException with this message if the module returns null; callers never
    // see a null decoration.
    return Preconditions.checkNotNull(instance.provideMarginDecoration(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
