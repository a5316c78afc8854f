/*
 * Supplies a GridLayoutManager by handing the MyThemesFragment from a provider to MyThemesModule.
 * get() calls provideLayoutManager, which resolves the fragment and forwards it to
 * proxyProvideLayoutManager. That method invokes the module and rejects a null result. The same
 * static methods can be called directly with ready-made arguments instead of going through an
 * instance.
 */
package de.zaldaria.launcher.ui.store.mythemes;

import androidx.recyclerview.widget.GridLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideMyThemesLayoutManagerFactory implements Factory<GridLayoutManager> {
  private final MyThemesModule module;

  private final Provider<MyThemesFragment> provider;

  public ProvideMyThemesLayoutManagerFactory(MyThemesModule module,
      Provider<MyThemesFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override public GridLayoutManager get() {
    return provideLayoutManager(module, provider);
  }

  public static GridLayoutManager provideLayoutManager(MyThemesModule module,
      Provider<MyThemesFragment> provider) {
    // The fragment is resolved on each call and nothing is stored, so each get() asks the module
    // for its result again.
    return proxyProvideLayoutManager(module, provider.get());
  }

  public static ProvideMyThemesLayoutManagerFactory create(MyThemesModule module,
      Provider<MyThemesFragment> provider) {
    return new ProvideMyThemesLayoutManagerFactory(module, provider);
  }

  public static GridLayoutManager proxyProvideLayoutManager(MyThemesModule instance,
      MyThemesFragment myThemesFragment) {
    // A null layout manager from the module triggers a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideLayoutManager(myThemesFragment),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
