/*
 * Builds CloudBackedPreferences by passing an Application, a BackupManager and a Gson to the
 * module's provideCloudBackedPreferences. get delegates to the instance method, which passes the
 * stored providers to the static Provider overload. That overload resolves each provider once per
 * call, in the order application, backup manager, Gson. It hands the values to the overload that
 * does the null check. No result is kept, so each get asks the module again.
 */
package de.zaldaria.launcher;

import android.app.Application;
import android.app.backup.BackupManager;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.zaldaria.launcher.data.CloudBackedPreferences;
import javax.inject.Provider;

public final class ProvideCloudBackedPreferencesFactory implements Factory {

    @Override
    public Object get() {
		return provideCloudBackedPreferences();
	}

	private final AppModule module;
    private final Provider<Application> applicationProvider;
    private final Provider<BackupManager> backupManagerProvider;
    private final Provider<Gson> gsonProvider;

    public ProvideCloudBackedPreferencesFactory(
            AppModule module,
            Provider<Application> applicationProvider,
            Provider<BackupManager> backupManagerProvider,
            Provider<Gson> gsonProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.backupManagerProvider = backupManagerProvider;
        this.gsonProvider = gsonProvider;
    }

    public CloudBackedPreferences provideCloudBackedPreferences() {
        return provideCloudBackedPreferences(
                module, applicationProvider, backupManagerProvider, gsonProvider);
    }

    public static CloudBackedPreferences provideCloudBackedPreferences(
            AppModule module,
            Provider<Application> applicationProvider,
            Provider<BackupManager> backupManagerProvider,
            Provider<Gson> gsonProvider) {
        // The providers are read here, at request time, not in the constructor, so building this
        // factory does not yet create any of its dependencies.
        return provideCloudBackedPreferences(
                module,
                applicationProvider.get(),
                backupManagerProvider.get(),
                gsonProvider.get());
    }

    public static ProvideCloudBackedPreferencesFactory create(
            AppModule module,
            Provider<Application> applicationProvider,
            Provider<BackupManager> backupManagerProvider,
            Provider<Gson> gsonProvider) {
        return new ProvideCloudBackedPreferencesFactory(
                module, applicationProvider, backupManagerProvider, gsonProvider);
    }

    public static CloudBackedPreferences provideCloudBackedPreferences(
            AppModule module,
            Application application,
            BackupManager backupManager,
            Gson gson) {
        // A null from the module makes checkNotNull throw with the message below instead of
        // passing null on.
        return Preconditions.checkNotNull(
                module.provideCloudBackedPreferences(application, backupManager, gson),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
