/*
 * get, the instance method and the static provideEventBus all lead to provideEventBusChecked,
 * which asks the module for its EventBus and throws if it is null.
 */
package de.zaldaria.launcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import daldavex.milan.eventbus.EventBus;

/**
 * Factory that returns the EventBus from AppModule.
 */
public final class ProvideEventBusFactory implements Factory {

    @Override
    public Object get() {
		return provideEventBus();
	}

	private final AppModule module;

    public ProvideEventBusFactory(AppModule module) {
        this.module = module;
    }

    public EventBus provideEventBus() {
        return provideEventBus(module);
    }

    public static EventBus provideEventBus(AppModule module) {
        return provideEventBusChecked(module);
    }

    public static ProvideEventBusFactory create(AppModule module) {
        return new ProvideEventBusFactory(module);
    }

    /**
     * Public and static, so it can be called with only a module and still applies the same null
     * check as get.
     */
    public static EventBus provideEventBusChecked(AppModule module) {
        return Preconditions.checkNotNull(module.provideEventBus(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
