package de.zaldaria.launcher;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.zaldaria.launcher.data.GeneralPreferences;
import javax.inject.Provider;

/**
 * Factory whose provideStorage() in fact yields GeneralPreferences, built from the Application and
 * a Gson instance.
 */
public final class ProvideStorageFactory implements Factory {

    @Override
    public Object get() {
		// Raw Factory, so the result reaches callers as Object.
		return provideStorage();
	}

	private final AppModule module;
    private final Provider<Application> applicationProvider;
    private final Provider<Gson> gsonProvider;

    public ProvideStorageFactory(
            AppModule module,
            Provider<Application> applicationProvider,
            Provider<Gson> gsonProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.gsonProvider = gsonProvider;
    }

    public GeneralPreferences provideStorage() {
        return provideStorage(module, applicationProvider, gsonProvider);
    }

    public static GeneralPreferences provideStorage(
            AppModule module,
            Provider<Application> applicationProvider,
            Provider<Gson> gsonProvider) {
        // The Application provider is resolved before the Gson provider; both are resolved again
        // on each call.
        return provideStorage(module, applicationProvider.get(), gsonProvider.get());
    }

    public static ProvideStorageFactory create(
            AppModule module,
            Provider<Application> applicationProvider,
            Provider<Gson> gsonProvider) {
        return new ProvideStorageFactory(module, applicationProvider, gsonProvider);
    }

    public static GeneralPreferences provideStorage(
            AppModule module, Application application, Gson gson) {
        // Rejects a null from the module so dependents never receive one.
        return Preconditions.checkNotNull(
                module.provideGeneralPreferences(application, gson),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
