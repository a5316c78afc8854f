/*
 * get delegates to provideInstance, which fetches the fragment and passes it to
 * proxyProvideLayoutInflater, where SeeAllModule.provideLayoutInflater runs. The module is fixed
 * at construction, but the fragment is looked up on each get, so each call may build a separate
 * inflater.
 */
package de.zaldaria.launcher.ui.store.seeall;

import android.view.LayoutInflater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the LayoutInflater from the fragment; ProvideSeeAllAdapterFactory takes this type as an input.
 */
public final class ProvideSeeAllInflaterFactory implements Factory<LayoutInflater> {
  private final SeeAllModule module;

  private final Provider<SeeAllFragment> fragmentProvider;

  public ProvideSeeAllInflaterFactory(SeeAllModule module,
      Provider<SeeAllFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public LayoutInflater get() {
    return provideInstance(module, fragmentProvider);
  }

  public static LayoutInflater provideInstance(SeeAllModule module,
      Provider<SeeAllFragment> fragmentProvider) {
    // The fragment is resolved here, at call time, not when the factory is constructed.
    return proxyProvideLayoutInflater(module, fragmentProvider.get());
  }

  public static ProvideSeeAllInflaterFactory create(SeeAllModule module,
      Provider<SeeAllFragment> fragmentProvider) {
    // Holds the providers without invoking them; the fragment is first requested inside get.
    return new ProvideSeeAllInflaterFactory(module, fragmentProvider);
  }

  public static LayoutInflater proxyProvideLayoutInflater(SeeAllModule instance,
      SeeAllFragment fragment) {
    // checkNotNull turns a null inflater from the module into a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideLayoutInflater(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
