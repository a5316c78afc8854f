/*
 * Turns the current DetailsActivity into the details list's EdgePaddingItemDecoration. The
 * instance-level get() and the Provider overload both end in the activity overload, which calls
 * the module and checks for null. No value is stored between calls, so each request runs the
 * module method once.
 */
package de.zaldaria.launcher.ui.details;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import daldavex.milan.widget.recycler_view.EdgePaddingItemDecoration;

/**
 * Builds an EdgePaddingItemDecoration from the module's provideMarginDecoration.
 */
public final class ProvideDetailsMarginDecorationFactory implements Factory<EdgePaddingItemDecoration> {
  private final DetailsModule module;

  /**
   * Read only inside provideMarginDecoration, never in the constructor, so constructing the
   * factory has no side effects on the activity binding.
   */
  private final Provider<DetailsActivity> activityProvider;

  public ProvideDetailsMarginDecorationFactory(DetailsModule module,
      Provider<DetailsActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public EdgePaddingItemDecoration get() {
    return provideMarginDecoration(module, activityProvider);
  }

  public static EdgePaddingItemDecoration provideMarginDecoration(DetailsModule module,
      Provider<DetailsActivity> activityProvider) {
    // Unwraps the provider once per call; a second get() on the factory repeats this and may
    // receive a different activity if the binding is unscoped.
    return provideMarginDecoration(module, activityProvider.get());
  }

  public static ProvideDetailsMarginDecorationFactory create(DetailsModule module,
      Provider<DetailsActivity> activityProvider) {
    return new ProvideDetailsMarginDecorationFactory(module, activityProvider);
  }

  public static EdgePaddingItemDecoration provideMarginDecoration(DetailsModule instance,
      DetailsActivity activity) {
    // Null from provideMarginDecoration is turned into a NullPointerException with the message
    // shown, failing at resolution rather than at first use.
    return Preconditions.checkNotNull(instance.provideMarginDecoration(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}
