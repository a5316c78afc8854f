/*
 * Carries out the actions of a theme details screen: buying, downloading, applying and rating a
 * theme, and jumping to the store, a screenshot or the Samsung theme store. Each action reads the
 * DetailsViewModel state LiveData, and most update it by changing fields on the current object and
 * then assigning it back so observers are notified. Repository, URL and apply work runs through
 * RxJava on the io scheduler, with results handled on the main thread. Shared fields link the
 * steps: the applying flag gates leaving during an apply, pendingTheme holds a purchase until
 * retryPendingPurchase runs after sign-in, and the dialog and disposable fields let dismissDialogs
 * and disposeAll clean up.
 */
package de.zaldaria.launcher.ui.details

import android.app.ActivityOptions
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Parcelable
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.android.launcher3.Launcher
import com.crashlytics.android.Crashlytics
import com.google.firebase.auth.FirebaseAuth
import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.billing.BillingInteractor
import de.zaldaria.launcher.utils.AnalyticsLogger
import de.zaldaria.launcher.utils.DeviceUtils
import de.zaldaria.launcher.utils.StatisticsRecorder
import de.zaldaria.launcher.utils.StoreName
import de.zaldaria.launcher.data.CloudBackedPreferences
import de.zaldaria.launcher.data.GeneralPreferences
import de.zaldaria.launcher.data.ThemeRepository
import de.zaldaria.launcher.data.api.StatisticsApi
import de.zaldaria.launcher.data.models.StoreItem
import de.zaldaria.launcher.data.models.ThemeDetails
import de.zaldaria.launcher.data.models.ThemeState
import de.zaldaria.launcher.ui.FirebaseAuthInteractor
import de.zaldaria.launcher.ui.details.fullscreen.FullscreenActivity
import de.zaldaria.launcher.ui.details.rating.RateThemeDialog
import de.zaldaria.launcher.ui.store.StoreActivity
import de.zaldaria.launcher.theming.ThemePackLoaders
import de.zaldaria.launcher.theming.ThemeUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import daldavex.milan.eventbus.EventBus
import daldavex.milan.util.FileUtils
import daldavex.milan.util.Unzipper
import de.zaldaria.launcher.ViewModelFactory
import java.io.File

/**
 * The activity serves as context, as owner of the view model and dialogs, and as the screen that
 * gets finished or given a result after navigation and apply.
 */
class DetailsInteractor(
        val activity: DetailsActivity,
        val statisticsApiService: StatisticsApi,
        private val viewModelFactory: ViewModelFactory,
        val themeRepository: ThemeRepository,
        val generalPreferences: GeneralPreferences,
        private val cloudBackedPreferences: CloudBackedPreferences,
        val firebaseAuth: FirebaseAuth,
        private val eventBus: EventBus,
        private val billingInteractor: BillingInteractor,
        private val firebaseAuthInteractor: FirebaseAuthInteractor
) {

    /**
     * Fetched from the activity's ViewModel store, so it survives configuration changes and is the
     * same instance any other caller gets for this activity through the same factory.
     */
    private val viewModel: DetailsViewModel = ViewModelProviders.of(activity, viewModelFactory).get(DetailsViewModel::class.java)

    /**
     * Holds the download-URL subscription started in downloadTheme; disposeAll disposes and clears
     * it.
     */
    private var applyDisposable: Disposable? = null
    /**
     * Holds the purchase flow subscription returned by billingInteractor.purchase.
     */
    private var billingDisposable: Disposable? = null
    /**
     * Kept so the open rating dialog can be dismissed from outside; the dialog's own callbacks
     * reset it to null.
     */
    private var ratingDialog: RateThemeDialog? = null
    /**
     * Kept so a new error dialog can replace an old one and so both cleanup methods can dismiss
     * it.
     */
    private var errorDialog: AlertDialog? = null
    /**
     * Set at the start of applyTheme and cleared when files fail the check, when the apply chain
     * errors, or when clearApplying is called.
     */
    private var applying = false

    // Theme whose purchase waits for the user to sign in
    private var pendingTheme: ThemeDetails? = null

    /**
     * Returns true and shows a long toast while an apply is marked in progress; otherwise returns
     * false with no side effect.
     */
    fun checkApplyingInProgress(): Boolean {
        if (applying) {
            Toast.makeText(activity.applicationContext, R.string.Please_wait_theme_applying, Toast.LENGTH_LONG).show()
            return true
        } else {
            return false
        }
    }

    fun dismissDialogs() {
        errorDialog?.dismiss()
        // The rating dialog is only dismissed when it is showing; its field is not cleared here.
        ratingDialog?.let { if (it.isShowing) ratingDialog?.dismiss() }
        // While an apply is in progress the details screen is closed as well, not just its
        // dialogs.
        if (applying) {
            activity.finish()
        }
    }

    /**
     * Disposes the download-URL fetch and dismisses both dialogs; unlike dismissDialogs it never
     * finishes the activity, and it keeps the dialog references.
     */
    fun disposeAll() {
        applyDisposable?.dispose()
        applyDisposable = null

        errorDialog?.dismiss()
        ratingDialog?.dismiss()
    }

    fun onThemeAction() {
        // Throws if the view model state has never been set, so this must only run after the state
        // is populated.
        val value = viewModel.state.value!!

        val theme = value.themeDetails

        // With no theme details loaded, the action does nothing.
        if (theme != null) {
            if (theme.purchased) {
                // For a purchased theme: APPLIED or DOWNLOADED leads to applying it, DOWNLOADING
                // ignores the tap, and any other status, including a null theme state, starts a
                // download.
                when (value.themeState?.status) {
                    ThemeState.Status.APPLIED, ThemeState.Status.DOWNLOADED -> applyTheme(theme)
                    ThemeState.Status.DOWNLOADING -> {}
                    else -> downloadTheme(theme)
                }
            } else {
                // For an unpurchased theme, the Samsung store is used only when the theme asks for
                // it, the device is a Samsung device, and the store can be opened; otherwise the
                // regular purchase flow runs.
                if (theme.useSamsungThemeStore && DeviceUtils.isSamsungDevice() && DeviceUtils.canOpenThemeStore(activity)) {
                    openSamsungStore(theme)
                } else {
                    purchaseTheme(theme)
                }
            }
        }
    }

    fun openStore(partnerId: Long, categoryId: Long) {
        // A categoryId above -1 selects the category path; for example categoryId -1 with
        // partnerId 7 loads partner 7 instead.
        if (categoryId > -1) {
            themeRepository.getCategory(categoryId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ category ->
                        run {
                            // The result arrives asynchronously, so nothing is started if the
                            // screen is already closing.
                            if (!activity.isFinishing) {
                                // REORDER_TO_FRONT with SINGLE_TOP brings an existing
                                // StoreActivity forward instead of stacking another, and the
                                // details screen finishes after it starts.
                                val intent = Intent(activity, StoreActivity::class.java)
                                        .putExtra(StoreActivity.SHOW_ALL_CATEGORY_EXTRA, category as Parcelable)
                                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

                                activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle())
                                activity.finish()
                            }
                        }
                    }, { throwable ->
                        throwable.printStackTrace()
                        // Load failures are printed and shown as a toast only while the screen is
                        // still open.
                        if (!activity.isFinishing) {
                            Toast.makeText(activity.applicationContext, R.string.couldnt_get_category_error_message, Toast.LENGTH_LONG).show()
                        }
                    })
        } else {
            // Same flow as the category path, but the partner is passed under the partner extra
            // with its own error message.
            themeRepository.observePartner(partnerId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ partner ->
                        run {
                            if (!activity.isFinishing) {
                                val intent = Intent(activity, StoreActivity::class.java)
                                        .putExtra(StoreActivity.SHOW_ALL_PARTNER_EXTRA, partner as Parcelable)
                                        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                        .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)

                                activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle())
                                activity.finish()
                            }
                        }
                    }, { throwable ->
                        run {
                            throwable.printStackTrace()
                            if (!activity.isFinishing) {
                                Toast.makeText(activity.applicationContext, R.string.couldnt_get_partner_error_message, Toast.LENGTH_LONG).show()
                            }
                        }
                    })
        }
    }

    fun showRatingDialog() {

        // With no state yet, no dialog is shown.
        val value = viewModel.state.value
        value?.let {

            val theme = it.themeDetails

            // Only purchased themes can be rated; all other cases get an explanatory error dialog.
            if (theme != null && theme.purchased) {

                // The dialog opens on the user's existing rating, and both buttons log analytics,
                // dismiss it and clear the field.
                ratingDialog = RateThemeDialog.create(
                        activity,
                        theme.userRating,
                        object : RateThemeDialog.RateThemeListener {
                            override fun onRate(dialog: RateThemeDialog, rating: Int) {
                                AnalyticsLogger.logGiveRating(activity.firebaseAnalytics, theme, rating)
                                // The new rating is handed to the view model.
                                viewModel.setUserRating(rating)
                                dialog.dismiss()
                                ratingDialog = null
                            }

                            override fun onCancel(dialog: RateThemeDialog) {
                                AnalyticsLogger.logCancelGivingRating(activity.firebaseAnalytics, theme)
                                dialog.dismiss()
                                ratingDialog = null
                            }
                        }
                )

                ratingDialog!!.show()
            } else {
                // Any earlier error dialog is closed before the field is overwritten, so at most
                // one stays referenced.
                errorDialog?.dismiss()

                errorDialog = AlertDialog.Builder(activity)
                        .setTitle(R.string.rate_not_purchased_theme_error_title)
                        .setMessage(R.string.rate_not_purchased_theme_error_message)
                        .setCancelable(true)
                        .setNeutralButton(android.R.string.ok, null)
                        .show()
            }
        }
    }

    /**
     * Opens the image full screen with a shared-element transition from the tapped view.
     */
    fun showScreenshot(view: View, imageUrl: String) {
        FullscreenActivity.Extras(imageUrl).startWithTransition(activity, view)
    }

    /**
     * Only resets the flag; it does not cancel a running apply chain.
     */
    fun clearApplying() {
        applying = false
    }

    /**
     * Acts only when a purchase is waiting and a user is now signed in; if the user is still
     * signed out, pendingTheme is kept for a later call.
     */
    fun retryPendingPurchase() {
        if (pendingTheme != null && firebaseAuth.currentUser != null) {
            purchaseTheme(pendingTheme!!)
            pendingTheme = null
        }
    }

    private fun purchaseTheme(theme: ThemeDetails) {
        // Signed-out users are sent to sign in and the theme is parked in pendingTheme; nothing is
        // bought until retryPendingPurchase runs.
        if (firebaseAuth.currentUser == null) {
            pendingTheme = theme
            firebaseAuthInteractor.toggleSignIn()
            return
        }

        AnalyticsLogger.logBeginCheckout(activity.firebaseAnalytics, theme, StoreName.getStoreName())

        // The first consumer handles a completed purchase and the second a billing error, which
        // only prints and shows a toast when a message exists.
        billingDisposable = billingInteractor.purchase(theme.googleIabSku,
                Consumer {
                    // Shows an indefinite progress indicator, then reassigns the same state object
                    // so LiveData dispatches the change.
                    viewModel.state.value?.showIndefiniteProgress = true
                    viewModel.state.value = viewModel.state.value

                    // The purchased flag is saved in the repository first, and the in-memory
                    // details are marked purchased only once that write succeeds.
                    themeRepository.setThemePurchased(theme.id, true)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    {
                                        viewModel.state.value?.showIndefiniteProgress = false
                                        viewModel.state.value?.themeDetails?.purchased = true
                                        viewModel.state.value = viewModel.state.value
                                    },
                                    {
                                        throwable ->
                                        run {
                                            throwable.printStackTrace()
                                            // On a failed write the progress indicator is hidden,
                                            // but the in-memory details stay unpurchased.
                                            viewModel.state.value?.showIndefiniteProgress = false
                                            viewModel.state.value = viewModel.state.value
                                            if (throwable.message != null) {
                                                Toast.makeText(activity.applicationContext, activity.getString(R.string.theme_details_purchase_error, throwable.message), Toast.LENGTH_LONG).show()
                                            }
                                        }
                                    }
                            )

                    // Analytics and statistics are recorded right after the repository write
                    // starts, without waiting for it to finish.
                    AnalyticsLogger.logInAppPurchase(activity.firebaseAnalytics, theme)
                    val appContext = activity.applicationContext
                    // The user id comes from the sign-in checked at the start of this method.
                    StatisticsRecorder.logPurchase(statisticsApiService, appContext, theme.id, theme.name, theme.currency, theme.price, firebaseAuth.currentUser!!.uid)
                }
                , Consumer { error -> run {
                                                error.printStackTrace()
                                                if (error.message != null) {
                                                    Toast.makeText(activity.applicationContext, activity.getString(R.string.theme_details_purchase_error, error.message), Toast.LENGTH_LONG).show()
                                                }
                                      } }
        )
    }

    private fun openSamsungStore(theme: ThemeDetails) {
        AnalyticsLogger.logOpenInSamsungThemeStore(activity.firebaseAnalytics, theme)
        val appContext = activity.applicationContext
        // Statistics use the locally stored or newly created user id, not the sign-in account.
        StatisticsRecorder.logSamsungStoreOpen(statisticsApiService, appContext, theme.id, theme.name, cloudBackedPreferences.getOrCreateUserId())
        val intent = Intent()
        // A themestore deep link that opens the theme's Samsung package page.
        intent.data = Uri.parse("themestore://ProductDetail/" + theme.samsungThemePackage)
        // CLEAR_TOP is combined with INCLUDE_STOPPED_PACKAGES so the intent can also reach a store
        // app that is in the stopped state.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        activity.startActivity(intent)
    }

    private fun downloadTheme(theme: ThemeDetails) {
        AnalyticsLogger.logDownloadTheme(activity.firebaseAnalytics, theme)
        // Order: save DOWNLOADING, then fetch the download URL, then let the view model start the
        // download; if saving the status fails, DownloadErrorLogger only logs it.
        themeRepository.setThemeStatus(theme.id, ThemeState.Status.DOWNLOADING)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Stored in applyDisposable so disposeAll can cancel the URL fetch.
                            applyDisposable = themeRepository.getDownloadUrl(theme.id)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(
                                            { url ->
                                                viewModel.startDownload(theme, url)
                                            },
                                            { t ->
                                                t.printStackTrace()
                                                // If the URL can't be fetched, the status is set
                                                // back to NOT_DOWNLOADED so the next tap tries
                                                // again; this write is not awaited.
                                                themeRepository.setThemeStatus(theme.id, ThemeState.Status.NOT_DOWNLOADED)
                                                        .subscribeOn(Schedulers.io())
                                                        .observeOn(AndroidSchedulers.mainThread())
                                                        .subscribe()
                                                Toast.makeText(activity.applicationContext, activity.getString(R.string.get_theme_download_url_error), Toast.LENGTH_LONG).show()
                                            }
                                    )
                        },
                        DownloadErrorLogger
                )
    }

    private fun applyTheme(theme: ThemeDetails) {
        AnalyticsLogger.logApplyTheme(activity.firebaseAnalytics, theme)
        // Set before any async work so checkApplyingInProgress and dismissDialogs see the apply at
        // once.
        applying = true

        val currentState = viewModel.state.value
        // Read before the status is changed to APPLIED, so it is true only when this theme was
        // already applied.
        val reapplying = currentState?.themeState?.status == ThemeState.Status.APPLIED

        Crashlytics.log(Log.DEBUG, TAG, "Apply theme with ID ${theme.id} and re-applying set to $reapplying.")

        val appContext = activity.applicationContext

        val pm = appContext.packageManager

        // Saves APPLIED, turns the completion into true, then extracts and checks the files, all
        // on io; the boolean from the file check decides the branch on the main thread.
        themeRepository.setThemeStatus(theme.id, ThemeState.Status.APPLIED)
                .toSingle(AlwaysTrueCallable)
                .flatMap { ensureThemeFiles(theme) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { success ->
                            if (success) {
                                Log.d(TAG, "applyTheme() :: Theme files integrity confirmed.")
                                Crashlytics.log(Log.DEBUG, TAG, "Theme files integrity confirmed.")
                                // Long.MIN_VALUE marks that no apply is recorded. In that case the
                                // start time and theme id are stored, the launcher restarts and
                                // this screen closes; otherwise the theme loads in-process.
                                val startTime = generalPreferences.applyStartTime
                                // No apply in progress yet: restart the launcher to apply the theme
                                if (startTime == Long.MIN_VALUE) {
                                    generalPreferences.applyStartTime = SystemClock.elapsedRealtime()
                                    generalPreferences.applyingThemeId = theme.id
                                    Toast.makeText(appContext, R.string.Applying_theme_ttt, Toast.LENGTH_SHORT).show()

                                    // DONT_KILL_APP enables the Launcher component without killing
                                    // the running app.
                                    pm.setComponentEnabledSetting(ComponentName(appContext, Launcher::class.java), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)

                                    val startMain = Intent(appContext, Launcher::class.java)
                                    activity.startActivity(startMain)
                                    // The store waits for RESULT_OK, which must be set before finishing.
                                    activity.setResult(android.app.Activity.RESULT_OK)
                                    if (!activity.isFinishing) {
                                        activity.finish()
                                    }

                                    // The progress shows 100 even though the screen is already
                                    // finishing.
                                    viewModel.state.value!!.let {
                                        it.installProgress = 100
                                        it.installProgressBarVisible = true
                                        it.themeState!!.status = ThemeState.Status.APPLIED
                                        viewModel.state.value = it
                                    }
                                } else {
                                    // Second path: the progress bar shows 0 and the theme pack
                                    // loads directly, with reapplying passed along.
                                    viewModel.state.value!!.let {
                                        it.installProgress = 0
                                        it.installProgressBarVisible = true
                                        it.themeState!!.status = ThemeState.Status.APPLIED
                                        viewModel.state.value = it
                                    }
                                    // The id is taken from the current state's theme details, not
                                    // the theme parameter.
                                    ThemePackLoaders.loadExternalTheme(appContext as LauncherApplication, viewModel.state.value?.themeDetails!!.id, reapplying)
                                }
                            } else {
                                // On failed files, the apply ends: the flag is cleared, the
                                // theme's files and records are removed, and a toast is chosen by
                                // whether the theme is built in.
                                applying = false
                                Log.d(TAG, "applyTheme() :: Theme files corrupted.")
                                Crashlytics.log(Log.DEBUG, TAG, "Theme files corrupted.")

                                ThemeUtils.deleteTheme(activity, themeRepository, theme.id)

                                if (theme.type == StoreItem.Type.BUILT_IN) {
                                    Toast.makeText(
                                            activity.applicationContext,
                                            R.string.theme_files_integrity_check_error_built_in,
                                            Toast.LENGTH_LONG
                                    ).show()
                                } else {
                                    Toast.makeText(
                                            activity.applicationContext,
                                            R.string.theme_files_integrity_check_error,
                                            Toast.LENGTH_LONG
                                    ).show()
                                }

                                // The broken theme was the active one: fall back to the default theme
                                if (reapplying) {
                                    // The launcher settings go back to the no-theme id, the
                                    // default label color and no font before the default theme is
                                    // loaded.
                                    generalPreferences.themeId = ThemeUtils.getNoThemeId()
                                    generalPreferences.appLabelTextColor = ContextCompat.getColor(activity, R.color.default_app_label_text)
                                    generalPreferences.font = null

                                    ThemePackLoaders.loadDefaultTheme(appContext as LauncherApplication)
                                }
                            }

                        },
                        { t ->
                            t.printStackTrace()
                            // On an error anywhere in the chain, the flag is cleared and the error
                            // printed; no toast is shown and no state is changed.
                            applying = false
                        }
                )

        // Runs at once, before any async result, so the progress bar appears at 0 as soon as the
        // apply starts.
        viewModel.state.value!!.let {
            it.installProgress = 0
            it.installProgressBarVisible = true
            viewModel.state.value = it
        }
    }

    /**
     * Built-in themes are extracted again from the assets on every apply; all other types go
     * straight to the file check.
     */
    private fun ensureThemeFiles(theme: ThemeDetails): Single<Boolean> {
        // Built-in themes ship as archives in the assets and are extracted first
        val assetsExtractionSingle =
                if (theme.type == StoreItem.Type.BUILT_IN) {
                    // Any existing folder is replaced, so a damaged built-in theme is repaired
                    // from its archive before the check.
                    extractThemeArchive(theme.id)
                } else {
                    Single.just(true)
                }

        return assetsExtractionSingle.flatMap { checkThemeFiles(theme.id) }
    }

    private fun checkThemeFiles(id: Long): Single<Boolean> {
        return Single.fromCallable {
            // Files are expected in a folder named after the theme id inside the themes directory.
            val dir = File(ThemeUtils.getThemesDir(activity), id.toString())

            if (!dir.exists()) {
                return@fromCallable false
            }

            val contentFiles = arrayOf(
                    "wallpaper.jpg",
                    "lockscreen.jpg",
                    "metadata.txt",
                    "drawable.xml",
                    "appfilter.xml",
                    "icons"
            )

            // All six entries must exist; one missing entry, such as metadata.txt, fails the
            // check.
            for (filename in contentFiles) {
                if (!File(dir, filename).exists()) {
                    return@fromCallable false
                }
            }

            val iconsDir = File(dir, "icons")

            // A usable theme has at least three icons
            iconsDir.list()?.let {
                return@fromCallable it.size >= 3
            }

            return@fromCallable false
        }
    }

    /**
     * Deletes the old folder, recreates it, and unzips the asset "<id>.zip" into it, so id 12
     * reads 12.zip. It returns true unless an exception occurs, which fails the Single and ends in
     * applyTheme's error handler.
     */
    private fun extractThemeArchive(id: Long): Single<Boolean> {
        return Single.fromCallable {
            val themesDir = ThemeUtils.getThemesDir(activity)
            val themeDir = File(themesDir, id.toString())

            if (themeDir.exists()) {
                FileUtils.deleteRecursively(themeDir)
            }

            themeDir.mkdirs()

            val filename = "$id.zip"
            val inputStream = activity.assets.open(filename)

            val extractor = Unzipper(inputStream, themeDir)
            extractor.extract()

            true
        }
    }

    companion object {
        private var TAG = "DetailsInteractor"
    }
}
