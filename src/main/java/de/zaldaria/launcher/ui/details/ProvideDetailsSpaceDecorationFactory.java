/*
 * Produces the details list's PaddingItemDecoration by passing the activity from its provider to
 * DetailsModule.provideItemDecoration. The three static paths narrow step by step (module plus
 * provider, then module plus activity), and only the last one touches the module. The factory
 * holds just its two constructor arguments and caches nothing.
 */
package de.zaldaria.launcher.ui.details;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import daldavex.milan.widget.recycler_view.PaddingItemDecoration;

/**
 * Supplies the PaddingItemDecoration item decoration through the module's provideItemDecoration.
 */
public final class ProvideDetailsSpaceDecorationFactory implements Factory<PaddingItemDecoration> {
  private final DetailsModule module;

  /**
   * Kept as a Provider rather than an activity so lookup is deferred until get().
   */
  private final Provider<DetailsActivity> activityProvider;

  public ProvideDetailsSpaceDecorationFactory(DetailsModule module,
      Provider<DetailsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public PaddingItemDecoration get() {
    return provideSpaceDecoration(module, activityProvider);
  }

  public static PaddingItemDecoration provideSpaceDecoration(DetailsModule module,
      Provider<DetailsActivity> activityProvider) {
    // One provider lookup per call; calling get() twice resolves the activity twice.
    return provideSpaceDecoration(module, activityProvider.get());
  }

  public static ProvideDetailsSpaceDecorationFactory create(DetailsModule module,
      Provider<DetailsActivity> activityProvider) {
    return new ProvideDetailsSpaceDecorationFactory(module, activityProvider);
  }

  public static PaddingItemDecoration provideSpaceDecoration(DetailsModule instance, DetailsActivity activity) {
    // The module method here is named provideItemDecoration, not provideSpaceDecoration; a null
    // result is rejected with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideItemDecoration(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
