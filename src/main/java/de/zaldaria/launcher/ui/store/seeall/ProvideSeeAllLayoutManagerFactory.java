/*
 * get, provideInstance and proxyProvideGridLayoutManager form a chain. The first supplies the
 * stored module and provider, the second resolves the fragment, and the third calls the module and
 * rejects null. No layout manager is kept, so each get returns whatever the module builds for that
 * call.
 */
package de.zaldaria.launcher.ui.store.seeall;

import androidx.recyclerview.widget.GridLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the GridLayoutManager from SeeAllModule.provideLayoutManager and the fragment;
 * ProvideSeeAllItemDecorationFactory takes this type as an input.
 */
public final class ProvideSeeAllLayoutManagerFactory implements Factory<GridLayoutManager> {
  private final SeeAllModule module;

  private final Provider<SeeAllFragment> fragmentProvider;

  public ProvideSeeAllLayoutManagerFactory(SeeAllModule module,
      Provider<SeeAllFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public GridLayoutManager get() {
    return provideInstance(module, fragmentProvider);
  }

  public static GridLayoutManager provideInstance(SeeAllModule module,
      Provider<SeeAllFragment> fragmentProvider) {
    // The fragment provider is queried on each call, so the layout manager is tied to whatever
    // fragment it yields at that moment.
    return proxyProvideGridLayoutManager(module, fragmentProvider.get());
  }

  public static ProvideSeeAllLayoutManagerFactory create(SeeAllModule module,
      Provider<SeeAllFragment> fragmentProvider) {
    // Only stores its arguments; nothing is built until get.
    return new ProvideSeeAllLayoutManagerFactory(module, fragmentProvider);
  }

  public static GridLayoutManager proxyProvideGridLayoutManager(SeeAllModule instance,
      SeeAllFragment fragment) {
    // A null from provideLayoutManager throws a NullPointerException with this message instead of
    // reaching ProvideSeeAllItemDecorationFactory.
    return Preconditions.checkNotNull(instance.provideLayoutManager(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
