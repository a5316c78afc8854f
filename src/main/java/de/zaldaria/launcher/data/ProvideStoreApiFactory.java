/*
 * Dagger factory that creates StoreApi by taking a Retrofit from its provider and handing it to
 * DataModule.provideApiService, with a null result rejected.
 */
package de.zaldaria.launcher.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.zaldaria.launcher.data.api.StoreApi;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ProvideStoreApiFactory implements Factory<StoreApi> {
  private final DataModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ProvideStoreApiFactory(DataModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public StoreApi get() {
    return provideService(module, retrofitProvider);
  }

  public static StoreApi provideService(DataModule instance, Provider<Retrofit> retrofitProvider) {
    // Retrofit is requested from the provider on every call, so reuse of one instance depends
    // entirely on that provider.
    return provideService(instance, retrofitProvider.get());
  }

  public static ProvideStoreApiFactory create(DataModule module, Provider<Retrofit> retrofitProvider) {
    return new ProvideStoreApiFactory(module, retrofitProvider);
  }

  public static StoreApi provideService(DataModule instance, Retrofit retrofit) {
    // A null from provideApiService throws here instead of reaching consumers.
    return Preconditions.checkNotNull(instance.provideApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
