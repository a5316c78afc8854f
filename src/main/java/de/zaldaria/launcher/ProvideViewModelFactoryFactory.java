/*
 * Produces a ViewModelFactory from five dependencies: a Context, an EventBus, GeneralPreferences,
 * CloudBackedPreferences and a ThemeRepository. get goes to the instance method, which passes the
 * module and the five stored providers to the static Provider overload. That overload resolves
 * every provider once, in declaration order, and gives the values to the final overload. The final
 * overload calls the module's provideViewModelFactory and throws on a null result. Nothing is
 * cached, so each get resolves all five providers and asks the module anew.
 */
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
 * Factory for the ViewModelFactory; the field names echo other factories
 * (storage for GeneralPreferences, repository for CloudBackedPreferences, dataSource for
 * ThemeRepository).
 */
public final class ProvideViewModelFactoryFactory implements Factory {

    @Override
    public Object get() {
		return provideViewModelFactory();
	}

	private final AppModule module;
    private final Provider<Context> contextProvider;
    /**
     * Supplies the EventBus; the order of the five providers here matches the argument order the
     * module method takes.
     */
    private final Provider<EventBus> appServiceProvider;
    private final Provider<GeneralPreferences> storageProvider;
    private final Provider<CloudBackedPreferences> repositoryProvider;
    private final Provider<ThemeRepository> dataSourceProvider;

    public ProvideViewModelFactoryFactory(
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

    public ViewModelFactory provideViewModelFactory() {
        return provideViewModelFactory(
                module,
                contextProvider,
                appServiceProvider,
                storageProvider,
                repositoryProvider,
                dataSourceProvider);
    }

    public static ViewModelFactory provideViewModelFactory(
            AppModule module,
            Provider<Context> contextProvider,
            Provider<EventBus> appServiceProvider,
            Provider<GeneralPreferences> storageProvider,
            Provider<CloudBackedPreferences> repositoryProvider,
            Provider<ThemeRepository> dataSourceProvider) {
        // Java evaluates these get calls left to right, so the Context is resolved first and the
        // ThemeRepository last; if one throws, the later ones are not requested.
        return provideViewModelFactory(
                module,
                contextProvider.get(),
                appServiceProvider.get(),
                storageProvider.get(),
                repositoryProvider.get(),
                dataSourceProvider.get());
    }

    /**
     * Same argument order as the constructor; since each provider has a distinct type, the
     * compiler rejects a mixed-up order.
     */
    public static ProvideViewModelFactoryFactory create(
            AppModule module,
            Provider<Context> contextProvider,
            Provider<EventBus> appServiceProvider,
            Provider<GeneralPreferences> storageProvider,
            Provider<CloudBackedPreferences> repositoryProvider,
            Provider<ThemeRepository> dataSourceProvider) {
        return new ProvideViewModelFactoryFactory(
                module,
                contextProvider,
                appServiceProvider,
                storageProvider,
                repositoryProvider,
                dataSourceProvider);
    }

    /**
     * The get method and the Provider overload reach the module only through this overload.
     */
    public static ViewModelFactory provideViewModelFactory(
            AppModule module,
            Context context,
            EventBus eventBus,
            GeneralPreferences generalPreferences,
            CloudBackedPreferences cloudBackedPreferences,
            ThemeRepository themeRepository) {
        // A null from the module becomes an exception with the message below, so callers of get
        // never see null.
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
