package de.zaldaria.launcher.ui.store.seeall;

import androidx.recyclerview.widget.GridLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import daldavex.milan.widget.recycler_view.GridItemDecoration;

/**
 * Despite the class name, this produces a GridItemDecoration, built from the fragment and the grid
 * layout manager.
 */
public final class ProvideRecyclerViewFactory implements Factory<GridItemDecoration> {
  private final SeeAllModule module;

  private final Provider<SeeAllFragment> fragmentProvider;

  private final Provider<GridLayoutManager> gridLayoutManagerProvider;

  public ProvideRecyclerViewFactory(SeeAllModule module, Provider<SeeAllFragment> fragmentProvider,
      Provider<GridLayoutManager> gridLayoutManagerProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.gridLayoutManagerProvider = gridLayoutManagerProvider;
  }

  @Override
  public GridItemDecoration get() {
    return provideInstance(module, fragmentProvider, gridLayoutManagerProvider);
  }

  /**
   * The fragment is resolved before the layout manager; each call fetches both again.
   */
  public static GridItemDecoration provideInstance(SeeAllModule module,
      Provider<SeeAllFragment> fragmentProvider,
      Provider<GridLayoutManager> gridLayoutManagerProvider) {
    return proxyProvideRecyclerView(module, fragmentProvider.get(), gridLayoutManagerProvider.get());
  }

  public static ProvideRecyclerViewFactory create(SeeAllModule module,
      Provider<SeeAllFragment> fragmentProvider,
      Provider<GridLayoutManager> gridLayoutManagerProvider) {
    return new ProvideRecyclerViewFactory(module, fragmentProvider, gridLayoutManagerProvider);
  }

  /**
   * Calls provideItemDecoration, not a recycler view method; a null result throws a
   * NullPointerException.
   */
  public static GridItemDecoration proxyProvideRecyclerView(SeeAllModule instance,
      SeeAllFragment fragment, GridLayoutManager gridLayoutManager) {
    return Preconditions.checkNotNull(instance.provideItemDecoration(fragment, gridLayoutManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
