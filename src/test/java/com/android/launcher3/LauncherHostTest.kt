/*
 * Robolectric tests that start the Launcher activity, drive its workspace with hand-made touches
 * and check what each gesture opens. The -1 page opens on a rightward drag and closes on back. A
 * press held through an idle second starts the store. An upward drag shows all apps, and the sort
 * dialog reorders them. idle runs the main looper one second ahead, so delayed and animated work
 * finishes before the asserts.
 */
package com.android.launcher3

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.RadioButton
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.callbacks.SortOrder
import de.zaldaria.launcher.testing.AppTest
import de.zaldaria.launcher.testing.texts
import de.zaldaria.launcher.ui.dialogs.SortDialog
import de.zaldaria.launcher.ui.store.StoreActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The app's parts that the launcher host opens: the -1 page, the store, and the all-apps sort dialog. */
class LauncherHostTest : AppTest() {

    /**
     * Cast to the app's own class so the sort test can read cloudBackedPreferences after the
     * dialog stores the new order.
     */
    private val app = RuntimeEnvironment.getApplication() as LauncherApplication

    /**
     * The same uptime serves as both down time and event time, with no meta state; y defaults to
     * 10 px so horizontal drags stay on one line.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float = 10f) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun theMinusOnePageOpensWithASwipeRightOnTheFirstPageAndClosesOnBack() {
        val launcher = launch(Launcher::class.java)
        val workspace = launcher.workspace
        val client = LauncherTab(launcher, true).client
        client.onAttachedToWindow()
        val page = launcher.findViewById<View>(R.id.contentLinearLayout)!!
        assertEquals(View.GONE, page.visibility)

        // A drag from x 10 to 10 plus half the workspace width, all at y 10, starting on the first
        // page.
        touch(workspace, MotionEvent.ACTION_DOWN, 10f)
        touch(workspace, MotionEvent.ACTION_MOVE, 10f + workspace.width / 2f)
        touch(workspace, MotionEvent.ACTION_UP, 10f + workspace.width / 2f)
        idle()

        assertEquals(View.VISIBLE, page.visibility)
        assertEquals(0f, page.translationX, 0f)
        // Without this check, a workspace of width 0 would pass the next assert at translation 0
        // without having moved.
        assertTrue(workspace.width > 0)
        assertEquals(workspace.width.toFloat(), workspace.translationX, 0f)

        assertTrue(client.onBackPressed())
        idle()

        assertEquals(View.GONE, page.visibility)
        assertEquals(0f, workspace.translationX, 0f)
    }

    @Test
    fun aLongPressOnTheHomeScreenOpensTheStore() {
        val launcher = launch(Launcher::class.java)

        // Only ACTION_DOWN is sent, never UP, so the one-second idle lets the press turn into a
        // long press.
        touch(launcher.workspace, MotionEvent.ACTION_DOWN, 10f)
        idle()

        // Each nextStartedActivity call takes one queued intent and returns null once none is
        // left, which ends the sequence. Checking membership lets other activities start first,
        // and the list doubles as the failure message.
        val started = generateSequence { shadowOf(launcher).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), StoreActivity::class.java.name in started)
    }

    @Test
    fun allAppsListsAppsByInstallDateAndItsSortDialogReordersThemAlphabetically() {
        // Zeta is installed earlier (1000 ms) than Alpha (2000 ms), so install-date order and
        // alphabetical order are opposite and each sort is visible.
        for ((label, installed) in listOf("Alpha" to 2_000L, "Zeta" to 1_000L)) {
            val pkg = "com.example." + label.lowercase()
            val activity = ActivityInfo().apply {
                packageName = pkg
                name = "$pkg.Main"
                nonLocalizedLabel = label
                applicationInfo = ApplicationInfo().apply { packageName = pkg }
            }
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                firstInstallTime = installed
                applicationInfo = activity.applicationInfo
            })
            shadowOf(app.packageManager).addOrUpdateActivity(activity)
            shadowOf(app.packageManager).addIntentFilterForActivity(ComponentName(pkg, activity.name),
                IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val launcher = launch(Launcher::class.java)
        val screen = launcher.window.decorView
        fun listed() = texts(screen).filter { it == "Zeta" || it == "Alpha" }

        touch(launcher.workspace, MotionEvent.ACTION_DOWN, 100f, 300f)
        touch(launcher.workspace, MotionEvent.ACTION_MOVE, 100f, 100f)
        touch(launcher.workspace, MotionEvent.ACTION_UP, 100f, 100f)
        assertEquals(listOf("Zeta", "Alpha"), listed())

        val sortTitle = arrayListOf<View>()
        // FIND_VIEWS_WITH_TEXT matches any text containing the title, ignoring case, and single
        // fails unless exactly one view matches.
        screen.findViewsWithText(sortTitle, app.getString(R.string.sort_all_apps_title), View.FIND_VIEWS_WITH_TEXT)
        sortTitle.single().performClick()
        val dialog = ShadowDialog.getLatestDialog() as SortDialog
        // the stored order (installation date by default) is preselected
        assertTrue(dialog.findViewById<RadioButton>(R.id.installRadioButton)!!.isChecked)
        // One click is enough: the asserts below expect the dialog closed, the order stored and
        // the list re-sorted, all without any idle.
        dialog.findViewById<RadioButton>(R.id.abcRadioButton)!!.performClick()

        assertFalse(dialog.isShowing)
        assertEquals(SortOrder.ALPHABETICALLY, app.cloudBackedPreferences.sortAllAppsBy)
        assertEquals(listOf("Alpha", "Zeta"), listed())
    }
}
