/*
 * Supplies the LinearLayoutManager that ListMembersInjector.injectLayoutManager stores in
 * StartFragment, built by StoreProvider.createLayoutManager from the fragment. get goes through
 * provideInstance, which resolves the fragment. It then reaches proxyProvideLinearLayoutManager,
 * which calls the module and turns a null result into a NullPointerException.
 */
package de.zaldaria.launcher.ui.store.start;

import androidx.recyclerview.widget.LinearLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideLinearLayoutManagerFactory implements Factory<LinearLayoutManager> {
  private final StoreProvider module;

  private final Provider<StartFragment> fragmentProvider;

  public ProvideLinearLayoutManagerFactory(StoreProvider module,
      Provider<StartFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public LinearLayoutManager get() {
    return provideInstance(module, fragmentProvider);
  }

  public static LinearLayoutManager provideInstance(StoreProvider module,
      Provider<StartFragment> fragmentProvider) {
    // The fragment is fetched on each call; no layout manager is kept between calls.
    return proxyProvideLinearLayoutManager(module, fragmentProvider.get());
  }

  public static ProvideLinearLayoutManagerFactory create(StoreProvider module,
      Provider<StartFragment> fragmentProvider) {
    // Only stores its arguments; the fragment is not requested until get.
    return new ProvideLinearLayoutManagerFactory(module, fragmentProvider);
  }

  public static LinearLayoutManager proxyProvideLinearLayoutManager(StoreProvider instance,
      StartFragment fragment) {
    return Preconditions.checkNotNull(instance.createLayoutManager(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
