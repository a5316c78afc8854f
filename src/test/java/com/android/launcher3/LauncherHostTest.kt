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
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.callbacks.SortOrder
import de.zaldaria.launcher.testing.TestStoreServer
import de.zaldaria.launcher.ui.dialogs.SortDialog
import de.zaldaria.launcher.ui.store.StoreActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The app's parts that the launcher host opens: the -1 page, the store, and the all-apps sort dialog. */
@RunWith(RobolectricTestRunner::class)
class LauncherHostTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestStoreServer.start()
        }
    }

    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    private val controller = Robolectric.buildActivity(Launcher::class.java)

    @After
    fun closeLauncher() {
        controller.destroy()
    }

    private fun touch(view: View, action: Int, x: Float, y: Float = 10f) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun texts(view: View): List<String> = when (view) {
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is TextView -> listOf(view.text.toString())
        else -> emptyList()
    }

    @Test
    fun theMinusOnePageOpensWithASwipeRightOnTheFirstPageAndClosesOnBack() {
        val launcher = controller.setup().get()
        val workspace = launcher.workspace
        val client = LauncherTab(launcher, true).client
        client.onAttachedToWindow()
        val page = launcher.findViewById<View>(R.id.contentLinearLayout)!!
        assertEquals(View.GONE, page.visibility)

        touch(workspace, MotionEvent.ACTION_DOWN, 10f)
        touch(workspace, MotionEvent.ACTION_MOVE, 10f + workspace.width / 2f)
        touch(workspace, MotionEvent.ACTION_UP, 10f + workspace.width / 2f)
        idle()

        assertEquals(View.VISIBLE, page.visibility)
        assertEquals(0f, page.translationX, 0f)
        assertTrue(workspace.width > 0)
        assertEquals(workspace.width.toFloat(), workspace.translationX, 0f)

        assertTrue(client.onBackPressed())
        idle()

        assertEquals(View.GONE, page.visibility)
        assertEquals(0f, workspace.translationX, 0f)
    }

    @Test
    fun aLongPressOnTheHomeScreenOpensTheStore() {
        val launcher = controller.setup().get()

        touch(launcher.workspace, MotionEvent.ACTION_DOWN, 10f)
        idle()

        val started = generateSequence { shadowOf(launcher).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), StoreActivity::class.java.name in started)
    }

    @Test
    fun allAppsListsAppsByInstallDateAndItsSortDialogReordersThemAlphabetically() {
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
        val launcher = controller.setup().get()
        val screen = launcher.window.decorView
        fun listed() = texts(screen).filter { it == "Zeta" || it == "Alpha" }

        touch(launcher.workspace, MotionEvent.ACTION_DOWN, 100f, 300f)
        touch(launcher.workspace, MotionEvent.ACTION_MOVE, 100f, 100f)
        touch(launcher.workspace, MotionEvent.ACTION_UP, 100f, 100f)
        assertEquals(listOf("Zeta", "Alpha"), listed())

        val sortTitle = app.getString(R.string.sort_all_apps_title)
        fun find(view: View): View? = if (view is TextView && view.text == sortTitle) view
            else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(screen)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as SortDialog
        dialog.findViewById<RadioButton>(R.id.abcRadioButton)!!.performClick()

        assertEquals(SortOrder.ALPHABETICALLY, app.cloudBackedPreferences.sortAllAppsBy)
        assertEquals(listOf("Alpha", "Zeta"), listed())
    }
}
