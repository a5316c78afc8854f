/*
 * Robolectric tests that open the onboarding screen the way the launcher host starts it, then
 * check what each choice on the second slide leaves behind. Each test instance builds a Launcher
 * and takes the OnboardingActivity intent from the activities that Launcher started. It launches
 * the onboarding with that same intent, so the flow under test begins as it would on a real start.
 * Taps go through tap(), which idles the main looper past the press animation. The asserts then
 * read the general preferences, the activity's finishing state and the activities the application
 * started.
 */
package de.zaldaria.launcher.ui.onboarding

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import com.android.launcher3.Launcher
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.testing.AppTest
import de.zaldaria.launcher.ui.fakelauncher.FakeLauncherActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import com.android.launcher3.R as LauncherR

class OnboardingActivityTest : AppTest() {

    /**
     * JUnit makes a new instance for each test method, and both fields are set up in declaration
     * order, so every test gets its own freshly opened onboarding before its body runs.
     */
    private val app = LauncherApplication.instance
    private val activity = openFromTheLauncher()

    /** The launcher host starts the onboarding while its flag is set. */
    private fun openFromTheLauncher(): OnboardingActivity {
        val launcher = build(Launcher::class.java).create().get()
        // Started intents are drained one at a time until the onboarding's component turns up, so
        // activities the launcher started first are skipped. If the queue runs out, the sequence
        // ends on null and first() throws.
        val intent = generateSequence { shadowOf(launcher).nextStartedActivity }
            .first { it.component?.className == OnboardingActivity::class.java.name }
        return launch(OnboardingActivity::class.java, intent)
    }

    /** Taps a slide button and lets its press animation end, after which the button's event is handled. */
    private fun tap(id: Int) {
        activity.findViewById<android.view.View>(id).performClick()
        // Advances the main looper's clock by two seconds so that delayed work posted by the click
        // runs before the caller asserts. Without it, the click's handler has not run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun skipClearsTheFlagAndCloses() {
        // The first tap leaves slide 0; the second tap is the choice the test is about.
        tap(LauncherR.id.slide0NegativeButton)
        tap(LauncherR.id.slide1NegativeButton)

        assertFalse(app.generalPreferences.isOnboardingPending())
        assertTrue(activity.isFinishing)
        // Nothing was started from the application context, unlike the set-default path below.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun setDefaultOpensTheHomeChooserThroughTheFakeLauncher() {
        tap(LauncherR.id.slide0NegativeButton)
        tap(LauncherR.id.slide1PositiveButton)

        assertFalse(app.generalPreferences.isOnboardingPending())
        // The home request goes out through the application context, so it is read from the
        // application's shadow, not the activity's.
        val home = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, home.action)
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME))
        // the fake home activity is only enabled while the chooser is asked for
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, app.packageManager
            .getComponentEnabledSetting(ComponentName(app, FakeLauncherActivity::class.java)))
    }
}
