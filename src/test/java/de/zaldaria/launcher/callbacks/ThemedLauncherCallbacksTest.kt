/*
 * Drives the launcher activity through Robolectric's lifecycle to check one sequence. A theme
 * marked as applying is applied when the launcher comes back to the front, and its progress events
 * end at 100. The set-default-launcher dialog then appears, and its OK button starts the home
 * chooser. A second home activity is registered before the launcher starts. The event-bus
 * subscription is kept in a field so that the @After hook disposes of it, whether the test passes
 * or fails.
 */
package de.zaldaria.launcher.callbacks

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import com.android.launcher3.R
import com.android.launcher3.Launcher
import daldavex.milan.eventbus.EventBus
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.testing.AppTest
import de.zaldaria.launcher.testing.waitFor
import de.zaldaria.launcher.theming.SetThemeProgressEvent
import de.zaldaria.launcher.ui.dialogs.SetDefaultLauncherDialog
import io.reactivex.disposables.Disposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The hooks the launcher host calls on the app's ThemedLauncherCallbacks, through the host's lifecycle. */
class ThemedLauncherCallbacksTest : AppTest() {
    companion object {
        /**
         * The theme that is unpacked, marked as applying, and then expected as the applied
         * themeId.
         */
        private const val THEME = 101L
    }

    private val app = RuntimeEnvironment.getApplication() as LauncherApplication
    /**
     * Built but not created: the test drives every lifecycle step itself.
     */
    private val launcherController = build(Launcher::class.java)
    private var subscription: Disposable? = null

    @After
    fun stopObserving() {
        subscription?.dispose()
    }

    @Test
    fun theLauncherAppliesThePendingThemeWhenItComesBackThenAsksToBeTheDefaultHome() {
        val otherHome = ComponentName("com.example.home", "com.example.home.Home")
        // Another activity that answers MAIN with the HOME and DEFAULT categories, so the package
        // manager lists a home app besides the host.
        shadowOf(app.packageManager).addActivityIfNotPresent(otherHome)
        shadowOf(app.packageManager).addIntentFilterForActivity(otherHome, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_HOME)
            addCategory(Intent.CATEGORY_DEFAULT)
        })
        unpackTheme(THEME)
        val progress = mutableListOf<Int>()
        // Records every progress value posted during the test. The last one is checked after the
        // apply, and the list must stay empty after the later home press.
        subscription = EventBus.observe(SetThemeProgressEvent::class.java).subscribe { progress.add(it.progress) }
        // The launcher is started and then stopped first, so the restart below returns to an
        // existing activity instead of starting a fresh one.
        launcherController.setup().pause().stop()

        // What the store does when the user applies a theme: it marks it and starts the launcher.
        app.generalPreferences.applyingThemeId = THEME
        // The launcher comes back with a new intent while applyingThemeId is set, and the test
        // expects the apply to happen here.
        launcherController.newIntent(Intent(app, Launcher::class.java)).restart().resume()

        // Polls until the newest dialog is a SetDefaultLauncherDialog.
        val dialog = waitFor("the set-default-launcher dialog") { ShadowDialog.getLatestDialog() as? SetDefaultLauncherDialog }
        assertEquals(THEME, app.generalPreferences.themeId)
        assertEquals(100, progress.last())
        // Its OK asks for the home chooser.
        dialog.findViewById<View>(R.id.okButton).performClick()
        assertFalse(dialog.isShowing)
        // nextStartedActivity returns null once the queue is empty, which ends the sequence. The
        // check passes if any started intent is the home chooser request.
        assertTrue(generateSequence { shadowOf(launcherController.get()).nextStartedActivity }
            .any { it.action == Intent.ACTION_MAIN && it.hasCategory(Intent.CATEGORY_HOME) })

        // A later press on home applies nothing again.
        progress.clear()
        // Only delivers a home intent, with no theme marked as applying, so no progress events may
        // follow.
        launcherController.newIntent(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
        // Idles the main looper repeatedly with short sleeps, so that work posted from other
        // threads has time to arrive before the empty check.
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(30)
        }
        assertEquals(emptyList<Int>(), progress)
    }
}
