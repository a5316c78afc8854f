package de.zaldaria.launcher.ui.details;

import androidx.recyclerview.widget.v;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the v binding from the module's provideStartSnapHelper; needs no other dependency.
 */
public final class DetailsItemAnimatorFactory implements Factory<v> {
  private final DetailsModule module;

  public DetailsItemAnimatorFactory(DetailsModule module) {
    this.module = module;
  }

  @Override
  public v get() {
    return provideItemAnimator(module);
  }

  public static v provideItemAnimator(DetailsModule module) {
    return provideItemAnimatorChecked(module);
  }

  public static DetailsItemAnimatorFactory create(DetailsModule module) {
    return new DetailsItemAnimatorFactory(module);
  }

  public static v provideItemAnimatorChecked(DetailsModule instance) {
    // A null from provideStartSnapHelper throws here rather than being injected.
    return Preconditions.checkNotNull(instance.provideStartSnapHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
