/*
 * Dagger factory that takes a Gson from its provider and passes it to DataModule.provideRetrofit
 * to build the Retrofit instance, rejecting a null result with an exception.
 */
package de.zaldaria.launcher.data;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProvideRetrofitFactory implements Factory<Retrofit> {
  private final DataModule module;

  private final Provider<Gson> gsonProvider;

  public ProvideRetrofitFactory(DataModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Retrofit get() {
    // Each get() takes Gson afresh and builds through the module; this class keeps no instance.
    return provideRetrofit(module, gsonProvider);
  }

  public static Retrofit provideRetrofit(DataModule instance, Provider<Gson> gsonProvider) {
    return provideRetrofit(instance, gsonProvider.get());
  }

  public static ProvideRetrofitFactory create(DataModule module, Provider<Gson> gsonProvider) {
    return new ProvideRetrofitFactory(module, gsonProvider);
  }

  public static Retrofit provideRetrofit(DataModule instance, Gson gson) {
    // The check makes a null module result fail here rather than at a later injection point.
    return Preconditions.checkNotNull(instance.provideRetrofit(gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
