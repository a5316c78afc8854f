/*
 * Produces a LayoutInflater by passing the MyThemesFragment from a provider to MyThemesModule.
 * get() calls the static provideLayoutInflater, which resolves the fragment.
 * proxyProvideLayoutInflater then invokes the module and turns a null result into an exception.
 */
package de.zaldaria.launcher.ui.store.mythemes;

import android.view.LayoutInflater;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideMyThemesInflaterFactory implements Factory<LayoutInflater> {
  private final MyThemesModule module;

  /**
   * Resolved lazily: the fragment is only requested inside get().
   */
  private final Provider<MyThemesFragment> provider;

  public ProvideMyThemesInflaterFactory(MyThemesModule module,
      Provider<MyThemesFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override public LayoutInflater get() {
    return provideLayoutInflater(module, provider);
  }

  public static LayoutInflater provideLayoutInflater(MyThemesModule module,
      Provider<MyThemesFragment> provider) {
    // No caching happens here, so every get() resolves the fragment and calls the module again.
    return proxyProvideLayoutInflater(module, provider.get());
  }

  public static ProvideMyThemesInflaterFactory create(MyThemesModule module,
      Provider<MyThemesFragment> provider) {
    return new ProvideMyThemesInflaterFactory(module, provider);
  }

  public static LayoutInflater proxyProvideLayoutInflater(MyThemesModule instance,
      MyThemesFragment myThemesFragment) {
    // A null inflater from the module fails here with a NullPointerException and this message.
    return Preconditions.checkNotNull(instance.provideLayoutInflater(myThemesFragment),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
