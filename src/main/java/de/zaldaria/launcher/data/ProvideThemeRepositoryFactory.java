/*
 * Dagger factory that assembles the ThemeRepository from six dependencies: Context, Gson,
 * StoreApi, AppDatabase, PreferencesStore and FirebaseAuth. Each get() reads every provider in
 * that order and passes the values to DataModule.provideRepository. The result is null-checked
 * before being returned. No instance is cached here, so any sharing of dependencies depends on the
 * providers passed in.
 */
package de.zaldaria.launcher.data;

import android.content.Context;

import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.zaldaria.launcher.data.api.StoreApi;
import de.zaldaria.launcher.data.local.AppDatabase;
import de.zaldaria.launcher.data.local.PreferencesStore;

import javax.inject.Provider;

public final class ProvideThemeRepositoryFactory implements Factory<ThemeRepository> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Supplies the StoreApi that provideRepository receives as its third argument.
   */
  private final Provider<StoreApi> repositoryProvider;

  private final Provider<AppDatabase> databaseProvider;

  /**
   * Supplies the PreferencesStore passed as the module's localSource argument.
   */
  private final Provider<PreferencesStore> localSourceProvider;

  private final Provider<FirebaseAuth> authProvider;

  public ProvideThemeRepositoryFactory(DataModule module, Provider<Context> contextProvider,
      Provider<Gson> gsonProvider, Provider<StoreApi> repositoryProvider,
      Provider<AppDatabase> databaseProvider, Provider<PreferencesStore> localSourceProvider,
      Provider<FirebaseAuth> authProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
    this.repositoryProvider = repositoryProvider;
    this.databaseProvider = databaseProvider;
    this.localSourceProvider = localSourceProvider;
    this.authProvider = authProvider;
  }

  @Override
  public ThemeRepository get() {
    // Passes providers, not values, so the providers are read inside the static overload on every
    // call.
    return provideThemeRepository(module, contextProvider, gsonProvider, repositoryProvider,
        databaseProvider, localSourceProvider, authProvider);
  }

  public static ThemeRepository provideThemeRepository(DataModule instance,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider,
      Provider<StoreApi> repositoryProvider, Provider<AppDatabase> databaseProvider,
      Provider<PreferencesStore> localSourceProvider, Provider<FirebaseAuth> authProvider) {
    // All six providers are read in parameter order on each call. A provider that throws aborts
    // creation before the module is called.
    return provideThemeRepository(instance, contextProvider.get(), gsonProvider.get(), repositoryProvider.get(), databaseProvider.get(), localSourceProvider.get(), authProvider.get());
  }

  public static ProvideThemeRepositoryFactory create(DataModule module, Provider<Context> contextProvider,
      Provider<Gson> gsonProvider, Provider<StoreApi> repositoryProvider,
      Provider<AppDatabase> databaseProvider, Provider<PreferencesStore> localSourceProvider,
      Provider<FirebaseAuth> authProvider) {
    return new ProvideThemeRepositoryFactory(module, contextProvider, gsonProvider, repositoryProvider, databaseProvider, localSourceProvider, authProvider);
  }

  public static ThemeRepository provideThemeRepository(DataModule instance, Context context,
      Gson gson, StoreApi repository, AppDatabase database,
      PreferencesStore localSource, FirebaseAuth firebaseAuth) {
    // A null repository from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideRepository(context, gson, repository, database, localSource, firebaseAuth), "Cannot return null from a non-@Nullable @Provides method");
  }
}
