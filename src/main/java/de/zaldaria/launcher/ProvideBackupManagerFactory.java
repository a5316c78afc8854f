/*
 * Supplies a BackupManager by passing the Application to the module's provideBackupManager and
 * rejecting a null result. The instance get and provideBackupManager go through the static
 * overload that takes a Provider. That overload calls applicationProvider.get() on every request
 * and then the overload taking the Application, so nothing here caches the result.
 */
package de.zaldaria.launcher;

import android.app.Application;
import android.app.backup.BackupManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideBackupManagerFactory implements Factory {

    @Override
    public Object get() {
		return provideBackupManager();
	}

	private final AppModule module;
    private final Provider<Application> applicationProvider;

    public ProvideBackupManagerFactory(AppModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public BackupManager provideBackupManager() {
        return provideBackupManager(module, applicationProvider);
    }

    public static BackupManager provideBackupManager(
            AppModule module, Provider<Application> applicationProvider) {
        return provideBackupManager(module, applicationProvider.get());
    }

    public static ProvideBackupManagerFactory create(
            AppModule module, Provider<Application> applicationProvider) {
        return new ProvideBackupManagerFactory(module, applicationProvider);
    }

    public static BackupManager provideBackupManager(AppModule module, Application application) {
        // Preconditions.checkNotNull throws with this message if the module returns null, so
        // callers never receive null.
        return Preconditions.checkNotNull(module.provideBackupManager(application), "Cannot return null from a non-@Nullable @Provides method");
    }
}
