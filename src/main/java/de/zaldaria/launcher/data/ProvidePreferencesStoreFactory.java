/*
 * Dagger factory that builds a PreferencesStore through DataModule.provideStorePreferences, taking
 * a Context and a Gson from their providers on every get(). The instance method delegates to the
 * provider overload, which unwraps both providers and calls the plain overload. Every path
 * therefore ends in one null-checked module call.
 */
package de.zaldaria.launcher.data;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.zaldaria.launcher.data.local.PreferencesStore;

import javax.inject.Provider;

public final class ProvidePreferencesStoreFactory implements Factory<PreferencesStore> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public ProvidePreferencesStoreFactory(DataModule module, Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PreferencesStore get() {
    return provideLocalSource(module, contextProvider, gsonProvider);
  }

  public static PreferencesStore provideLocalSource(DataModule instance,
      Provider<Context> contextProvider, Provider<Gson> gsonProvider) {
    // Context is taken before Gson, in argument order, and nothing is kept between calls.
    return provideLocalSource(instance, contextProvider.get(), gsonProvider.get());
  }

  public static ProvidePreferencesStoreFactory create(DataModule module, Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new ProvidePreferencesStoreFactory(module, contextProvider, gsonProvider);
  }

  public static PreferencesStore provideLocalSource(DataModule instance, Context context,
      Gson gson) {
    // A null from the module raises a NullPointerException with this message instead of being
    // injected.
    return Preconditions.checkNotNull(instance.provideStorePreferences(context, gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
