/*
 * Creates the ClearCacheInteractor for the settings screen from the SettingsFragment and the
 * ThemeRepository. get() resolves both providers and passes the values to
 * SettingsModule.createInteractor, then null-checks the result. No instance is kept, so each get()
 * resolves both dependencies and calls the module again; sharing an interactor depends on
 * caller-side scoping.
 */
package de.zaldaria.launcher.ui.settings_screen;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.zaldaria.launcher.data.ThemeRepository;

public final class ProvideClearCacheInteractorFactory implements Factory<ClearCacheInteractor> {
  private final SettingsModule module;

  /**
   * Deferred lookup of the fragment; read only when an interactor is requested.
   */
  private final Provider<SettingsFragment> fragmentProvider;

  /**
   * Repository dependency, also resolved per request and passed alongside the fragment.
   */
  private final Provider<ThemeRepository> dataProvider;

  public ProvideClearCacheInteractorFactory(SettingsModule module,
      Provider<SettingsFragment> fragmentProvider, Provider<ThemeRepository> dataProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public ClearCacheInteractor get() {
    return provideInteractor(module, fragmentProvider, dataProvider);
  }

  public static ClearCacheInteractor provideInteractor(SettingsModule module,
      Provider<SettingsFragment> fragmentProvider, Provider<ThemeRepository> dataProvider) {
    // Java evaluates arguments left to right, so the fragment is resolved before the repository; a
    // failure in the fragment provider stops the repository lookup.
    return provideInteractor(module, fragmentProvider.get(), dataProvider.get());
  }

  public static ProvideClearCacheInteractorFactory create(SettingsModule module,
      Provider<SettingsFragment> fragmentProvider, Provider<ThemeRepository> dataProvider) {
    return new ProvideClearCacheInteractorFactory(module, fragmentProvider, dataProvider);
  }

  public static ClearCacheInteractor provideInteractor(SettingsModule instance,
      SettingsFragment fragment, ThemeRepository repository) {
    // The module method is createInteractor; a null return becomes a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(instance.createInteractor(fragment, repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
