/*
 * Drives the store's drawer-header button through sign-in, cancelled sign-in and confirmed
 * sign-out. Each test checks the Firebase user, the FirebaseAuthEvent posted on EventBus, and what
 * remains in the theme database and themes folder. The database is reached by reflection through
 * the store's ThemeRepository, so each test can seed purchased theme 7 before acting. Sign-in is
 * answered through answerSignIn; sign-out goes through the confirmation dialog's positive button.
 */
package de.zaldaria.launcher.ui

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.android.launcher3.R
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import daldavex.milan.eventbus.EventBus
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.data.ThemeRepository
import de.zaldaria.launcher.data.local.AppDatabase
import de.zaldaria.launcher.data.models.ThemeDetails
import de.zaldaria.launcher.testing.AppTest
import de.zaldaria.launcher.testing.waitFor
import de.zaldaria.launcher.theming.ThemeUtils
import de.zaldaria.launcher.ui.store.StoreActivity
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** Sign-in and sign-out from the store's drawer header. */
class FirebaseAuthInteractorTest : AppTest() {

    private val auth = FirebaseAuth.getInstance()
    /**
     * test() subscribes a TestObserver when the test instance is built, before any step runs, so
     * it records each auth event of the test in order.
     */
    private val events = EventBus.observe(FirebaseAuthInteractor.FirebaseAuthEvent::class.java).test()

    @After
    fun stopObserving() = events.dispose()

    private fun openStore() = launch(StoreActivity::class.java)

    /**
     * Reads ThemeRepository's private appDatabase field by reflection. Renaming that field breaks
     * these tests at run time, not at compile time.
     */
    private fun database(store: StoreActivity) = ThemeRepository::class.java.getDeclaredField("appDatabase")
        .apply { isAccessible = true }.get(store.firebaseAuthInteractor.themeRepository) as AppDatabase

    /**
     * Database work runs on the io scheduler and the test blocks until it completes, which keeps
     * it off the main thread.
     */
    private fun io(action: () -> Unit) = Completable.fromAction(action).subscribeOn(Schedulers.io()).blockingAwait()

    /**
     * blockingGet(emptyList()) gives an empty list when the source completes without a value, so
     * "no ids" compares as an empty list.
     */
    private fun purchasedThemeIds(db: AppDatabase) =
        db.getThemeDataSource().getThemeIds().subscribeOn(Schedulers.io()).blockingGet(emptyList())

    private fun header(store: StoreActivity) = store.findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)

    /** Taps the header's sign-in/out button and lets its animation end. */
    private fun tapSignInOut(store: StoreActivity) {
        header(store).findViewById<View>(R.id.signInOutButton).performClick()
        // idleFor advances the main looper's clock, so the two seconds pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    @Test
    fun signInSetsTheUserWipesCachesAndPostsTheEvent() {
        val store = openStore()
        val db = database(store)
        // Seeds a purchased theme, so the test can see whether sign-in wipes the cache.
        io { db.getThemeDataSource().saveTheme(ThemeDetails(id = 7, purchased = true)) }

        tapSignInOut(store)
        answerSignIn(store, "Sign in")
        waitFor("the sign-in event") { events.values().isNotEmpty() }

        assertEquals(listOf(FirebaseAuthInteractor.FirebaseAuthEvent(true)), events.values())
        assertTrue(auth.currentUser!!.uid.isNotEmpty())
        // A successful sign-in must have emptied the purchased theme ids.
        assertEquals(emptyList<Long>(), purchasedThemeIds(db))
        assertEquals(auth.currentUser!!.displayName, header(store).findViewById<TextView>(R.id.usernameText).text.toString())
    }

    @Test
    fun cancelledSignInKeepsCachesAndPostsNothing() {
        val store = openStore()
        val db = database(store)
        io { db.getThemeDataSource().saveTheme(ThemeDetails(id = 7, purchased = true)) }

        tapSignInOut(store)
        answerSignIn(store, "Cancel")
        // A cancelled sign-in posts nothing to wait for, so the looper is just drained before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(auth.currentUser)
        assertEquals(listOf(7L), purchasedThemeIds(db))
        assertTrue(events.values().isEmpty())
    }

    @Test
    fun signOutAfterConfirmationPurgesThemesAndRestoresTheDefaultTheme() {
        // Signs in as the default uid user-1 before the store opens; the uid is checked again
        // while the dialog is shown.
        signIn()
        val store = openStore()
        val db = database(store)
        io { db.getThemeDataSource().saveTheme(ThemeDetails(id = 7, purchased = true)) }
        // Theme 7 is both installed (a folder with theme.json) and active, so sign-out must delete
        // the folder and reset themeId.
        val folder = File(ThemeUtils.getThemesDir(store), "7")
        File(folder, "theme.json").apply { parentFile!!.mkdirs() }.writeText("{}")
        LauncherApplication.instance.generalPreferences.themeId = 7

        tapSignInOut(store)
        val confirmation = ShadowDialog.getLatestDialog() as AlertDialog
        // The user is still signed in while the dialog is open: tapping the button alone signs
        // nobody out.
        assertEquals("user-1", auth.currentUser?.uid)
        confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The assertions run only once the store is finishing, after confirmation.
        waitFor("the store closed") { store.isFinishing }

        assertNull(auth.currentUser)
        assertEquals(listOf(FirebaseAuthInteractor.FirebaseAuthEvent(false)), events.values())
        assertFalse(folder.exists())
        assertEquals(emptyList<Long>(), purchasedThemeIds(db))
        assertEquals(ThemeUtils.NO_THEME_ID, LauncherApplication.instance.generalPreferences.themeId)
    }
}
