package de.zaldaria.launcher.ui.details;

import androidx.recyclerview.widget.SnapHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the SnapHelper binding from the module's provideStartSnapHelper; needs no other dependency.
 */
public final class DetailsItemAnimatorFactory implements Factory<SnapHelper> {
  private final DetailsModule module;

  public DetailsItemAnimatorFactory(DetailsModule module) {
    this.module = module;
  }

  @Override
  public SnapHelper get() {
    return provideItemAnimator(module);
  }

  public static SnapHelper provideItemAnimator(DetailsModule module) {
    return provideItemAnimatorChecked(module);
  }

  public static DetailsItemAnimatorFactory create(DetailsModule module) {
    return new DetailsItemAnimatorFactory(module);
  }

  public static SnapHelper provideItemAnimatorChecked(DetailsModule instance) {
    // A null from provideStartSnapHelper throws here rather than being injected.
    return Preconditions.checkNotNull(instance.provideStartSnapHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
