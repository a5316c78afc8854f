/*
 * Drives the store's screens end to end in Robolectric: the start page, the partners list and a
 * partner's show-all grid, the signed-in My themes list, the drawer's imprint and settings
 * entries, and the onboarding bottom sheet. Every test opens a fresh StoreActivity. It then waits,
 * through startList() or waitFor, until an asynchronous load has filled a list before reading rows
 * with row() and checking taps with assertOpensDetails. One test also reads DrawerLayout's private
 * listener list through reflection. This checks that moving between screens neither leaves view
 * model observers behind nor adds drawer listeners.
 */
package de.zaldaria.launcher.ui.store

import android.app.Activity
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.android.launcher3.R
import com.google.android.material.navigation.NavigationView
import de.zaldaria.launcher.data.models.BannerToAction
import de.zaldaria.launcher.data.models.BannerToStoreItem
import de.zaldaria.launcher.testing.AppTest
import de.zaldaria.launcher.testing.texts
import de.zaldaria.launcher.testing.waitFor
import de.zaldaria.launcher.ui.settings_screen.SettingsActivity
import de.zaldaria.launcher.ui.store.mythemes.ThemeAdapter
import de.zaldaria.launcher.ui.store.seeall.StoreItemAdapter
import de.zaldaria.launcher.ui.store.start.BannerToStoreAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The store screens through StoreActivity, the app's graph and the store-server stand-in. */
class StoreScreensTest : AppTest() {

    private fun openStore() = launch(StoreActivity::class.java)

    /** The start page's list once it shows the featured response. */
    private fun startList(activity: StoreActivity): RecyclerView {
        val list = activity.findViewById<RecyclerView>(R.id.dataRecyclerView)
        // Polls until the adapter has rows, so callers never see the empty list that is shown
        // before the response arrives.
        waitFor("start page") { list.adapter!!.itemCount > 0 }
        return list
    }

    private fun names(adapter: StoreItemAdapter) = adapter.currentList.map { it.name }

    @Test
    fun startPageShowsTheBannersOfTheFeaturedThemesAndATapOpensDetails() {
        val activity = openStore()
        val list = startList(activity)
        val rows = (list.adapter as BannerToStoreAdapter).items
        // Row 0 is the partners banner, and the featured themes start at row 1, with Neon
        // appearing twice.
        assertEquals(BannerToAction.Action.LICENSED_PARTNERS, (rows[0] as BannerToAction).action)
        assertEquals(listOf("Neon", "Neon", "Midnight", "Ember", "Forest", "Ocean", "Sunrise"),
            rows.drop(1).map { (it as BannerToStoreItem).storeItem.name })
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.progressInfoLayout).visibility)
        assertTrue(texts(row(list, 0)).contains("Official licensed partners"))

        // Row 3 is Midnight, theme 102. The tap goes to its banner image rather than to the whole
        // row.
        val details = assertOpensDetails(activity, row(list, 3).findViewById(R.id.bannerImage), 102)
        // A theme applied on the details screen (RESULT_OK) closes the store.
        shadowOf(activity).receiveResult(details, Activity.RESULT_OK, null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun partnersBannerOpensThePartnersAndShowAllListsThatPartnersThemes() {
        val activity = openStore()
        row(startList(activity), 0).performClick()

        // The partners screen shows three cards; the third, Paper Works, is the one used below.
        waitFor("partner cards") { activity.findViewById<RecyclerView>(R.id.partnersRecyclerView)?.adapter?.itemCount == 3 }
        val partners = activity.findViewById<RecyclerView>(R.id.partnersRecyclerView)
        val paperWorks = row(partners, 2)
        assertEquals(listOf("Paper Works", "Made by hand", "Show all"), texts(paperWorks))
        paperWorks.findViewById<View>(R.id.showAllButton).performClick()

        waitFor("partner's themes") {
            (activity.findViewById<RecyclerView>(R.id.screenshotsRecyclerView)?.adapter?.itemCount ?: 0) > 0
        }
        val grid = activity.findViewById<RecyclerView>(R.id.screenshotsRecyclerView)
        // After show-all, the toolbar shows the partner's name as its title.
        assertEquals("Paper Works", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(listOf("Orchid", "Glacier", "Sand", "Aurora", "Candy", "Graphite"), names(grid.adapter as StoreItemAdapter))
        assertOpensDetails(activity, row(grid, 0), 112)
    }

    @Test
    fun signedInUserSeesTheirPurchasedThemesInMyThemes() {
        val activity = openStore()
        startList(activity)
        val menu = activity.findViewById<NavigationView>(R.id.navigationView).menu
        // Before sign-in, the My themes entry in the drawer is hidden.
        assertFalse(menu.findItem(R.id.my_downloads).isVisible)

        // Sign in through the header: the sign-in screen (FirebaseUI stand-in) answers the request.
        activity.findViewById<View>(R.id.signInOutButton).performClick()
        answerSignIn(activity, "Sign in")
        // The entry becomes visible asynchronously once sign-in completes, so the test waits for
        // it.
        waitFor("my downloads item") { menu.findItem(R.id.my_downloads).isVisible }
        assertEquals("Local user", activity.findViewById<TextView>(R.id.usernameText).text)

        menu.performIdentifierAction(R.id.my_downloads, 0)
        waitFor("purchased themes") {
            (activity.findViewById<RecyclerView>(R.id.themesRecyclerView)?.adapter?.itemCount ?: 0) > 0
        }
        val grid = activity.findViewById<RecyclerView>(R.id.themesRecyclerView)
        // Eight purchased themes, in the order the list holds them.
        assertEquals(listOf("Glacier", "Sand", "Candy", "Graphite", "Ocean", "Forest", "Midnight", "Neon"),
            (grid.adapter as ThemeAdapter).currentList.map { it.second.name })
        // The button with id applyButton reads Download for this theme, and tapping it opens the
        // details for theme 111.
        assertEquals(listOf("Glacier", "Download"), texts(row(grid, 0)))
        assertOpensDetails(activity, row(grid, 0).findViewById(R.id.applyButton), 111)
    }

    @Test
    fun drawerOpensTheImprintAndTheSettings() {
        val activity = openStore()
        val menu = activity.findViewById<NavigationView>(R.id.navigationView).menu
        menu.performIdentifierAction(R.id.imprint, 0)
        // The imprint replaces the content inside this activity, so the test waits for its views.
        waitFor("imprint") { activity.findViewById<View>(R.id.infoTextView2) != null }
        assertEquals("Imprint", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(activity.findViewById<TextView>(R.id.infoTextView2).text.startsWith("Theme Store"))
        assertTrue(activity.findViewById<TextView>(R.id.infoTextView3).text.contains("support@example.com"))

        menu.performIdentifierAction(R.id.settings, 0)
        // Settings, by contrast, is started as a separate activity.
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aScreenLeftForAnotherKeepsNoObserversAndTheDrawerNoStaleListener() {
        signIn()
        val activity = openStore()
        startList(activity)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        // The listener count once the start page is up, used as the baseline that every later
        // screen must keep.
        val listeners = drawerListeners(drawer)
        val menu = activity.findViewById<NavigationView>(R.id.navigationView).menu

        row(startList(activity), 0).performClick()
        waitFor("partner cards") { activity.findViewById<RecyclerView>(R.id.partnersRecyclerView)?.adapter?.itemCount == 3 }
        // Once the partners screen replaces it, the start page's view model state has no observers
        // left.
        assertFalse(activity.rootFragment.viewModel.state.hasObservers())
        row(activity.findViewById(R.id.partnersRecyclerView), 2).findViewById<View>(R.id.showAllButton).performClick()
        waitFor("partner's themes") { (activity.findViewById<RecyclerView>(R.id.screenshotsRecyclerView)?.adapter?.itemCount ?: 0) > 0 }
        assertFalse(activity.partnersFragment.viewModel.state.hasObservers())
        menu.performIdentifierAction(R.id.imprint, 0)
        waitFor("imprint") { activity.findViewById<View>(R.id.infoTextView2) != null }
        assertFalse(activity.currentCategoryFragment!!.viewModel.state.hasObservers())
        assertEquals(listeners, drawerListeners(drawer))
        // Back to the start page by popping the back stack: its view is made again, with one toggle.
        menu.performIdentifierAction(R.id.start_page, 0)
        // Observers come back only when the start page's view is built again, so their return
        // marks that the start page is showing.
        waitFor("start page again") { activity.rootFragment.viewModel.state.hasObservers() }
        assertEquals(listeners, drawerListeners(drawer))

        menu.performIdentifierAction(R.id.my_downloads, 0)
        waitFor("purchased themes") { (activity.findViewById<RecyclerView>(R.id.themesRecyclerView)?.adapter?.itemCount ?: 0) > 0 }
        menu.performIdentifierAction(R.id.imprint, 0)
        waitFor("imprint") { activity.findViewById<View>(R.id.infoTextView2) != null }
        assertFalse(activity.myDownloadsFragment.viewModel.getState().hasObservers())
    }

    /**
     * Reads the size of DrawerLayout's private mListeners list through reflection, since the class
     * has no public way to count its listeners.
     */
    private fun drawerListeners(drawer: DrawerLayout): Int =
        (DrawerLayout::class.java.getDeclaredField("mListeners").apply { isAccessible = true }.get(drawer) as List<*>).size

    @Test
    fun onboardingSheetIsFinishedOnceAndThenNotShownAgain() {
        val activity = openStore()
        val sheet = activity.findViewById<View>(R.id.bottomSheetStoreView)
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawerLayout)
        // On the first open, the sheet shows and the drawer stays locked closed until the
        // onboarding ends.
        assertEquals(View.VISIBLE, sheet.visibility)
        startList(activity)
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(GravityCompat.START))

        // Clicks through slides 0 to 2, waiting each time for the pager to move on. It then
        // answers slide 3 with the given button and waits for the sheet to hide.
        fun answer(activity: StoreActivity, lastButton: Int) {
            listOf(R.id.slide0ContinueButton, R.id.slide1ContinueButton, R.id.slide2YesButton).forEachIndexed { page, button ->
                activity.findViewById<View>(button).performClick()
                waitFor<Boolean>("slide ${page + 1}") { activity.findViewById<ViewPager>(R.id.slidesViewPager).currentItem == page + 1 }
            }
            activity.findViewById<View>(lastButton).performClick()
            waitFor("sheet gone") { activity.findViewById<View>(R.id.bottomSheetStoreView).visibility == View.GONE }
        }
        answer(activity, R.id.slide3YesButton)
        // Finishing the sheet unlocks the drawer.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START))
        // Answering yes on the last slide opens the system's notification listener settings.
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // A store opened afterwards no longer shows the sheet.
        assertEquals(View.GONE, openStore().findViewById<View>(R.id.bottomSheetStoreView).visibility)

        // No on the last slide finishes the onboarding too.
        activity.generalPreferences.setNotificationsOnboardingDone(false)
        answer(openStore(), R.id.slide3NoButton)
        assertEquals(View.GONE, openStore().findViewById<View>(R.id.bottomSheetStoreView).visibility)
    }
}
