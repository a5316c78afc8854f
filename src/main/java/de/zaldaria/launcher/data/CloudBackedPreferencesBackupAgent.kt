package de.zaldaria.launcher.data

import android.app.backup.BackupAgentHelper
import android.app.backup.SharedPreferencesBackupHelper

/**
 * Backs up the cloud-backed preferences file; CloudBackedPreferences' dataChanged() calls schedule it.
 */
class CloudBackedPreferencesBackupAgent : BackupAgentHelper() {

  override fun onCreate() {
    // The helper's key tags its data in the backup, so changing it leaves earlier backups
    // unmatched on restore.
    addHelper(BACKUP_KEY, SharedPreferencesBackupHelper(this, CloudBackedPreferences.BACKED_UP_FILE_NAME))
  }

  companion object {
    private const val BACKUP_KEY = "cloud_backed_preferences"
  }
}
