/*
 * Supplies a LinearLayoutManager by handing the PartnersFragment from a provider to
 * PartnersModule. get() calls provideLayoutManager, which resolves the fragment and forwards it to
 * proxyProvideLayoutManager. That method invokes the module and refuses a null result. Unlike the
 * grid manager used for the themes list, this type is a LinearLayoutManager.
 */
package de.zaldaria.launcher.ui.store.partners;

import androidx.recyclerview.widget.LinearLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import de.zaldaria.launcher.ui.store.officiallicensedpartners.PartnersFragment;
import de.zaldaria.launcher.ui.store.officiallicensedpartners.PartnersModule;

public final class ProvidePartnersLayoutManagerFactory implements Factory<LinearLayoutManager> {
  private final PartnersModule module;

  /**
   * Kept as a provider so the fragment is looked up only when get() is called.
   */
  private final Provider<PartnersFragment> provider;

  public ProvidePartnersLayoutManagerFactory(PartnersModule module,
      Provider<PartnersFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override public LinearLayoutManager get() {
    return provideLayoutManager(module, provider);
  }

  public static LinearLayoutManager provideLayoutManager(PartnersModule module,
      Provider<PartnersFragment> provider) {
    // Each get() resolves the fragment and calls the module again; no layout manager is stored
    // here.
    return proxyProvideLayoutManager(module, provider.get());
  }

  public static ProvidePartnersLayoutManagerFactory create(PartnersModule module,
      Provider<PartnersFragment> provider) {
    return new ProvidePartnersLayoutManagerFactory(module, provider);
  }

  public static LinearLayoutManager proxyProvideLayoutManager(PartnersModule instance,
      PartnersFragment partnersFragment) {
    // A null layout manager from the module raises a NullPointerException with the message below.
    return Preconditions.checkNotNull(instance.provideLayoutManager(partnersFragment),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
