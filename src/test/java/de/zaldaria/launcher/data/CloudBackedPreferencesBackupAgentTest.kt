/*
 * Checks that changing a cloud-backed setting notifies BackupManager exactly once. It also checks
 * that the new value lands in the shared-preferences file that the manifest's backup agent backs
 * up. The agent is built from the class name in the application info and run once. Its single
 * helper's preference group is then read by reflection to get the file name.
 */
package de.zaldaria.launcher.data

import android.app.backup.BackupAgentHelper
import android.app.backup.BackupHelper
import android.app.backup.BackupHelperDispatcher
import android.app.backup.BackupManager
import android.app.backup.SharedPreferencesBackupHelper
import android.os.ParcelFileDescriptor
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.callbacks.SortOrder
import de.zaldaria.launcher.testing.AppTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.BackupDataOutputFactory
import java.io.File

class CloudBackedPreferencesBackupAgentTest : AppTest() {

    @Test
    fun changedSettingIsInTheFileThatTheManifestsBackupAgentBacksUp() {
        val app = LauncherApplication.instance
        val backup = shadowOf(BackupManager(app))
        // Counts from the current value, so that changes made earlier in the run do not affect the
        // check.
        val changes = backup.dataChangedCount

        app.cloudBackedPreferences.setSortAllAppsBy(SortOrder.ALPHABETICALLY)
        assertEquals(changes + 1, backup.dataChangedCount)

        @Suppress("UNCHECKED_CAST")
        val agentClass = Class.forName(app.applicationInfo.backupAgentName) as Class<BackupAgentHelper>
        val agent = Robolectric.buildBackupAgent(agentClass).create().get()
        // onBackup needs a writable state descriptor, so a file in the cache directory is opened
        // with create and read-write modes.
        val state = ParcelFileDescriptor.open(File(app.cacheDir, "backup-state"), ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_READ_WRITE)
        // Robolectric does not write the helpers' data (native code), but the run flushes the pending
        // preference writes; what it would back up is read from the helper below.
        agent.onBackup(null, BackupDataOutputFactory.newInstance(), state)
        @Suppress("UNCHECKED_CAST")
        val helpers = BackupHelperDispatcher::class.java.getDeclaredField("mHelpers")
            .apply { isAccessible = true }.get(agent.dispatcher) as Map<String, BackupHelper>
        val groups = SharedPreferencesBackupHelper::class.java.getDeclaredField("mPrefGroups")
            .apply { isAccessible = true }.get(helpers.values.single()) as Array<*>
        // Shared preferences are stored as shared_prefs/<group>.xml under the app's data
        // directory.
        val file = File(app.dataDir, "shared_prefs/${groups.single()}.xml")
        assertTrue(file.readText().contains(SortOrder.ALPHABETICALLY.value))
    }
}
