/*
 * Builds a GridItemDecoration from two inputs, a MyThemesFragment and a GridLayoutManager, each
 * drawn from a provider. get() passes the stored module and providers to provideItemDecoration.
 * That method resolves both providers and calls proxyProvideItemDecoration, which asks
 * MyThemesModule for the decoration and throws on null. The layout manager comes from its own
 * provider, so it is whatever that provider yields at call time.
 */
package de.zaldaria.launcher.ui.store.mythemes;

import androidx.recyclerview.widget.GridLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import daldavex.milan.widget.recycler_view.GridItemDecoration;

public final class ProvideMyThemesItemDecorationFactory implements Factory<GridItemDecoration> {
  private final MyThemesModule module;

  private final Provider<MyThemesFragment> provider;

  /**
   * Supplies the grid layout manager that the module's provideItemDecoration receives alongside
   * the fragment.
   */
  private final Provider<GridLayoutManager> gridLayoutManagerProvider;

  public ProvideMyThemesItemDecorationFactory(MyThemesModule module,
      Provider<MyThemesFragment> provider,
      Provider<GridLayoutManager> gridLayoutManagerProvider) {
    this.module = module;
    this.provider = provider;
    this.gridLayoutManagerProvider = gridLayoutManagerProvider;
  }

  @Override public GridItemDecoration get() {
    return provideItemDecoration(module, provider, gridLayoutManagerProvider);
  }

  public static GridItemDecoration provideItemDecoration(MyThemesModule module,
      Provider<MyThemesFragment> provider,
      Provider<GridLayoutManager> gridLayoutManagerProvider) {
    // Arguments are evaluated left to right, so the fragment is resolved before the layout
    // manager, and both are resolved on every call.
    return proxyProvideItemDecoration(module, provider.get(), gridLayoutManagerProvider.get());
  }

  public static ProvideMyThemesItemDecorationFactory create(MyThemesModule module,
      Provider<MyThemesFragment> provider,
      Provider<GridLayoutManager> gridLayoutManagerProvider) {
    // Only stores the arguments; no provider is queried until get().
    return new ProvideMyThemesItemDecorationFactory(module, provider, gridLayoutManagerProvider);
  }

  public static GridItemDecoration proxyProvideItemDecoration(MyThemesModule instance,
      MyThemesFragment myThemesFragment, GridLayoutManager manager) {
    // Throws NullPointerException with this message if the module returns null for the decoration.
    return Preconditions.checkNotNull(instance.provideItemDecoration(myThemesFragment, manager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
