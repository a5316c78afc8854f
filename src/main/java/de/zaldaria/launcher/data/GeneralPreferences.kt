package de.zaldaria.launcher.data

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.ContextCompat

import com.google.gson.Gson

import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.theming.ThemeFont

import java.lang.ref.WeakReference
import java.util.LinkedList

/**
 * Writes here never call a backup manager. Listeners are held through weak references, so a
 * listener that has been garbage collected is skipped rather than kept alive.
 */
class GeneralPreferences(context: Context, private val gson: Gson) :
  SharedPreferences.OnSharedPreferenceChangeListener {
  private val prefsLocal: SharedPreferences
  private val prefsEditor: SharedPreferences.Editor
  private val listeners: MutableList<WeakReference<AppLabelTextColorListener>>
  /**
   * Resolved once from resources at construction, so a later configuration change does not update
   * this default.
   */
  private val defaultAppLabelTextColor: Int = ContextCompat.getColor(context, R.color.default_app_label_text)

  /**
   * Registering here means changes to any key in this file, made through any editor, reach
   * onSharedPreferenceChanged.
   */
  init {
    prefsLocal = context.getSharedPreferences(PREFS_LOCAL_NAME, Context.MODE_PRIVATE)
    prefsEditor = prefsLocal.edit()
    listeners = LinkedList()

    //Listen to changes of the shared preferences
    prefsLocal.registerOnSharedPreferenceChangeListener(this)
  }

  fun setShowNotifications(show: Boolean) {
    prefsEditor.putBoolean(KEY_SHOW_NOTIFICATIONS, show)
        .apply()
  }

  fun setShowDetailsScreenOnboarding(show: Boolean) {
    prefsEditor.putBoolean(KEY_SHOW_DETAILS_SCREEN_ONBOARDING, show)
        .apply()
  }

  /**
   * Unset means true, so onboarding shows until setShowOnboarding(false) is stored.
   */
  fun isOnboardingPending(): Boolean {
    return prefsLocal.getBoolean(KEY_SHOW_ONBOARDING, true)
  }

  fun setShowOnboarding(show: Boolean) {
    prefsEditor.putBoolean(KEY_SHOW_ONBOARDING, show)
        .apply()
  }

  /**
   * The store sheet's last slide marks the onboarding done: it shares the show-onboarding flag with
   * the onboarding screen.
   */
  fun setNotificationsOnboardingDone(done: Boolean) {
    setShowOnboarding(!done)
  }

  /**
   * The user's answer on the analytics onboarding slide.
   */
  fun setAnalyticsEnabled(enabled: Boolean) {
    prefsEditor.putBoolean(KEY_ANALYTICS_ENABLED, enabled)
        .apply()
  }

  /**
   * The active theme. Returns -1 when no theme ID has been stored.
   */
  var themeId: Long
    get() = prefsLocal.getLong(KEY_THEME_ID, -1)
    set(themeId) = prefsEditor.putLong(KEY_THEME_ID, themeId).apply()

  var appLabelTextColor: Int
    get() = prefsLocal.getInt(KEY_APP_LABEL_TEXT_COLOR, defaultAppLabelTextColor)
    set(value) = prefsEditor.putInt(KEY_APP_LABEL_TEXT_COLOR, value).apply()

  /**
   * Null removes the key instead of storing anything. Otherwise the Gson JSON of themeFont is
   * stored, so ThemeFont field names are part of the stored format.
   */
  var font: ThemeFont?
    get() = prefsLocal.getString(KEY_CUSTOM_FONT, null)?.let { gson.fromJson(it, ThemeFont::class.java) }
    set(themeFont) {
    if (themeFont == null) {
      prefsEditor.remove(KEY_CUSTOM_FONT).apply()
    } else {
      val themeFontJson = gson.toJson(themeFont)
      prefsEditor.putString(KEY_CUSTOM_FONT, themeFontJson).apply()
    }
  }

  /**
   * Null removes the key, so the getter returns null again.
   */
  var iconShape: String?
    get() = prefsLocal.getString(KEY_ICON_SHAPE, null)
    set(value) {
    if (value == null) {
      prefsEditor.remove(KEY_ICON_SHAPE)
          .apply()
    } else {
      prefsEditor.putString(KEY_ICON_SHAPE, value)
          .apply()
    }
  }

  /**
   * The theme marked for deletion. Returns -1 when no theme is marked.
   */
  var pendingThemeId: Long
    get() = prefsLocal.getLong(KEY_THEME_ID_MARKED_FOR_DELETION, -1)
    set(themeId) = prefsEditor.putLong(KEY_THEME_ID_MARKED_FOR_DELETION, themeId).apply()

  /**
   * When the last theme apply started or succeeded (SystemClock.elapsedRealtime). Returns
   * Long.MIN_VALUE when unset, so an unset value orders before any real timestamp.
   */
  var applyStartTime: Long
    get() = prefsLocal.getLong(KEY_LAST_THEME_APPLIED_TIMESTAMP, Long.MIN_VALUE)
    set(lastThemeAppliedTimestamp) = prefsEditor.putLong(KEY_LAST_THEME_APPLIED_TIMESTAMP, lastThemeAppliedTimestamp).apply()

  /**
   * The details screen sets applyStartTime when it closes itself to apply a theme.
   */
  fun getDetailsClosedTime(): Long = applyStartTime

  /**
   * The theme the launcher applies on its next start or resume. Returns Long.MIN_VALUE when unset,
   * which differs from the -1 that the theme ID getters use.
   */
  var applyingThemeId: Long
    get() = prefsLocal.getLong(KEY_APPLY_THEME_ID_ON_NEXT_LAUNCHER_RESUME, Long.MIN_VALUE)
    set(applyThemeIdOnNextResume) = prefsEditor.putLong(KEY_APPLY_THEME_ID_ON_NEXT_LAUNCHER_RESUME, applyThemeIdOnNextResume).apply()

  /**
   * The last theme whose apply failed; -1 when none did.
   */
  var failedThemeId: Long
    get() = prefsLocal.getLong(KEY_FAILED_THEME_ID, -1)
    set(themeId) = prefsEditor.putLong(KEY_FAILED_THEME_ID, themeId).apply()

  fun isThemeResetPending(): Boolean {
    return prefsLocal.getBoolean(KEY_DELETE_DOWNLOADED_THEMES, false)
  }

  fun setThemeResetPending(deleteDownloadedThemesFilesExceptTheCurrentlyAppliedOnNextStoreStart: Boolean) {
    prefsEditor.putBoolean(KEY_DELETE_DOWNLOADED_THEMES,
        deleteDownloadedThemesFilesExceptTheCurrentlyAppliedOnNextStoreStart)
        .apply()
  }

  /**
   * Unset means true, and it stays true until setFirstStart(false) is written.
   */
  fun isFirstStart(): Boolean {
    return prefsLocal.getBoolean(KEY_IS_FIRST_OPEN_OF_STORE, true)
  }

  fun setFirstStart(firstOpenOfStore: Boolean) {
    prefsEditor.putBoolean(KEY_IS_FIRST_OPEN_OF_STORE, firstOpenOfStore)
        .apply()
  }

  override fun onSharedPreferenceChanged(
    sharedPreferences: SharedPreferences,
    key: String
  ) {
    // Only changes in prefsLocal are handled. The color is read back through the getter, so a
    // removed key yields the default color.
    if (sharedPreferences == prefsLocal) {
      when (key) {
        KEY_APP_LABEL_TEXT_COLOR -> {
          val appLabelTextColor = this.appLabelTextColor
          // Cleared weak references return null and are skipped, but they are not removed from the
          // list.
          for (wr in listeners) {
            val l = wr.get()
            l?.onAppLabelTextColorChanged(appLabelTextColor)
          }
        }
      }
    }
  }

  interface AppLabelTextColorListener {
    fun onAppLabelTextColorChanged(color: Int)
  }

  /**
   * The key strings are the stored names, so changing one leaves previously saved values
   * unreadable under the new key.
   */
  companion object {
    //Keys
    private val KEY_DELETE_DOWNLOADED_THEMES = "deleteDownloadedThemesFilesExceptTheCurrentlyAppliedOnNextStoreStart"
    private val KEY_APPLY_THEME_ID_ON_NEXT_LAUNCHER_RESUME = "PREF_KEY_APPLY_THEME_ID_ON_NEXT_LAUNCHER_RESUME"
    private val KEY_SHOW_DETAILS_SCREEN_ONBOARDING = "PREF_KEY_SHOW_DETAILS_SCREEN_ONBOARDING"
    private val KEY_NOTIFIED_ABOUT_V4_STL_INSTALL = "PREF_KEY_NOTIFIED_ABOUT_V4_STL_INSTALL"
    private val KEY_LAST_THEME_APPLIED_TIMESTAMP = "PREF_KEY_LAST_THEME_APPLIED_TIMESTAMP"
    private val KEY_IS_FIRST_RUN_AFTER_INSTALL = "PREF_KEY_IS_FIRST_RUN_AFTER_INSTALL"
    private val KEY_THEME_ID_MARKED_FOR_DELETION = "PREF_THEME_ID_MARKED_FOR_DELETION"
    private val KEY_OLD_LAUNCHER_ICON_HASH = "PREF_KEY_OLD_LAUNCHER_ICON_HASH"
    private val KEY_SHOW_NOTIFICATIONS = "PREF_KEY_SHOW_NOTIFICATIONS"
    private val KEY_SHOW_ONBOARDING = "PREF_KEY_SHOW_ONBOARDING"
    private val KEY_APP_LABEL_TEXT_COLOR = "appLabelTextColor"
    private val KEY_CUSTOM_FONT = "customFont"
    private val KEY_ICON_SHAPE = "iconShape"
    private val KEY_THEME_ID = "PREF_KEY_THEME_ID"
    private val KEY_LAST_TIME_THEME_USAGE_REPORTED = "PREF_KEY_LAST_TIME_THEME_USAGE_REPORTED"
    private val KEY_IS_FIRST_OPEN_OF_STORE = "PREF_KEY_IS_FIRST_OPEN_OF_STORE"
    private val KEY_ANALYTICS_ENABLED = "PREF_KEY_ANALYTICS_ENABLED"
    private val KEY_FAILED_THEME_ID = "PREF_KEY_FAILED_THEME_ID"

    /**
     * Name of the local preferences.
     */
    private val PREFS_LOCAL_NAME = "de.butterfly_effected.common.general_preferences_local"
  }
}
