/*
 * Static setters that write dependencies straight into SettingsFragment fields. They share no
 * state, so they may run in any order, and each overwrites its field on repeat calls.
 */
package de.zaldaria.launcher.ui.settings_screen;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.zaldaria.launcher.data.CloudBackedPreferences;

public final class SettingsFragmentMembersInjector {
  /**
   * Writes the cloudBackedPreferences field despite the method's name.
   */
  public static void injectSettingStore(SettingsFragment instance,
      CloudBackedPreferences cloudBackedPreferences) {
    instance.cloudBackedPreferences = cloudBackedPreferences;
  }

  public static void injectClearCacheInteractor(SettingsFragment instance, ClearCacheInteractor interactor) {
    instance.interactor = interactor;
  }

  public static void injectAnalytics(SettingsFragment instance, FirebaseAnalytics analytics) {
    instance.firebaseAnalytics = analytics;
  }
}
