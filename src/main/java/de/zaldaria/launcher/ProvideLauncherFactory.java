package de.zaldaria.launcher;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.zaldaria.launcher.data.CloudBackedPreferences;
import de.zaldaria.launcher.data.GeneralPreferences;
import de.zaldaria.launcher.data.ThemeRepository;
import javax.inject.Provider;
import daldavex.milan.eventbus.EventBus;

/**
 * Factory whose provideLauncher() yields a ViewModelFactory; the field names echo other factories
 * (storage for GeneralPreferences, repository for CloudBackedPreferences, dataSource for
 * ThemeRepository).
 */
public final class ProvideLauncherFactory implements Factory {

    @Override
    public Object get() {
		// Raw Factory; callers get Object and must cast to ViewModelFactory.
		return provideLauncher();
	}

	private final AppModule module;
    /**
     * Context rather than Application, so the binding that fills it decides which context the
     * ViewModelFactory keeps.
     */
    private final Provider<Context> contextProvider;
    private final Provider<EventBus> appServiceProvider;
    private final Provider<GeneralPreferences> storageProvider;
    private final Provider<CloudBackedPreferences> repositoryProvider;
    private final Provider<ThemeRepository> dataSourceProvider;

    public ProvideLauncherFactory(
            AppModule module,
            Provider<Context> contextProvider,
            Provider<EventBus> appServiceProvider,
            Provider<GeneralPreferences> storageProvider,
            Provider<CloudBackedPreferences> repositoryProvider,
            Provider<ThemeRepository> dataSourceProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.appServiceProvider = appServiceProvider;
        this.storageProvider = storageProvider;
        this.repositoryProvider = repositoryProvider;
        this.dataSourceProvider = dataSourceProvider;
    }

    public ViewModelFactory provideLauncher() {
        // Passes the providers on unresolved, so no dependency is built until the static overload
        // below runs.
        return provideLauncher(
                module,
                contextProvider,
                appServiceProvider,
                storageProvider,
                repositoryProvider,
                dataSourceProvider);
    }

    public static ViewModelFactory provideLauncher(
            AppModule module,
            Provider<Context> contextProvider,
            Provider<EventBus> appServiceProvider,
            Provider<GeneralPreferences> storageProvider,
            Provider<CloudBackedPreferences> repositoryProvider,
            Provider<ThemeRepository> dataSourceProvider) {
        // All five providers are resolved left to right in constructor order on each call; if one
        // throws, the later ones are never asked.
        return provideLauncher(
                module,
                contextProvider.get(),
                appServiceProvider.get(),
                storageProvider.get(),
                repositoryProvider.get(),
                dataSourceProvider.get());
    }

    public static ProvideLauncherFactory create(
            AppModule module,
            Provider<Context> contextProvider,
            Provider<EventBus> appServiceProvider,
            Provider<GeneralPreferences> storageProvider,
            Provider<CloudBackedPreferences> repositoryProvider,
            Provider<ThemeRepository> dataSourceProvider) {
        // Parameter order must stay as in the constructor, since EventBus, GeneralPreferences and
        // the rest are distinct types but a reorder of same-typed providers would compile
        // silently.
        return new ProvideLauncherFactory(
                module,
                contextProvider,
                appServiceProvider,
                storageProvider,
                repositoryProvider,
                dataSourceProvider);
    }

    public static ViewModelFactory provideLauncher(
            AppModule module,
            Context context,
            EventBus eventBus,
            GeneralPreferences generalPreferences,
            CloudBackedPreferences cloudBackedPreferences,
            ThemeRepository themeRepository) {
        // Only the returned ViewModelFactory is null-checked; null dependencies are handed to the
        // module as they are.
        return Preconditions.checkNotNull(
                module.provideViewModelFactory(
                        context,
                        eventBus,
                        generalPreferences,
                        cloudBackedPreferences,
                        themeRepository),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
