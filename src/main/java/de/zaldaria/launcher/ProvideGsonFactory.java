/*
 * Returns the module's Gson on each get, going through provideGson and its static overload to
 * provideGsonChecked, which throws if the module's result is null.
 */
package de.zaldaria.launcher;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideGsonFactory implements Factory {

    @Override
    public Object get() {
		return provideGson();
	}

	/**
	 * Sole field; nothing caches the Gson, so each request calls the module again.
	 */
	private final AppModule module;

    public ProvideGsonFactory(AppModule module) {
        this.module = module;
    }

    public Gson provideGson() {
        return provideGson(module);
    }

    public static Gson provideGson(AppModule module) {
        return provideGsonChecked(module);
    }

    public static ProvideGsonFactory create(AppModule module) {
        return new ProvideGsonFactory(module);
    }

    public static Gson provideGsonChecked(AppModule module) {
        return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
