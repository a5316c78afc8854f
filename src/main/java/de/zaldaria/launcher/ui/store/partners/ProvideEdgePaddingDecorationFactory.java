/*
 * Provides an EdgePaddingItemDecoration by passing the PartnersFragment from a provider to
 * PartnersModule. Both the fragment and module types are imported from the
 * officiallicensedpartners package. get() calls provideEdgePaddingDecoration, which resolves the
 * fragment and forwards it to proxyProvideEdgePaddingDecoration. That method invokes the module
 * and refuses a null result.
 */
package de.zaldaria.launcher.ui.store.partners;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import de.zaldaria.launcher.ui.store.officiallicensedpartners.PartnersFragment;
import de.zaldaria.launcher.ui.store.officiallicensedpartners.PartnersModule;
import daldavex.milan.widget.recycler_view.EdgePaddingItemDecoration;

public final class ProvideEdgePaddingDecorationFactory implements Factory<EdgePaddingItemDecoration> {
  private final PartnersModule module;

  /**
   * Kept as a provider so the fragment is looked up only inside get(), not when the factory is
   * created.
   */
  private final Provider<PartnersFragment> provider;

  public ProvideEdgePaddingDecorationFactory(PartnersModule module,
      Provider<PartnersFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override public EdgePaddingItemDecoration get() {
    return provideEdgePaddingDecoration(module, provider);
  }

  public static EdgePaddingItemDecoration provideEdgePaddingDecoration(PartnersModule module,
      Provider<PartnersFragment> provider) {
    // The fragment is resolved on each call, and no decoration is cached here.
    return proxyProvideEdgePaddingDecoration(module, provider.get());
  }

  public static ProvideEdgePaddingDecorationFactory create(PartnersModule module,
      Provider<PartnersFragment> provider) {
    return new ProvideEdgePaddingDecorationFactory(module, provider);
  }

  public static EdgePaddingItemDecoration proxyProvideEdgePaddingDecoration(PartnersModule instance,
      PartnersFragment partnersFragment) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideEdgePaddingDecoration(partnersFragment),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
