/*
 * Exercises ThemeRepository's per-user operations against the local store server. These cover
 * status changes keyed by theme id or by download id, download URLs, ratings, purchase marks,
 * reset of downloaded themes, the cache wipe, and the purge after sign-out. Status checks read one
 * current value from observeThemeState. Folder checks look in the app's private themes directory,
 * where the test creates theme folders itself.
 */
package de.zaldaria.launcher.data

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import com.google.firebase.auth.FirebaseAuth
import de.zaldaria.launcher.data.models.ThemeState.Status
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import java.io.File

/** The signed-in user's jobs: theme states, download, rating, purchase, reset, wipe and purge. */
class ThemeRepositoryUserTest : RepositoryTestBase() {

    /**
     * A getter, so it resolves against the current Robolectric application on each access.
     */
    private val themesDir get() = RuntimeEnvironment.getApplication().getDir("themes", Context.MODE_PRIVATE)

    /**
     * Takes only the first emission, the current state, so the flow ends and all() can settle.
     */
    private fun status(themeId: Long) = repository.observeThemeState(themeId).take(1).all()[0].status

    @Test
    fun themeStateIsObservedAndSetByThemeIdOrDownloadId() {
        // The store items are fetched first, so theme 101 has a state to observe.
        repository.observeStoreItems().get()
        val states = repository.observeThemeState(101).subscribeOn(Schedulers.io()).test()
        // Waits until the newest emitted status is the one asked for, then asserts it and returns
        // that state. The updates arrive from io threads, so the check has to poll.
        fun latest(status: Status) = states.settle { it.values().lastOrNull()?.status == status }.values().last()
            .also { assertEquals(status, it.status) }
        latest(Status.NOT_DOWNLOADED)

        repository.setThemeStatus(101, Status.DOWNLOADING).run()
        // Wrapped in a Completable so the call runs on an io thread and is awaited like the other
        // calls.
        Completable.fromAction { repository.updateThemeId(101, 55) }.run()
        latest(Status.DOWNLOADING)
        repository.updateThemeStatus(55, Status.DOWNLOADED).run() // by download id
        // The state now carries download id 55, set by updateThemeId above.
        assertEquals(55L, latest(Status.DOWNLOADED).downloadId)

        repository.setThemeStatus(102, Status.APPLIED).run()
        // Applying theme 101 moves theme 102 from APPLIED back to DOWNLOADED.
        repository.setThemeStatus(101, Status.APPLIED).run() // one theme applied at a time
        assertEquals(Status.APPLIED, status(101))
        assertEquals(Status.DOWNLOADED, status(102))
    }

    @Test
    fun downloadUrlIsGivenForAnOwnedThemeOfTheSignedInUserOnly() {
        // Before sign-in, the call itself throws, before any Single is subscribed.
        assertTrue(runCatching { repository.getDownloadUrl(101) }.exceptionOrNull() is IllegalStateException)
        signIn()
        // Free theme 101 gets a URL built on the server's base URL.
        assertEquals(server.baseUrl() + "themes/101.zip", repository.getDownloadUrl(101).get())
        // Paid theme 103 has not been bought, so the server answers with 403.
        repository.getDownloadUrl(103).subscribeOn(Schedulers.io()).test().settle() // paid, not bought
            .assertError { it is HttpException && it.code() == 403 }
    }

    @Test
    fun ratingStoresTheNewAverageAndCountAndARefusedOneChangesNothing() {
        signIn()
        // The details are cached first, so that the rating result can be written into the cached
        // row.
        repository.getThemeDetails(104, 7, -1).all()
        // Returns the new count and average: a count of 14 after this rating.
        val (count, average) = repository.submitRating(104, 2).get()
        assertEquals(14, count)
        val cached = repository.getThemeDetails(104, 7, -1).all()[0].first
        assertEquals(listOf(2, 14, average), listOf(cached.userRating, cached.numberOfRatings, cached.averageRating))

        // A rating of 9 is refused with 400, and the cached count stays at 14.
        repository.submitRating(104, 9).subscribeOn(Schedulers.io()).test().settle()
            .assertError { it is HttpException && it.code() == 400 }
        assertEquals(14, repository.getThemeDetails(104, 7, -1).all()[0].first.numberOfRatings)
    }

    @Test
    fun themeMarkedPurchasedStaysPurchasedInTheCache() {
        signIn()
        assertFalse(repository.getThemeDetails(103, 7, -1).all()[0].first.purchased)
        // Marked purchased locally. The next read of the details emits the cached row first.
        repository.setThemePurchased(103, true).run().assertComplete()
        assertTrue(repository.getThemeDetails(103, 7, -1).all()[0].first.purchased)
    }

    @Test
    fun resetDownloadedThemesDeletesTheirFoldersButKeepsTheAppliedOne() {
        repository.observeStoreItems().get()
        // The folders are given subfolders, so the reset has to delete directories that are not
        // empty.
        for (id in listOf(101L, 102)) File(themesDir, "$id/icons").mkdirs()
        repository.setThemeStatus(101, Status.DOWNLOADED).run()
        repository.setThemeStatus(102, Status.APPLIED).run()

        // Theme 101 is DOWNLOADED and gets reset. Theme 102 is APPLIED, so its folder and status
        // remain.
        repository.resetDownloadedThemes().run().assertComplete()
        assertEquals(Status.NOT_DOWNLOADED, status(101))
        assertFalse(File(themesDir, "101").exists())
        assertEquals(Status.APPLIED, status(102))
        assertTrue(File(themesDir, "102").exists())
    }

    @Test
    fun signInWipesTheStoreCacheAndRefetchesTheFeaturedItems() {
        // Details are cached before sign-in, so the wipe has something to remove.
        repository.getThemeDetails(101, 7, -1).all()
        signIn()
        repository.deleteAll().run().assertComplete()
        // A single emission means the details came only from the server.
        assertEquals(1, repository.getThemeDetails(101, 7, -1).all().size) // no cached details left
        // Server order again, not the cache's descending order, because the featured items were
        // fetched anew.
        assertEquals(listOf(106L, 105, 104, 103, 102, 101), repository.observeStoreItems().get().map { it.id })
    }

    @Test
    fun signOutPurgesDownloadsAndPurchasedThemes() {
        signIn()
        repository.observeStoreItems().get()
        repository.getThemeDetails(101, 7, -1).all()
        File(themesDir, "101").mkdirs()
        repository.setThemeStatus(101, Status.APPLIED).run()
        val downloads = RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java)
        // A real download, enqueued for theme 102 and tied to it below, so that the purge must
        // remove it from DownloadManager.
        val downloadId = downloads.enqueue(DownloadManager.Request(Uri.parse(server.baseUrl() + "themes/102.zip")))
        Completable.fromAction { repository.updateThemeId(102, downloadId) }.run()
        repository.setThemeStatus(102, Status.DOWNLOADING).run()
        // Signed out before the purge runs.
        FirebaseAuth.getInstance().signOut()

        repository.purge().run().assertComplete()
        assertEquals(listOf(Status.NOT_DOWNLOADED, Status.NOT_DOWNLOADED), listOf(status(101), status(102)))
        assertEquals(0, downloads.query(DownloadManager.Query().setFilterById(downloadId)).count)
        assertFalse(File(themesDir, "101").exists())
        // One emission: the cached details of theme 101 are gone.
        assertEquals(1, repository.getThemeDetails(101, 7, -1).all().size)
        // After the purge, no store item is still marked purchased.
        assertTrue(repository.observeStoreItems().get().none { it.purchased })
    }
}
