/*
 * Robolectric tests for the settings screen, reached through the SettingsFragment that
 * SettingsActivity puts into android.R.id.content. Each test clicks preferences by key through
 * performClick on the fragment's preference screen and then checks the side effect. These are the
 * stored preference and a backup request, the clear-cache flow against the theme database and the
 * themes folder, and the legal screens started with their text. The clear-cache test reaches the
 * repository and the database through reflection on private field names, so it depends on those
 * names staying as they are.
 */
package de.zaldaria.launcher.ui.settings_screen

import android.app.backup.BackupManager
import android.content.Intent
import android.widget.TextView
import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.data.ThemeRepository
import de.zaldaria.launcher.data.local.AppDatabase
import de.zaldaria.launcher.data.models.ThemeState
import de.zaldaria.launcher.testing.AppTest
import de.zaldaria.launcher.testing.waitFor
import de.zaldaria.launcher.theming.ThemeUtils
import de.zaldaria.launcher.ui.settings_screen.data_privacy_screen.DataPrivacyActivity
import de.zaldaria.launcher.ui.settings_screen.therms_and_conditions_screen.ThermsAndConditionsActivity
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File

class SettingsActivityTest : AppTest() {

    private val activity = launch(SettingsActivity::class.java)
    /**
     * This is the framework fragmentManager, not a support one. The cast fails if the activity
     * does not put a SettingsFragment in the content view.
     */
    private val fragment = activity.fragmentManager.findFragmentById(android.R.id.content) as SettingsFragment

    /**
     * For an unknown key, findPreference gives null, which shows up as a NullPointerException here
     * rather than as an assertion failure.
     */
    private fun click(key: String) = fragment.findPreference(key).performClick(fragment.preferenceScreen)

    @Test
    fun meteredSwitchIsStoredInCloudBackedPreferencesAndBackedUp() {
        val backup = shadowOf(BackupManager(activity))
        // The count is read before the click, so the assert below checks for exactly one more
        // dataChanged call caused by this switch.
        val changes = backup.dataChangedCount

        click("pref_theme_download_via_metered")

        // The test expects false after one click, so it relies on the switch starting checked.
        assertFalse(LauncherApplication.instance.cloudBackedPreferences.isMeteredDownloadAllowed())
        assertEquals(changes + 1, backup.dataChangedCount)
        assertEquals("Theme Store v1.0", fragment.findPreference("pref_version").summary)
    }

    @Test
    fun clearCacheResetsDownloadedThemeDeletesItsFolderAndShowsSnackbar() {
        // Reflection reaches the same repository and database instances the interactor uses, so
        // the state the test seeds is the state the clear-cache action sees.
        val repository = ClearCacheInteractor::class.java.getDeclaredField("themeRepository")
            .apply { isAccessible = true }.get(fragment.interactor) as ThemeRepository
        val db = ThemeRepository::class.java.getDeclaredField("appDatabase")
            .apply { isAccessible = true }.get(repository) as AppDatabase
        // The insert runs on the io scheduler, and blockingAwait holds the test until the row for
        // theme 7 with status DOWNLOADED is stored.
        Completable.fromAction { db.getThemeStateDao().insertThemeState(ThemeState(7, 70, ThemeState.Status.DOWNLOADED)) }
            .subscribeOn(Schedulers.io()).blockingAwait()
        // A folder named after the theme id, with one file inside, so the test can check that the
        // whole folder is deleted and not just emptied.
        val folder = File(ThemeUtils.getThemesDir(activity), "7")
        File(folder, "theme.json").apply { parentFile!!.mkdirs() }.writeText("{}")

        click("pref_clear_themes_cache")

        // The snackbar appears only after the asynchronous clear finishes, so waitFor polls until
        // its text view exists and then returns it.
        val snackbar = waitFor("the snackbar") { activity.findViewById<TextView>(com.android.launcher3.R.id.snackbar_text) }
        assertEquals(activity.getString(R.string.settings_Clear_cache_success_message), snackbar.text.toString())
        assertFalse(folder.exists())
        // Reading back through the dao shows the row for theme 7 is reset to NOT_DOWNLOADED.
        val state = db.getThemeStateDao().getThemeState(7).subscribeOn(Schedulers.io()).blockingFirst()
        assertEquals(ThemeState.Status.NOT_DOWNLOADED, state.status)
    }

    @Test
    fun termsAndPrivacyOpenWithTheirText() {
        // Each triple pairs a preference key with the activity it must start and the string that
        // activity's legal_text view must show.
        for ((key, screen, text) in listOf(
            Triple("pref_therms_and_conditions", ThermsAndConditionsActivity::class.java, R.string.therms_and_conditions_text),
            Triple("pref_data_privacy", DataPrivacyActivity::class.java, R.string.data_privacy_text)
        )) {
            click(key)
            val intent: Intent = shadowOf(activity).nextStartedActivity
            assertEquals(screen.name, intent.component!!.className)
            // The captured intent is launched for real, so the test checks the opened screen's
            // text and not only the started component.
            val opened = launch(screen, intent)
            assertEquals(activity.getString(text), opened.findViewById<TextView>(R.id.legal_text).text.toString())
        }
    }
}
