package de.zaldaria.launcher.testing

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.firebase.ui.auth.KickoffActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import daldavex.milan.util.Unzipper
import de.zaldaria.launcher.theming.ThemeUtils
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import storeserver.StoreServer
import java.io.File
import java.net.URL
import java.time.Duration

/**
 * Base of the tests that run the app: the store-server stand-in is started before the Application
 * (see [TestStoreServer]), each test begins signed out, and the activities it [build]s are closed
 * after it (EventBus and the signed-in user are process-wide: nothing may reach into later tests).
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    /**
     * The server is shared by all tests in the class and started before Robolectric creates the
     * Application of the first test.
     */
    companion object {
        lateinit var server: StoreServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = TestStoreServer.start()
        }
    }

    /**
     * Only the controllers of the current test; closeActivities closes each of them after it.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    /**
     * FirebaseAuth's user is process-wide, so a user signed in by an earlier test would leak into
     * this one.
     */
    @Before
    fun signOut() = FirebaseAuth.getInstance().signOut()

    @After
    fun closeActivities() = controllers.forEach { it.close() }

    /**
     * Activities started any other way are not recorded, so they are not closed after the test.
     */
    fun <A : Activity> build(type: Class<A>, intent: Intent? = null): ActivityController<A> =
        Robolectric.buildActivity(type, intent).also { controllers.add(it) }

    /** Starts the activity up to resumed, as the system does. */
    fun <A : Activity> launch(type: Class<A>, intent: Intent? = null): A = build(type, intent).setup().get()

    /**
     * Sets the current user directly, skipping the sign-in screen. Tests compare against the
     * default uid "user-1".
     */
    fun signIn(uid: String = "user-1") = FirebaseAuth.getInstance().updateCurrentUser(FirebaseUser(uid, "Tester", null, false))

    /** Answers the sign-in screen (the FirebaseUI stand-in) that [activity] started, with its button [choice]. */
    fun answerSignIn(activity: Activity, choice: String) {
        // The request may be started from background work, so it is polled for rather than read
        // once.
        val request = waitFor("the sign-in request") { shadowOf(activity).nextStartedActivityForResult }
        val screen = launch(KickoffActivity::class.java, Intent(request.intent))
        // Assumes the buttons are direct children of the content view's first child.
        val buttons = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (0 until buttons.childCount).map { buttons.getChildAt(it) }.first { it is Button && it.text == choice }.performClick()
        // Hands the screen's result code and intent back to the activity that asked, as
        // onActivityResult would.
        shadowOf(activity).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** Fetches the theme's archive from the stand-in and unpacks it where the app keeps themes. */
    fun unpackTheme(themeId: Long): File = File(ThemeUtils.getThemesDir(RuntimeEnvironment.getApplication()), "$themeId")
        .also { Unzipper(URL("${server.baseUrl()}themes/$themeId.zip").openStream(), it).extract() }
}

/**
 * Runs the main looper (and its clock) until [condition] gives something other than null or false,
 * and returns it; at most 10 s, as Rx io work runs on real threads.
 */
fun <T : Any> waitFor(what: String, condition: () -> T?): T {
    // The 10 s deadline is measured on the wall clock, since the looper's clock is advanced
    // separately.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        // Advances the looper clock 20 ms per round, so delayed posts and animations run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        val value = condition()
        // Lets Boolean conditions work: false keeps waiting just like null, and true is returned.
        if (value != null && value != false) return value
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        // Gives threads off the main looper real time to progress between rounds.
        Thread.sleep(10)
    }
}

/** The texts of the shown TextViews under the view. */
fun texts(view: View): List<String> = when {
    // A hidden view hides its whole subtree. Empty and null texts are left out.
    !view.isShown -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotEmpty() })
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
