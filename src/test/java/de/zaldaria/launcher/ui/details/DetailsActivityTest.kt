/*
 * Drives DetailsActivity against the store server for theme details, similar themes, billing, the
 * Samsung theme store hand-off, downloads, applying, rating and navigation. open builds the intent
 * the store would send and waits until the server's details have filled the screen. startDownload
 * and finishDownload then act as DownloadManager by editing Robolectric's shadow requests, and
 * stateOf reads the theme state from the repository. Billing outcomes are seen through
 * IAB/BillingManager log lines and the view model, and server effects through server.received.
 * Test purchases are cleared before each test, so none carries into the next.
 */
package de.zaldaria.launcher.ui.details

import android.app.Activity
import android.app.DownloadManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.launcher3.Launcher
import com.github.piasy.biv.view.BigImageView
import com.firebase.ui.auth.KickoffActivity
import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.data.models.LocalCategory
import de.zaldaria.launcher.data.models.LocalStoreItem
import de.zaldaria.launcher.data.models.StoreItem
import de.zaldaria.launcher.data.models.ThemeState
import de.zaldaria.launcher.testing.AppTest
import de.zaldaria.launcher.testing.waitFor
import de.zaldaria.launcher.theming.ThemeUtils
import de.zaldaria.launcher.ui.details.fullscreen.FullscreenActivity
import de.zaldaria.launcher.ui.store.StoreActivity
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL
import java.time.Duration

/**
 * The theme details jobs through the real DetailsActivity, the app's Dagger graph and the
 * store-server stand-in (themes 101 and 104 are free, 103 costs 1.99; all three are partner 7's).
 */
class DetailsActivityTest : AppTest() {

    @Before
    fun clearPurchases() = BillingClient.clearTestPurchases()

    @Test
    fun showsPaidThemeWithBuyArea() {
        // A price of 199 is shown as "1.99 €" below, matching the item's EUR currency.
        val a = open(103, 199)
        assertEquals("Ember", a.text(R.id.titleTextView))
        assertEquals("(c) Theme Store demo data", a.text(R.id.copyrightTextView))
        // The download count is shown with a grouping separator.
        assertEquals("1,074", a.text(R.id.textViewDownloads))
        assertEquals("4.1", a.text(R.id.ratingGivenTextView))
        assertTrue(a.text(R.id.descriptionTextView).startsWith("Ember: a theme"))
        waitFor("similar themes") { a.similarThemesRecyclerAdapter.itemCount > 0 }
        // Every similar theme must come from the same partner as the opened one (7).
        assertTrue(a.similarThemesRecyclerAdapter.currentList.all { it.partnerId == 7L })
        assertTrue(a.shown(R.id.similarItemsLayout))
        assertEquals("Buy", a.text(R.id.buyTextView))
        assertEquals("1.99 €", a.text(R.id.priceTextView))
        assertTrue(a.shown(R.id.buyLayout) && a.shown(R.id.priceTextView))
    }

    @Test
    fun buyAsksSignInFirstThenBillingAnswersUnpaid() {
        val a = open(103, 199)
        a.findViewById<View>(R.id.buyLayout).performClick()
        // With no user signed in, tapping buy starts the sign-in screen for a result instead of
        // billing. Resolving its intent shows which activity it targets.
        val signIn = waitFor("sign-in screen") { shadowOf(a).nextStartedActivityForResult }
        assertEquals(KickoffActivity::class.java.name, a.packageManager.resolveActivity(signIn.intent, 0)!!.activityInfo.name)

        // The sign-in screen signs the user in and answers OK; the pending purchase goes on.
        signIn()
        shadowOf(a).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())
        // No test purchase is set, so the billing flow ends as cancelled by the user, which the
        // manager logs.
        waitFor("billing flow answer") { billingLog("user cancelled the purchase flow") }
        idle()
        // The !! calls make a missing state or missing details fail the test instead of passing
        // silently.
        assertFalse(a.viewModel.state.value!!.themeDetails!!.purchased)
        assertTrue(a.shown(R.id.buyTextView) && a.shown(R.id.buyLayout))
    }

    @Test
    fun purchaseRefusedByServerLeavesThemeUnpaid() {
        signIn()
        // The billing client reports this purchase of product theme_103 as owned, and the server
        // refuses to validate it.
        BillingClient.setTestPurchase(Purchase("theme_103", "token-103"))
        val a = open(103, 199)
        a.findViewById<View>(R.id.buyLayout).performClick()
        waitFor("purchase flow") { billingLog("Launching in-app purchase flow") }
        // Owned purchases are verified on connection and again after the flow: both refused.
        waitFor("refused verification") {
            // At least two refusals are needed: one alone could be only the check made on
            // connection.
            ShadowLog.getLogsForTag("IAB/BillingManager").count { it.msg.contains("Error validating purchases") } >= 2
        }
        idle()
        // BillingManager passes only verified purchases on: the purchase neither completes nor fails.
        assertFalse(a.viewModel.state.value!!.themeDetails!!.purchased)
        assertTrue(a.shown(R.id.buyTextView) && a.shown(R.id.priceTextView))
        // server.received holds each request the server got. No purchase notification means the
        // app never reported the purchase.
        assertFalse(server.received.any { it.startsWith("notify_theme_purchased") })
    }

    @Test
    fun samsungDeviceOpensSamsungThemeStoreAndRecordsIt() {
        // The manufacturer "samsung" and an installed activity for themestore: VIEW intents
        // together make the Samsung route available.
        ShadowBuild.setManufacturer("samsung")
        val themeStore = ComponentName("com.samsung.android.themestore", "com.samsung.android.themestore.Main")
        val packages = shadowOf(LauncherApplication.instance.packageManager)
        packages.addActivityIfNotPresent(themeStore)
        packages.addIntentFilterForActivity(themeStore, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("themestore")
        })
        // Theme 112 of partner 8 carries the Samsung product com.example.theme.orchid named
        // Orchid, as the assertions below expect.
        val a = open(112, 199, partnerId = 8)
        assertEquals(a.getString(R.string.Available_at_Samsung_Themes), a.buyLabel())
        assertTrue(a.shown(R.id.buyButtonNoteTextView))
        a.findViewById<View>(R.id.buyLayout).performClick()
        val intent = waitFor("theme store opened") { shadowOf(a).nextStartedActivity }
        assertEquals("themestore://ProductDetail/com.example.theme.orchid", intent.dataString)
        // The statistic is matched by this id, so it must be the same id the app sends.
        val user = LauncherApplication.instance.cloudBackedPreferences.getOrCreateUserId()
        val record = waitFor("statistic with the user id") {
            // The match is on the request's JSON text, so the quoting of "userId" must be exact.
            server.received.firstOrNull { it.startsWith("notify_samsung_ts_opened.php") && it.contains("\"userId\":\"$user\"") }
        }
        assertTrue(record, record.contains("\"launcherId\":\"${a.packageName}\"") && record.contains("\"themeName\":\"Orchid\""))
    }

    @Test
    fun downloadsFreeThemeIntoThemesFolder() {
        signIn()
        val a = open(101, 0)
        val request = startDownload(a)
        // 80 of 200 bytes is 40 %, the value the progress bar must reach.
        request.setTotalSize(200)
        request.setBytesSoFar(80)
        request.status = DownloadManager.STATUS_RUNNING
        waitFor("progress 40") { a.findViewById<ProgressBar>(R.id.installProgressBar).progress == 40 }
        assertEquals(a.getString(R.string.Downloading_theme_ttt), a.text(R.id.installTextView))

        finishDownload(a, request)
        val dir = File(ThemeUtils.getThemesDir(a), "101")
        // After unzipping, the folder must hold metadata.txt and at least three icons.
        assertTrue(File(dir, "metadata.txt").isFile && File(dir, "icons").list()!!.size >= 3)
        assertEquals(ThemeState.Status.DOWNLOADED, a.viewModel.state.value!!.themeState!!.status)
    }

    @Test
    fun failedDownloadGoesBackToNotDownloaded() {
        signIn()
        val a = open(101, 0)
        // Failing the request must bring back the Download button, hide the progress bar and reset
        // the repository state.
        startDownload(a).status = DownloadManager.STATUS_FAILED
        waitFor("Download again") { a.buyLabel() == "Download" && !a.shown(R.id.installProgressBar) }
        // The UI and the repository state are waited on separately, as they may settle at
        // different times.
        waitFor("state NOT_DOWNLOADED") { stateOf(a, 101) == ThemeState.Status.NOT_DOWNLOADED }
    }

    @Test
    fun applyLoadsThemeAndReturnsOkToStore() {
        signIn()
        val app = LauncherApplication.instance
        app.generalPreferences.applyStartTime = 1 // a theme was applied before: no launcher restart
        val a = open(101, 0)
        finishDownload(a, startDownload(a))
        a.findViewById<View>(R.id.buyLayout).performClick()
        // The activity finishes once applying is done; the result and preferences are checked only
        // then.
        waitFor("apply finished") { a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        assertEquals(101L, app.generalPreferences.themeId)
        assertEquals(ThemeState.Status.APPLIED, stateOf(a, 101))
    }

    @Test
    fun firstApplyStartsLauncherWithThemePending() {
        signIn()
        // applyStartTime is left at its value here, so this apply is treated as the first: the
        // Launcher is enabled and started.
        val a = open(101, 0)
        finishDownload(a, startDownload(a))
        a.findViewById<View>(R.id.buyLayout).performClick()
        waitFor("launcher started") { a.isFinishing }
        assertEquals(Launcher::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
        // The theme is recorded as pending in applyingThemeId.
        assertEquals(101L, LauncherApplication.instance.generalPreferences.applyingThemeId)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                a.packageManager.getComponentEnabledSetting(ComponentName(a, Launcher::class.java)))
        assertEquals(ThemeState.Status.APPLIED, stateOf(a, 101))
    }

    @Test
    fun corruptThemeFilesAreDeletedOnApply() {
        signIn()
        val a = open(101, 0)
        finishDownload(a, startDownload(a))
        val dir = File(ThemeUtils.getThemesDir(a), "101")
        // Removing the icons folder after the download makes the integrity check fail on apply.
        File(dir, "icons").deleteRecursively()
        a.findViewById<View>(R.id.buyLayout).performClick()
        waitFor("integrity error") {
            ShadowToast.getTextOfLatestToast() == a.getString(R.string.theme_files_integrity_check_error)
        }
        waitFor("state NOT_DOWNLOADED") { stateOf(a, 101) == ThemeState.Status.NOT_DOWNLOADED }
        waitFor("Download again") { a.buyLabel() == "Download" }
        // The broken folder is deleted and the activity stays open, so the theme can be downloaded
        // again.
        assertFalse(dir.exists())
        assertFalse(a.isFinishing)
    }

    @Test
    fun ratingShowsNewAverageAndCount() {
        signIn()
        val a = open(110, 0, partnerId = 8)
        a.findViewById<View>(R.id.linearLayoutRating).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        idle()
        dialog.findViewById<RatingBar>(R.id.ratingBar).rating = 5f
        dialog.findViewById<View>(R.id.giveRatingButton).performClick()
        // 19 ratings of 3.8 and one of 5
        waitFor("new rating") { a.text(R.id.textViewRatings) == "20" }
        // (19 × 3.8 + 5) / 20 = 77.2 / 20 = 3.86, shown with one decimal as 3.9.
        assertEquals("3.9", a.text(R.id.ratingGivenTextView))
        assertEquals(5, a.viewModel.state.value!!.themeDetails!!.userRating)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun ratingNotPurchasedThemeShowsError() {
        // Nobody is signed in and the theme costs 199, so it counts as not purchased.
        val a = open(103, 199)
        a.findViewById<View>(R.id.linearLayoutRating).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        // The AppCompat AlertDialog is named in full, since only the framework classes are
        // imported here.
        assertTrue(dialog is androidx.appcompat.app.AlertDialog && dialog.isShowing)
        assertEquals(a.getString(R.string.rate_not_purchased_theme_error_message),
                dialog.findViewById<TextView>(android.R.id.message).text.toString())
    }

    @Test
    fun screenshotOpensFullscreenWithItsUrl() {
        val a = open(103, 199)
        a.findViewById<View>(R.id.lockscreenImage).performClick()
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(FullscreenActivity::class.java.name, intent.component!!.className)
        // The screenshot's URL is the server's base URL plus the image path, passed in
        // imageUrlExtra.
        val url = server.baseUrl() + "images/lockscreen-a.png"
        assertEquals(url, intent.getStringExtra("imageUrlExtra"))

        val fullscreen = launch(FullscreenActivity::class.java, intent)
        val image = fullscreen.findViewById<BigImageView>(R.id.bigImageView)
        // The transition name must match the one on the details screen's image for the
        // shared-element transition.
        assertEquals("lockscreenImage_transition", image.transitionName)
        // Only a non-empty file counts: an absent or empty file gives null and keeps the wait
        // going.
        waitFor("image fetched") { image.currentImageFile?.takeIf { it.length() > 0 } }
    }

    @Test
    fun similarThemeOpensItsDetails() {
        val a = open(103, 199)
        val list = a.findViewById<RecyclerView>(R.id.similarThemesRecyclerView)
        // A view holder at position 0 exists only once the list has been filled and laid out.
        waitFor("similar theme shown") { list.findViewHolderForAdapterPosition(0) != null }
        val similar = a.similarThemesRecyclerAdapter.currentList[0]
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The details are started for a result, so the started intent is read from
        // nextStartedActivityForResult.
        val intent = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(DetailsActivity::class.java.name, intent.component!!.className)
        assertEquals(similar.id, intent.getParcelableExtra<LocalStoreItem>("storeItem")!!.id)
    }

    @Test
    fun moreOpensStoreSeeAllForStoredCategory() {
        val a = open(103, 199, categoryId = 1)
        // The store has loaded its start page, which stores the categories.
        a.interactor.themeRepository.observeFeaturedItems().subscribeOn(Schedulers.io()).blockingGet()
        a.findViewById<View>(R.id.moreButton).performClick()
        waitFor("store opened") { a.isFinishing }
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(StoreActivity::class.java.name, intent.component!!.className)
        val category = intent.getParcelableExtra<LocalCategory>(StoreActivity.SHOW_ALL_CATEGORY_EXTRA)!!
        // Comparing pairs checks both the id and the name in one assertion.
        assertEquals(1L to "Dark", category.id to category.name)
    }

    @Test
    fun moreForACategoryNotStoredShowsAnErrorAndStays() {
        // The store's start page, which stores the categories, was not loaded.
        val a = open(103, 199, categoryId = 1)
        a.findViewById<View>(R.id.moreButton).performClick()
        waitFor("category error") {
            ShadowToast.getTextOfLatestToast() == a.getString(R.string.couldnt_get_category_error_message)
        }
        assertFalse(a.isFinishing)
    }

    // --- helpers -------------------------------------------------------------------------------

    /** Opens the details of a store item as the store lists it and waits for the server's details. */
    private fun open(id: Long, price: Int, partnerId: Long = 7, categoryId: Long = -1): DetailsActivity {
        // Fields these tests do not read are left empty. The free flag comes from price == 0, and
        // partner and category feed the similar-themes and More lookups.
        val item = LocalStoreItem(id, "", null, "", "", "", "", "EUR", price, 0f, categoryId, partnerId, price == 0,
                StoreItem.Type.NORMAL)
        val intent = DetailsActivity.Extras(item).createIntent(LauncherApplication.instance)
        val a = launch(DetailsActivity::class.java, intent)
        waitFor("details of $id") {
            a.text(R.id.copyrightTextView).isNotEmpty() && (price > 0 || a.viewModel.state.value!!.themeState != null)
        }
        return a
    }

    /** Taps Download and waits for the request that DownloadManager got. */
    private fun startDownload(a: DetailsActivity): ShadowRequest {
        val manager = a.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The shadow numbers downloads from 0; a real DownloadManager's ids (row ids) start at 1.
        manager.enqueue(DownloadManager.Request(Uri.parse(server.baseUrl())))
        waitFor("Download offered") { a.buyLabel() == "Download" }
        a.findViewById<View>(R.id.buyLayout).performClick()
        waitFor("download enqueued") { shadowOf(manager).requestCount == 2 }
        waitFor("downloading shown") { a.shown(R.id.installTextView) }
        return shadowOf(shadowOf(manager).getRequest(1))
    }

    /**
     * The host's part of DownloadManager: fetch the URL into a file of its own (the request names
     * no destination), then mark the download complete; then wait for the theme to be unzipped.
     */
    private fun finishDownload(a: DetailsActivity, request: ShadowRequest) {
        // The file is named after the request id, so repeated downloads do not share a file.
        val file = File(a.cacheDir, "download-${request.id}.zip")
        // Copies the archive from the request's URL, as DownloadManager would.
        URL(request.uri.toString()).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        // The destination is set on the request kept by the shadow manager, where the app's query
        // for the download reads it.
        shadowOf(a.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).getRequest(request.id)
                .setDestinationUri(Uri.fromFile(file))
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // The theme id is fixed at 101, the only theme these download tests use.
        waitFor("theme downloaded") { a.buyLabel() == "Apply" && stateOf(a, 101) == ThemeState.Status.DOWNLOADED }
    }

    private fun stateOf(a: DetailsActivity, id: Long): ThemeState.Status =
            a.interactor.themeRepository.observeThemeState(id).blockingFirst().status

    private fun billingLog(text: String) = ShadowLog.getLogsForTag("IAB/BillingManager").any { it.msg.contains(text) }

    private fun DetailsActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun DetailsActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * The Download and Apply labels are also read from buyAtSamsungTsTextView. The result is empty
     * while the buy area or that label is hidden.
     */
    private fun DetailsActivity.buyLabel() = if (shown(R.id.buyLayout) && shown(R.id.buyAtSamsungTsTextView)) text(R.id.buyAtSamsungTsTextView) else ""

    /**
     * 300 ms of main-looper time lets posted UI updates run before the checks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
}
