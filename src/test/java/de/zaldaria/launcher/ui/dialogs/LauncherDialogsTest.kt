package de.zaldaria.launcher.ui.dialogs

import android.app.Activity
import android.content.Intent
import android.widget.RadioButton
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.callbacks.SortOrder
import de.zaldaria.launcher.testing.TestStoreServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.android.launcher3.R as LauncherR

@RunWith(RobolectricTestRunner::class)
class LauncherDialogsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestStoreServer.start()
        }
    }

    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun setDefaultLauncherOkOpensTheHomeChooser() {
        val dialog = SetDefaultLauncherDialog(host).apply { show() }

        dialog.findViewById<android.view.View>(LauncherR.id.okButton).performClick()

        assertFalse(dialog.isShowing)
        val home = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, home.action)
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME))
    }

    @Test
    fun sortChoiceIsStoredAndHandedToTheListener() {
        val chosen = mutableListOf<SortOrder>()
        val dialog = SortDialog(host) { chosen.add(it) }.apply { show() }
        // the stored order (installation date by default) is preselected
        assertTrue(dialog.findViewById<RadioButton>(LauncherR.id.installRadioButton).isChecked)

        dialog.findViewById<RadioButton>(LauncherR.id.abcRadioButton).performClick()

        assertEquals(listOf(SortOrder.ALPHABETICALLY), chosen)
        assertEquals(SortOrder.ALPHABETICALLY, LauncherApplication.instance.cloudBackedPreferences.sortAllAppsBy)
        assertFalse(dialog.isShowing)
    }
}
