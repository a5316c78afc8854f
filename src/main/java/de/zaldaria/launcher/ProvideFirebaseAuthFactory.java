/*
 * Hands out the module's FirebaseAuth. get, provideFirebaseAuth and its static overload all go to
 * provideFirebaseAuthChecked, which throws if the module returns null.
 */
package de.zaldaria.launcher;

import com.google.firebase.auth.FirebaseAuth;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideFirebaseAuthFactory implements Factory {

    @Override
    public Object get() {
		return provideFirebaseAuth();
	}

	/**
	 * The only state; every request goes back to this module, since no FirebaseAuth is stored
	 * here.
	 */
	private final AppModule module;

    public ProvideFirebaseAuthFactory(AppModule module) {
        this.module = module;
    }

    public FirebaseAuth provideFirebaseAuth() {
        return provideFirebaseAuth(module);
    }

    public static FirebaseAuth provideFirebaseAuth(AppModule module) {
        return provideFirebaseAuthChecked(module);
    }

    public static ProvideFirebaseAuthFactory create(AppModule module) {
        return new ProvideFirebaseAuthFactory(module);
    }

    public static FirebaseAuth provideFirebaseAuthChecked(AppModule module) {
        return Preconditions.checkNotNull(module.provideFirebaseAuth(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
