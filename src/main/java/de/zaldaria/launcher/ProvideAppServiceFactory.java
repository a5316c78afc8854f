package de.zaldaria.launcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import daldavex.milan.eventbus.EventBus;

/**
 * Factory that returns the EventBus from AppModule; the name does not match the type it yields.
 */
public final class ProvideAppServiceFactory implements Factory {

    @Override
    public Object get() {
		return provideAppService();
	}

	private final AppModule module;

    public ProvideAppServiceFactory(AppModule module) {
        this.module = module;
    }

    public EventBus provideAppService() {
        return provideAppService(module);
    }

    public static EventBus provideAppService(AppModule module) {
        // Just forwards, so both static entry points apply the same null check.
        return provideEventBusChecked(module);
    }

    public static ProvideAppServiceFactory create(AppModule module) {
        return new ProvideAppServiceFactory(module);
    }

    public static EventBus provideEventBusChecked(AppModule module) {
        // A null bus throws NullPointerException at injection time.
        return Preconditions.checkNotNull(module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
