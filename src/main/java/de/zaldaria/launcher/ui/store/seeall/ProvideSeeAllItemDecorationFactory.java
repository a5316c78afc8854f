/*
 * Both inputs to the decoration are resolved at call time. get passes the module and the two
 * providers to provideInstance, which reads the fragment first and the layout manager second. It
 * then hands both to proxyProvideItemDecoration. Each get repeats the lookups and the module call,
 * because the class stores only the module and the two providers.
 */
package de.zaldaria.launcher.ui.store.seeall;

import androidx.recyclerview.widget.GridLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import daldavex.milan.widget.recycler_view.GridItemDecoration;

/**
 * Produces a GridItemDecoration, built from the fragment and the grid
 * layout manager.
 */
public final class ProvideSeeAllItemDecorationFactory implements Factory<GridItemDecoration> {
  private final SeeAllModule module;

  private final Provider<SeeAllFragment> fragmentProvider;

  /**
   * Source of the GridLayoutManager passed to provideItemDecoration; its get runs once per factory
   * get.
   */
  private final Provider<GridLayoutManager> gridLayoutManagerProvider;

  public ProvideSeeAllItemDecorationFactory(SeeAllModule module, Provider<SeeAllFragment> fragmentProvider,
      Provider<GridLayoutManager> gridLayoutManagerProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.gridLayoutManagerProvider = gridLayoutManagerProvider;
  }

  @Override
  public GridItemDecoration get() {
    return provideInstance(module, fragmentProvider, gridLayoutManagerProvider);
  }

  public static GridItemDecoration provideInstance(SeeAllModule module,
      Provider<SeeAllFragment> fragmentProvider,
      Provider<GridLayoutManager> gridLayoutManagerProvider) {
    // Left-to-right argument evaluation makes fragmentProvider.get run before
    // gridLayoutManagerProvider.get.
    return proxyProvideItemDecoration(module, fragmentProvider.get(), gridLayoutManagerProvider.get());
  }

  public static ProvideSeeAllItemDecorationFactory create(SeeAllModule module,
      Provider<SeeAllFragment> fragmentProvider,
      Provider<GridLayoutManager> gridLayoutManagerProvider) {
    // Static counterpart of the constructor; no provider is called until get.
    return new ProvideSeeAllItemDecorationFactory(module, fragmentProvider, gridLayoutManagerProvider);
  }

  /**
   * Calls provideItemDecoration; a null result throws a
   * NullPointerException.
   */
  public static GridItemDecoration proxyProvideItemDecoration(SeeAllModule instance,
      SeeAllFragment fragment, GridLayoutManager gridLayoutManager) {
    return Preconditions.checkNotNull(instance.provideItemDecoration(fragment, gridLayoutManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
