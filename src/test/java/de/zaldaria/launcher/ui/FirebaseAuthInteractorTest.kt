package de.zaldaria.launcher.ui

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.launcher3.R
import com.firebase.ui.auth.KickoffActivity
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import daldavex.milan.eventbus.EventBus
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.data.ThemeRepository
import de.zaldaria.launcher.data.local.AppDatabase
import de.zaldaria.launcher.data.models.ThemeDetails
import de.zaldaria.launcher.testing.TestStoreServer
import de.zaldaria.launcher.theming.ThemeUtils
import de.zaldaria.launcher.ui.store.StoreActivity
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Sign-in and sign-out from the store's drawer header. */
@RunWith(RobolectricTestRunner::class)
class FirebaseAuthInteractorTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startServer() {
            TestStoreServer.start()
        }
    }

    private val auth = FirebaseAuth.getInstance()
    private val events = EventBus.observe(FirebaseAuthInteractor.FirebaseAuthEvent::class.java).test()

    @After
    fun signOut() {
        events.dispose()
        auth.signOut()
    }

    private fun openStore(): StoreActivity = Robolectric.buildActivity(StoreActivity::class.java).setup().get()

    private fun database(store: StoreActivity) = ThemeRepository::class.java.getDeclaredField("appDatabase")
        .apply { isAccessible = true }.get(store.firebaseAuthInteractor.themeRepository) as AppDatabase

    private fun io(action: () -> Unit) = Completable.fromAction(action).subscribeOn(Schedulers.io()).blockingAwait()

    private fun purchasedThemeIds(db: AppDatabase) =
        db.getStatisticsDao().getThemeIds().subscribeOn(Schedulers.io()).blockingGet(emptyList())

    private fun header(store: StoreActivity) = store.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)

    /** Taps the header's sign-in/out button and lets its animation end. */
    private fun tapSignInOut(store: StoreActivity) {
        header(store).findViewById<View>(R.id.signInOutButton).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /** Answers the stand-in sign-in screen that the store started, with the button [choice]. */
    private fun answerSignIn(store: StoreActivity, choice: String) {
        val request = shadowOf(store).nextStartedActivityForResult
        val screen = Robolectric.buildActivity(KickoffActivity::class.java, Intent(request.intent)).setup().get()
        val buttons = screen.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as LinearLayout
        (0 until buttons.childCount).map { buttons.getChildAt(it) }
            .first { it is Button && it.text == choice }.performClick()
        shadowOf(store).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun signInSetsTheUserWipesCachesAndPostsTheEvent() {
        val store = openStore()
        val db = database(store)
        io { db.getStatisticsDao().saveTheme(ThemeDetails(id = 7, purchased = true)) }

        tapSignInOut(store)
        answerSignIn(store, "Sign in")
        waitFor { events.values().isNotEmpty() }

        assertEquals(listOf(FirebaseAuthInteractor.FirebaseAuthEvent(true)), events.values())
        assertTrue(auth.currentUser!!.uid.isNotEmpty())
        assertEquals(emptyList<Long>(), purchasedThemeIds(db))
        assertEquals(auth.currentUser!!.displayName, header(store).findViewById<TextView>(R.id.usernameText).text.toString())
    }

    @Test
    fun cancelledSignInKeepsCachesAndPostsNothing() {
        val store = openStore()
        val db = database(store)
        io { db.getStatisticsDao().saveTheme(ThemeDetails(id = 7, purchased = true)) }

        tapSignInOut(store)
        answerSignIn(store, "Cancel")
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(auth.currentUser)
        assertEquals(listOf(7L), purchasedThemeIds(db))
        assertTrue(events.values().isEmpty())
    }

    @Test
    fun signOutAfterConfirmationPurgesThemesAndRestoresTheDefaultTheme() {
        auth.updateCurrentUser(FirebaseUser("user-1", "Local user", null, false))
        val store = openStore()
        val db = database(store)
        io { db.getStatisticsDao().saveTheme(ThemeDetails(id = 7, purchased = true)) }
        val folder = File(ThemeUtils.getThemesDir(store), "7")
        File(folder, "theme.json").apply { parentFile!!.mkdirs() }.writeText("{}")
        LauncherApplication.instance.generalPreferences.themeId = 7

        tapSignInOut(store)
        val confirmation = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("user-1", auth.currentUser?.uid)
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { store.isFinishing }

        assertTrue(store.isFinishing)
        assertNull(auth.currentUser)
        assertEquals(listOf(FirebaseAuthInteractor.FirebaseAuthEvent(false)), events.values())
        assertFalse(folder.exists())
        assertEquals(emptyList<Long>(), purchasedThemeIds(db))
        assertEquals(ThemeUtils.NO_THEME_ID, LauncherApplication.instance.generalPreferences.themeId)
    }
}
