/*
 * Produces a LayoutInflater by passing the PartnersFragment from a provider to PartnersModule.
 * get() calls the static provideLayoutInflater, which resolves the fragment and forwards it to
 * proxyProvideLayoutInflater. That method invokes the module and rejects a null inflater. Wiring
 * code may also call the static methods directly with ready values.
 */
package de.zaldaria.launcher.ui.store.partners;

import android.view.LayoutInflater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import de.zaldaria.launcher.ui.store.officiallicensedpartners.PartnersFragment;
import de.zaldaria.launcher.ui.store.officiallicensedpartners.PartnersModule;

public final class ProvidePartnersInflaterFactory implements Factory<LayoutInflater> {
  private final PartnersModule module;

  /**
   * Held unresolved so the fragment is fetched only inside get().
   */
  private final Provider<PartnersFragment> provider;

  public ProvidePartnersInflaterFactory(PartnersModule module,
      Provider<PartnersFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override public LayoutInflater get() {
    return provideLayoutInflater(module, provider);
  }

  public static LayoutInflater provideLayoutInflater(PartnersModule module,
      Provider<PartnersFragment> provider) {
    // The fragment is resolved and the module called on each get(); nothing is cached.
    return proxyProvideLayoutInflater(module, provider.get());
  }

  public static ProvidePartnersInflaterFactory create(PartnersModule module,
      Provider<PartnersFragment> provider) {
    return new ProvidePartnersInflaterFactory(module, provider);
  }

  public static LayoutInflater proxyProvideLayoutInflater(PartnersModule instance,
      PartnersFragment partnersFragment) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideLayoutInflater(partnersFragment),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
