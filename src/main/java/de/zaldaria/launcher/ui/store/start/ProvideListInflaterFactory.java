/*
 * Supplies the LayoutInflater that StoreProvider.provideInflater builds from a StartFragment;
 * ProvideItemAdapterFactory takes this type as its inflater input. get passes through
 * provideInstance, which resolves the fragment, to proxyProvideListInflater, which calls the
 * module and rejects null.
 */
package de.zaldaria.launcher.ui.store.start;

import android.view.LayoutInflater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideListInflaterFactory implements Factory<LayoutInflater> {
  private final StoreProvider module;

  private final Provider<StartFragment> fragmentProvider;

  public ProvideListInflaterFactory(StoreProvider module, Provider<StartFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public LayoutInflater get() {
    return provideInstance(module, fragmentProvider);
  }

  public static LayoutInflater provideInstance(StoreProvider module,
      Provider<StartFragment> fragmentProvider) {
    // The fragment is looked up at call time; nothing is cached between calls.
    return proxyProvideListInflater(module, fragmentProvider.get());
  }

  public static ProvideListInflaterFactory create(StoreProvider module,
      Provider<StartFragment> fragmentProvider) {
    // Static counterpart of the constructor; no provider is invoked here.
    return new ProvideListInflaterFactory(module, fragmentProvider);
  }

  public static LayoutInflater proxyProvideListInflater(StoreProvider instance,
      StartFragment fragment) {
    // A null inflater from provideInflater throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideInflater(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
