/*
 * Runs the store screens against a local StoreServer on one port chosen for the whole class. There
 * are three conditions: nothing listening, the stub data folder, and a larger copy with 40 extra
 * featured themes. The class setup points DataModule's base URL system property at that port and
 * builds the larger data set; the class teardown restores the property. Each test starts or swaps
 * the server through serve(), which first stops any server that is running, and stop() after each
 * test frees the port for the next test. Tests then wait on list item counts and on spinner and
 * snackbar state to check loading, refresh, paging and error handling.
 */
package de.zaldaria.launcher.ui.store

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.launcher3.R
import com.google.android.material.navigation.NavigationView
import de.zaldaria.launcher.data.DataModule
import de.zaldaria.launcher.data.models.LocalCategory
import de.zaldaria.launcher.testing.AppTest
import de.zaldaria.launcher.testing.waitFor
import de.zaldaria.launcher.ui.store.mythemes.ThemeAdapter
import de.zaldaria.launcher.ui.store.start.StartFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import storeserver.StoreServer
import java.net.ServerSocket
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths

/**
 * The start page, see-all and my themes against a store-server stand-in that this class starts and
 * stops on one port: nothing listening (network errors), the stand-in's data, and a larger data set.
 */
class StoreNetworkTest : AppTest() {
    companion object {
        /**
         * A relative path, resolved against the working directory the tests run in.
         */
        private val data: Path = Paths.get("stubs", "store-server", "data")
        private lateinit var moreData: Path
        /**
         * Zero until the class setup runs; after that, every test in the class reuses the same
         * port.
         */
        private var port = 0
        /**
         * Holds the property's value from before this class set it, or null when it was unset, so
         * teardown can restore either case.
         */
        private var setting: String? = null

        @JvmStatic
        @BeforeClass
        fun pointTheSettingAtAFreePort() {
            // Binding port 0 lets the system pick a free port. The socket is closed straight away
            // so StoreServer can bind that port later.
            port = ServerSocket(0).use { it.localPort }
            // System.setProperty returns the previous value, which is kept for restoreTheSetting.
            setting = System.setProperty(DataModule.BASE_URL_PROPERTY, "http://127.0.0.1:$port/")
            // The stand-in's data plus 40 more featured themes in category 1 ("Dark"), ids 201 to 240.
            moreData = Files.createTempDirectory("store-data")
            // Only regular files are copied, so any subfolders of the data folder are left out of
            // the larger set.
            Files.list(data).use { files -> files.filter { Files.isRegularFile(it) }.forEach { Files.copy(it, moreData.resolve(it.fileName)) } }
            val themes = String(Files.readAllBytes(data.resolve("themes.json"))).trim()
            // The first theme object, from the first '{' to the first '}', is the template. This
            // works only while that object contains no nested braces.
            val neon = themes.substring(themes.indexOf('{'), themes.indexOf('}') + 1)
            // Each copy replaces id 101 and the name Neon, so id 205 becomes a theme called "Theme
            // 205". All other fields stay as in the template.
            val more = (201..240).joinToString(",") { neon.replace("\"id\": 101", "\"id\": $it").replace("\"Neon\"", "\"Theme $it\"") }
            // dropLast(1) removes the closing ']' of the trimmed array so the 40 new objects can
            // go in before it; the bracket is then added back.
            Files.write(moreData.resolve("themes.json"), (themes.dropLast(1) + "," + more + "]").toByteArray())
        }

        @JvmStatic
        @AfterClass
        fun restoreTheSetting() {
            // The property is cleared when it had no value before, so no later test class sees
            // this port.
            if (setting == null) System.clearProperty(DataModule.BASE_URL_PROPERTY)
            else System.setProperty(DataModule.BASE_URL_PROPERTY, setting!!)
        }
    }

    /**
     * The server this test started, if any. Tests that stop it themselves set this field to null,
     * so stop() does not stop it a second time.
     */
    private var ownServer: StoreServer? = null

    @After
    fun stop() {
        ownServer?.stop()
    }

    /**
     * The old server is stopped before a new one starts on the same port with another data folder,
     * because both would need that port.
     */
    private fun serve(dataDir: Path) {
        ownServer?.stop()
        ownServer = StoreServer.start(port, dataDir)
    }

    private fun openStore(intent: Intent? = null) = launch(StoreActivity::class.java, intent)

    private fun startList(activity: StoreActivity) = activity.findViewById<RecyclerView>(R.id.dataRecyclerView)

    @Test
    fun networkErrorShowsTheTryAgainPanelThenTheSnackbar() {
        val activity = openStore()
        val tryAgain = activity.findViewById<View>(R.id.tryAgainButton)
        // Nothing is listening yet, so the first load fails and the try-again panel shows.
        waitFor("error panel") { tryAgain.visibility == View.VISIBLE }
        assertEquals("Poor Internet connection", activity.findViewById<TextView>(R.id.infoText).text.toString())
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.dataSwipeRefreshLayout).visibility)

        // The server starts only now, so it is the retry that loads the start page.
        serve(data)
        tryAgain.performClick()
        // With the stub data, the 8 rows are the partners banner plus seven featured banners.
        waitFor("start page") { startList(activity).adapter!!.itemCount == 8 }
        assertEquals(View.GONE, tryAgain.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.dataSwipeRefreshLayout).visibility)

        // A failed refresh keeps the list and says so in a snackbar whose action tries again.
        ownServer!!.stop()
        ownServer = null
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.dataSwipeRefreshLayout)
        // The spinner is turned on by hand and the fragment's refresh listener is called directly,
        // in place of a swipe gesture.
        refresh.isRefreshing = true
        (activity.supportFragmentManager.findFragmentByTag("root_fragment") as StartFragment).onRefreshListener.onRefresh()
        waitFor("snackbar") { activity.findViewById<TextView>(R.id.snackbar_text) != null }
        assertEquals("Poor Internet connection", activity.findViewById<TextView>(R.id.snackbar_text).text.toString())
        assertEquals(false, refresh.isRefreshing)
        // The 8 rows loaded earlier survive the failed refresh.
        assertEquals(8, startList(activity).adapter!!.itemCount)
        assertEquals("Try again", activity.findViewById<TextView>(R.id.snackbar_action).text.toString())
    }

    @Test
    fun pullToRefreshShowsTheServersNewFeaturedThemes() {
        serve(data)
        val activity = openStore()
        waitFor("start page") { startList(activity).adapter!!.itemCount == 8 }

        serve(moreData)
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.dataSwipeRefreshLayout)
        refresh.isRefreshing = true
        (activity.supportFragmentManager.findFragmentByTag("root_fragment") as StartFragment).onRefreshListener.onRefresh()
        // 48 rows are the earlier 8 plus the 40 added featured themes.
        waitFor("refreshed start page") { startList(activity).adapter!!.itemCount == 48 }
        waitFor("spinner stopped") { !refresh.isRefreshing }
    }

    @Test
    fun seeAllLoadsTheNextPageWhenScrolledToTheEnd() {
        serve(moreData)
        val intent = Intent().putExtra(StoreActivity.SHOW_ALL_CATEGORY_EXTRA, LocalCategory(1, "Dark"))
        val activity = openStore(intent)
        val grid = activity.findViewById<RecyclerView>(R.id.screenshotsRecyclerView)
        // The grid opens with 40 items of category 1.
        waitFor("first page") { grid.adapter!!.itemCount == 40 }
        // Laying out row 0 must not load more: the count is still 40 afterwards.
        row(grid, 0)
        assertEquals(40, grid.adapter!!.itemCount)

        // Scrolling to the last item triggers the next page, which brings 6 more items, for 46 in
        // total. The last of these is theme 101.
        grid.scrollToPosition(39)
        waitFor("second page") { grid.adapter!!.itemCount == 46 }
        assertOpensDetails(activity, row(grid, 45), 101)

        // A pull-to-refresh (it syncs for a signed-in user) that fails stops the spinner.
        signIn()
        ownServer!!.stop()
        ownServer = null
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.screenshotsSwipeRefreshLayout)
        refresh.isRefreshing = true
        activity.currentCategoryFragment!!.onRefreshListener.onRefresh()
        waitFor("spinner stopped") { !refresh.isRefreshing }
    }

    @Test
    fun myThemesLoadsTheNextPageAfterTheLastThemeWhenScrolledToTheEnd() {
        serve(moreData)
        signIn()
        val activity = openStore()
        activity.findViewById<NavigationView>(R.id.navigationView).menu.performIdentifierAction(R.id.my_downloads, 0)
        waitFor("first page") { activity.findViewById<RecyclerView>(R.id.themesRecyclerView)?.adapter?.itemCount == 40 }
        val grid = activity.findViewById<RecyclerView>(R.id.themesRecyclerView)
        // On the first page, theme 201 comes last.
        assertEquals(201L, (grid.adapter as ThemeAdapter).currentList.last().second.id)

        grid.scrollToPosition(39)
        // The second page adds eight themes, 48 in total, and it continues right after theme 201,
        // starting at 111.
        waitFor("second page") { grid.adapter!!.itemCount == 48 }
        assertEquals(listOf(111L, 110L, 108L, 107L, 105L, 104L, 102L, 101L),
            (grid.adapter as ThemeAdapter).currentList.drop(40).map { it.second.id })
    }
}
