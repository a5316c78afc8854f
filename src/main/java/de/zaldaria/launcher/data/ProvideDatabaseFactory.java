/*
 * Dagger factory that builds the AppDatabase. Each get() takes a context from the Context provider
 * and passes it to DataModule.provideAppDatabase. The static overloads let generated component
 * code call the module directly, and the last one throws if the module returns null.
 */
package de.zaldaria.launcher.data;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.zaldaria.launcher.data.local.AppDatabase;

import javax.inject.Provider;

public final class ProvideDatabaseFactory implements Factory<AppDatabase> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public ProvideDatabaseFactory(DataModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public AppDatabase get() {
    // Nothing is cached here, so each get() calls the module again.
    return provideDatabase(module, contextProvider);
  }

  public static AppDatabase provideDatabase(DataModule instance, Provider<Context> contextProvider) {
    return provideDatabase(instance, contextProvider.get());
  }

  public static ProvideDatabaseFactory create(DataModule module, Provider<Context> contextProvider) {
    return new ProvideDatabaseFactory(module, contextProvider);
  }

  public static AppDatabase provideDatabase(DataModule instance, Context context) {
    return Preconditions.checkNotNull(instance.provideAppDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
