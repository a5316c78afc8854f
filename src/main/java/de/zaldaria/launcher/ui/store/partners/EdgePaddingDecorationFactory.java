package de.zaldaria.launcher.ui.store.partners;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import daldavex.milan.widget.recycler_view.SpaceItemDecoration;

/**
 * Supplies the spacing decoration for the partners list, built from the fragment.
 */
public final class EdgePaddingDecorationFactory implements Factory<SpaceItemDecoration> {
  private final PartnersModule module;

  private final Provider<PartnersFragment> provider;

  public EdgePaddingDecorationFactory(PartnersModule module,
      Provider<PartnersFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override public SpaceItemDecoration get() {
    return provideEdgePaddingDecoration(module, provider);
  }

  public static SpaceItemDecoration provideEdgePaddingDecoration(PartnersModule module,
      Provider<PartnersFragment> provider) {
    // The fragment is resolved on each call, so each decoration reflects the fragment current at
    // that time.
    return proxyProvideEdgePaddingDecoration(module, provider.get());
  }

  public static EdgePaddingDecorationFactory create(PartnersModule module,
      Provider<PartnersFragment> provider) {
    return new EdgePaddingDecorationFactory(module, provider);
  }

  /**
   * A null decoration from the module fails here with the given message.
   */
  public static SpaceItemDecoration proxyProvideEdgePaddingDecoration(PartnersModule instance,
      PartnersFragment partnersFragment) {
    return Preconditions.checkNotNull(instance.provideEdgePaddingDecoration(partnersFragment),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
