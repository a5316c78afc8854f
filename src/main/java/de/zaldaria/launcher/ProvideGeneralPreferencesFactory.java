/*
 * get calls the instance method, which passes the stored providers to the static Provider
 * overload. On each call that overload reads the Application and then the Gson provider. It
 * forwards both to the overload that asks the module for GeneralPreferences and rejects null. The
 * instance holds only the module and the two providers and never keeps a built GeneralPreferences.
 */
package de.zaldaria.launcher;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.zaldaria.launcher.data.GeneralPreferences;
import javax.inject.Provider;

/**
 * Factory for GeneralPreferences, built from the Application and
 * a Gson instance.
 */
public final class ProvideGeneralPreferencesFactory implements Factory {

    @Override
    public Object get() {
		return provideGeneralPreferences();
	}

	private final AppModule module;
    private final Provider<Application> applicationProvider;
    private final Provider<Gson> gsonProvider;

    public ProvideGeneralPreferencesFactory(
            AppModule module,
            Provider<Application> applicationProvider,
            Provider<Gson> gsonProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.gsonProvider = gsonProvider;
    }

    public GeneralPreferences provideGeneralPreferences() {
        return provideGeneralPreferences(module, applicationProvider, gsonProvider);
    }

    public static GeneralPreferences provideGeneralPreferences(
            AppModule module,
            Provider<Application> applicationProvider,
            Provider<Gson> gsonProvider) {
        // Reading the providers here instead of in the constructor means creating the factory
        // triggers neither dependency, while each get triggers both.
        return provideGeneralPreferences(module, applicationProvider.get(), gsonProvider.get());
    }

    public static ProvideGeneralPreferencesFactory create(
            AppModule module,
            Provider<Application> applicationProvider,
            Provider<Gson> gsonProvider) {
        return new ProvideGeneralPreferencesFactory(module, applicationProvider, gsonProvider);
    }

    public static GeneralPreferences provideGeneralPreferences(
            AppModule module, Application application, Gson gson) {
        // Throws with the message below when the module returns null.
        return Preconditions.checkNotNull(
                module.provideGeneralPreferences(application, gson),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
