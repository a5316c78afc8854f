/*
 * Dagger factory for StatisticsApi. Each get() takes a Gson from its provider and calls
 * DataModule.provideStatisticsApiService with it, throwing if the module returns null. This
 * service is built from Gson directly, not from a Retrofit provider.
 */
package de.zaldaria.launcher.data;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.zaldaria.launcher.data.api.StatisticsApi;

import javax.inject.Provider;

public final class ProvideStatisticsApiFactory implements Factory<StatisticsApi> {
  private final DataModule module;

  private final Provider<Gson> gsonProvider;

  public ProvideStatisticsApiFactory(DataModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public StatisticsApi get() {
    return provideStatisticsApi(module, gsonProvider);
  }

  public static StatisticsApi provideStatisticsApi(DataModule instance, Provider<Gson> gsonProvider) {
    return provideStatisticsApi(instance, gsonProvider.get());
  }

  public static ProvideStatisticsApiFactory create(DataModule module, Provider<Gson> gsonProvider) {
    return new ProvideStatisticsApiFactory(module, gsonProvider);
  }

  public static StatisticsApi provideStatisticsApi(DataModule instance, Gson gson) {
    // Any non-null value from the module is returned unchanged; null fails with the message given.
    return Preconditions.checkNotNull(instance.provideStatisticsApiService(gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
