/*
 * Hands out the details list's SnapHelper from DetailsModule.provideStartSnapHelper. With no
 * provider fields, resolution needs no activity. get() and provideSnapHelper both route through
 * provideSnapHelperChecked, which null-checks the result; nothing is cached.
 */
package de.zaldaria.launcher.ui.details;

import androidx.recyclerview.widget.SnapHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the SnapHelper binding from the module's provideStartSnapHelper; needs no other dependency.
 */
public final class ProvideDetailsSnapHelperFactory implements Factory<SnapHelper> {
  private final DetailsModule module;

  public ProvideDetailsSnapHelperFactory(DetailsModule module) {
    this.module = module;
  }

  @Override
  public SnapHelper get() {
    return provideSnapHelper(module);
  }

  public static SnapHelper provideSnapHelper(DetailsModule module) {
    // Separate checked method keeps the null check in one place for both entry points.
    return provideSnapHelperChecked(module);
  }

  public static ProvideDetailsSnapHelperFactory create(DetailsModule module) {
    return new ProvideDetailsSnapHelperFactory(module);
  }

  public static SnapHelper provideSnapHelperChecked(DetailsModule instance) {
    // Throws NullPointerException with this message if the module yields null.
    return Preconditions.checkNotNull(instance.provideStartSnapHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
