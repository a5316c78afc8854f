package de.zaldaria.launcher.data

import android.app.backup.BackupManager
import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import de.zaldaria.launcher.callbacks.SortOrder

import java.util.UUID

/**
 * Setters call dataChanged after writing, so the backup service knows these values need backing up
 * again.
 */
class CloudBackedPreferences(
  context: Context,
  private val backupManager: BackupManager,
  private val gson: Gson
) {
  private val preferences: SharedPreferences
  /**
   * One editor is kept and reused, and each apply() writes all pending changes made through it.
   */
  private val editor: SharedPreferences.Editor

  init {
    preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    editor = preferences.edit()
  }

  /**
   * Unset means enabled, so downloads over metered networks are allowed by default.
   */
  fun isMeteredDownloadAllowed(): Boolean {
    return preferences.getBoolean(PREF_KEY_ENABLE_METERED, true)
  }

  fun setDownloadViaMeteredConnection(meteredEnabled: Boolean) {
    if (meteredEnabled) {
      editor.putBoolean(PREF_KEY_ENABLE_METERED, meteredEnabled).apply()
      backupManager.dataChanged()
    } else {
      editor.putBoolean(PREF_KEY_ENABLE_METERED, meteredEnabled).apply()
      backupManager.dataChanged()
    }
  }

  val sortAllAppsBy: SortOrder
    get() {
      // The stored string is SortOrder.value, and an unset key falls back to
      // INSTALLATION_DATE.
      return SortOrder.fromValue(preferences.getString(
          PREF_KEY_SORT_ALL_APPS_BY, SortOrder.INSTALLATION_DATE.value))
    }

  fun setSortAllAppsBy(value: SortOrder) {
    editor.putString(PREF_KEY_SORT_ALL_APPS_BY, value.value).apply()
    backupManager.dataChanged()
  }

  /**
   * A random UUID is created on the first call and stored, and later calls return that same value
   * until this preference file is cleared.
   */
  fun getOrCreateUserId(): String {
    var userId = preferences.getString(PREF_KEY_USER_ID, null)
    if (userId == null) {
      userId = UUID.randomUUID().toString()
      editor.putString(PREF_KEY_USER_ID, userId).apply()
      backupManager.dataChanged()
    }
    return userId
  }

  /**
   * The id the push server knows this install by: the stored user id.
   */
  fun pushNotificationSetting(): String = getOrCreateUserId()

  companion object {

    /**
     * Preference key for storing user ID
     */
    private const val PREF_KEY_USER_ID = "pref_user_id"
    /**
     * Preference key for the "Enable downloading via metered" preference
     */
    private const val PREF_KEY_ENABLE_METERED = "pref_theme_download_via_metered"
    /**
     * Preference key for the "How to sort applications" preference
     */
    private const val PREF_KEY_SORT_ALL_APPS_BY = "pref_sort_all_apps_by"
    /**
     * Name of the cloud backed preferences.
     */
    private const val PREFERENCES_NAME = "de.butterfly_effected.common.cloud_backed_preferences"
    /**
     * The preferences file that CloudBackedPreferencesBackupAgent backs up.
     */
    const val BACKED_UP_FILE_NAME = PREFERENCES_NAME
  }
}
