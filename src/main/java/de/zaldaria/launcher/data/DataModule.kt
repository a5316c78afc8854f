/*
 * Builds the data layer's objects: a Room database, Retrofit clients for the store and statistics
 * services, the preferences store and the theme repository. provideRetrofit's result goes into
 * provideApiService, and that service, the database and the preferences store go into
 * provideRepository. The module keeps no state, so each call builds a new instance and the caller
 * decides what to share. Both network paths build their own OkHttp client with the same timeouts,
 * and both read BASE_URL_PROPERTY each time they run, so the property only takes effect if it is
 * set before the call.
 */
package de.zaldaria.launcher.data

import android.content.Context

import androidx.room.Room

import com.google.firebase.auth.FirebaseAuth
import com.google.gson.Gson

import de.zaldaria.launcher.data.api.StatisticsApi
import de.zaldaria.launcher.data.api.StoreApi
import de.zaldaria.launcher.data.local.AppDatabase
import de.zaldaria.launcher.data.local.PreferencesStore

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class DataModule {
  /**
   * If the schema version changes and no migration is given, Room drops and recreates the tables,
   * so cached data is lost instead of the database failing to open.
   */
  fun provideAppDatabase(appContext: Context): AppDatabase {
    return Room.databaseBuilder(appContext, AppDatabase::class.java, "be_launcher_data.db")
        .fallbackToDestructiveMigration()
        .build()
  }

  /**
   * The retrofit argument should come from provideRetrofit, whose base URL ends in "api/", because
   * StoreApi's relative paths resolve under it.
   */
  fun provideApiService(retrofit: Retrofit): StoreApi {
    return retrofit.create(StoreApi::class.java)
  }

  /**
   * Builds a separate client and Retrofit instead of reusing provideRetrofit, so the statistics
   * calls go to the property root itself, without the "api/" segment.
   */
  fun provideStatisticsApiService(gson: Gson): StatisticsApi {
    val httpLoggingInterceptor = HttpLoggingInterceptor()
    // At Level.NONE the interceptor passes each request on without logging anything.
    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)

    // Each of the three timeouts is TIMEOUT_MILLIS, which is 60 000 ms, and each applies on its
    // own.
    val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(httpLoggingInterceptor)
        .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        .writeTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        .build()

    return Retrofit.Builder()
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .baseUrl(System.getProperty(BASE_URL_PROPERTY) ?: "https://stats.themestore.example/")
        .build()
        .create(StatisticsApi::class.java)
  }

  fun provideRepository(
    appContext: Context, gson: Gson, apiService: StoreApi,
    appDatabase: AppDatabase, storePreferences: PreferencesStore, firebaseAuth: FirebaseAuth
  ): ThemeRepository {
    val themeRepository = ThemeRepository(
        appContext, apiService, appDatabase, storePreferences, firebaseAuth)
    return themeRepository
  }

  fun provideStorePreferences(appContext: Context, gson: Gson): PreferencesStore {
    return PreferencesStore(appContext, gson)
  }

  /**
   * Returns the configured Retrofit instead of a service, and provideApiService turns it into
   * StoreApi.
   */
  fun provideRetrofit(gson: Gson): Retrofit {
    val httpLoggingInterceptor = HttpLoggingInterceptor()
    httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE)

    val okHttpClient = OkHttpClient.Builder()
        .addInterceptor(httpLoggingInterceptor)
        .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        .writeTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
        .build()

    // Relative endpoint paths of StoreApi resolve under "api/" because the base URL ends with
    // "/".
    return Retrofit.Builder()
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create(gson))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .baseUrl(System.getProperty(BASE_URL_PROPERTY)?.plus("api/") ?: "https://demo.themestore.example/api/")
        .build()
  }

  companion object {
    /**
     * 1 * 60 * 1000 = 60 000 ms, which is one minute.
     */
    private val TIMEOUT_MILLIS = (1 * 60 * 1000L)

    /**
     * System property naming one server root (ending with "/") for the store ("api/" below it),
     * statistics and push hosts, e.g. a local stand-in; unset, the hosts above are used.
     */
    const val BASE_URL_PROPERTY = "themestore.server"
  }
}
