/*
 * Supplies FirebaseAnalytics for the settings screen by handing the SettingsFragment from its
 * provider to SettingsModule.provideFirebaseAnalytics. get() delegates to the Provider overload,
 * which resolves the fragment and calls the activity-free static overload that performs the null
 * check. No value is cached.
 */
package de.zaldaria.launcher.ui.settings_screen;

import com.google.firebase.analytics.FirebaseAnalytics;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSettingsAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final SettingsModule module;

  /**
   * Resolved on each request, so the analytics instance is built against whichever fragment the
   * provider returns then.
   */
  private final Provider<SettingsFragment> fragmentProvider;

  public ProvideSettingsAnalyticsFactory(SettingsModule module,
      Provider<SettingsFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    return provideAnalytics(module, fragmentProvider);
  }

  public static FirebaseAnalytics provideAnalytics(SettingsModule module,
      Provider<SettingsFragment> fragmentProvider) {
    return provideAnalytics(module, fragmentProvider.get());
  }

  public static ProvideSettingsAnalyticsFactory create(SettingsModule module,
      Provider<SettingsFragment> fragmentProvider) {
    return new ProvideSettingsAnalyticsFactory(module, fragmentProvider);
  }

  public static FirebaseAnalytics provideAnalytics(SettingsModule instance,
      SettingsFragment fragment) {
    // Null from the module is converted into a NullPointerException with the message shown.
    return Preconditions.checkNotNull(instance.provideFirebaseAnalytics(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
