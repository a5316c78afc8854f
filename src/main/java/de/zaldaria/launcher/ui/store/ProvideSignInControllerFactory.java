/*
 * Builds the store screen's FirebaseAuthInteractor from four dependencies: the StoreActivity,
 * FirebaseAuth, an EventBus and the ThemeRepository. get() forwards the four providers to the
 * Provider overload, which resolves each and passes the values to
 * StoreModule.provideSignInController. The result is null-checked and not stored, so every get()
 * resolves all four providers and calls the module again.
 */
package de.zaldaria.launcher.ui.store;

import com.google.firebase.auth.FirebaseAuth;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import de.zaldaria.launcher.ui.FirebaseAuthInteractor;
import de.zaldaria.launcher.data.ThemeRepository;
import daldavex.milan.eventbus.EventBus;

/**
 * Yields a FirebaseAuthInteractor from the module's
 * provideSignInController.
 */
public final class ProvideSignInControllerFactory implements Factory<FirebaseAuthInteractor> {
  private final StoreModule module;

  /**
   * First of four providers; all are read only when get() runs.
   */
  private final Provider<StoreActivity> activityProvider;

  private final Provider<FirebaseAuth> authProvider;

  /**
   * EventBus source; named dependencyProvider here and forwarded as the third module argument.
   */
  private final Provider<EventBus> dependencyProvider;

  /**
   * ThemeRepository source, forwarded as the last module argument.
   */
  private final Provider<ThemeRepository> dataProvider;

  public ProvideSignInControllerFactory(StoreModule module, Provider<StoreActivity> activityProvider,
      Provider<FirebaseAuth> authProvider, Provider<EventBus> dependencyProvider,
      Provider<ThemeRepository> dataProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
    this.authProvider = authProvider;
    this.dependencyProvider = dependencyProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public FirebaseAuthInteractor get() {
    return provideSignInController(module, activityProvider, authProvider, dependencyProvider, dataProvider);
  }

  public static FirebaseAuthInteractor provideSignInController(StoreModule module,
      Provider<StoreActivity> activityProvider, Provider<FirebaseAuth> authProvider,
      Provider<EventBus> dependencyProvider, Provider<ThemeRepository> dataProvider) {
    // Arguments are evaluated left to right: activity, auth, event bus, then repository. If one
    // provider throws, later providers are not consulted.
    return provideSignInController(module, activityProvider.get(), authProvider.get(), dependencyProvider.get(), dataProvider.get());
  }

  public static ProvideSignInControllerFactory create(StoreModule module,
      Provider<StoreActivity> activityProvider, Provider<FirebaseAuth> authProvider,
      Provider<EventBus> dependencyProvider, Provider<ThemeRepository> dataProvider) {
    return new ProvideSignInControllerFactory(module, activityProvider, authProvider, dependencyProvider, dataProvider);
  }

  public static FirebaseAuthInteractor provideSignInController(StoreModule instance,
      StoreActivity activity, FirebaseAuth auth, EventBus dependency, ThemeRepository data) {
    // Any null from the module becomes a NullPointerException with this message before the
    // interactor reaches the activity.
    return Preconditions.checkNotNull(instance.provideSignInController(activity, auth, dependency, data), "Cannot return null from a non-@Nullable @Provides method");
  }
}
