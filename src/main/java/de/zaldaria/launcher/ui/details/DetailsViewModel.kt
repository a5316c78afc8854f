/*
 * Backs a theme details screen. loadDetails fetches a store item's details and similar themes from
 * ThemeRepository and publishes them through state. For purchased themes it then subscribes to the
 * repository's theme state; while that state reports a download, a 150 ms poll of DownloadManager
 * feeds progress into the same model, and at 100 the archive is unzipped into the themes directory
 * and the status is set to DOWNLOADED. startDownload enqueues a download and hands its id to the
 * repository before re-observing state. Every callback edits the single DetailsModel in place on
 * the main thread and reassigns it to state so observers are notified.
 */
package de.zaldaria.launcher.ui.details

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.crashlytics.android.Crashlytics
import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.data.CloudBackedPreferences
import de.zaldaria.launcher.data.GeneralPreferences
import de.zaldaria.launcher.data.ThemeRepository
import de.zaldaria.launcher.data.models.LocalStoreItem
import de.zaldaria.launcher.data.models.ThemeDetails
import de.zaldaria.launcher.data.models.ThemeState
import de.zaldaria.launcher.theming.SetThemeErrorEvent
import de.zaldaria.launcher.theming.SetThemeProgressEvent
import de.zaldaria.launcher.theming.ThemeUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import daldavex.milan.livedata.SingleLiveEvent
import daldavex.milan.eventbus.EventBus
import daldavex.milan.util.FileUtils
import daldavex.milan.util.Unzipper
import timber.log.Timber
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.math.max

class DetailsViewModel(
        private val appContext: Context,
        private val eventBus: EventBus,
        private val themeRepository: ThemeRepository,
        private val generalPreferences: GeneralPreferences,
        private val cloudBackedPreferences: CloudBackedPreferences
) : ViewModel() {

    /**
     * Holds one mutable DetailsModel that the callbacks edit in place. Observers are told of a
     * change only when the same object is reassigned, which is why the code repeats "state.value =
     * model".
     */
    val state = MutableLiveData<DetailsModel>()
    /**
     * Carries error texts for the UI, set only through emitMessage.
     */
    val messages = SingleLiveEvent<String>()

    /**
     * -1 differs from any store item id passed in, so the first loadDetails always takes the
     * reset path.
     */
    private var themeId: Long = -1
    /**
     * Each Disposable field tracks one running subscription. A null or disposed value means "not
     * running", and loadDetails and observeThemeState check for that before starting another.
     */
    private var themeUpdateDisposable: Disposable? = null
    private var themeRemoveDisposable: Disposable? = null
    private var progressDisposable: Disposable? = null
    private var stateDisposable: Disposable? = null
    private var loadDisposable: Disposable? = null

    init {
        // Starts with an empty model, so the state.value!! reads elsewhere do not fail on a null
        // value.
        state.value = DetailsModel()
    }

    override fun onCleared() {
        // Disposes only the subscriptions kept in fields. The streams started by startDownload,
        // setUserRating, extractTheme and the status resets are not tracked here.
        clearProgressSubscription()
        themeUpdateDisposable?.dispose()
        themeUpdateDisposable = null
        themeRemoveDisposable?.dispose()
        themeRemoveDisposable = null
        stateDisposable?.dispose()
        stateDisposable = null
        loadDisposable?.dispose()
        loadDisposable = null
    }

    /**
     * Can be called repeatedly for the same item: it re-registers the event bus listeners, fetches
     * details only when no load is tracked, and otherwise just ensures the state stream runs.
     */
    fun loadDetails(storeItem: LocalStoreItem) {
        // Check for the theme progress updates.
        observeThemeEvents()

        // On a switch to another item, the model is rebuilt from the store item alone. The
        // previous item's load, progress poll and state stream are cancelled so their late
        // callbacks cannot write into the new item's model.
        if (themeId != storeItem.id) {
            themeId = storeItem.id
            state.value = DetailsModel(ThemeDetails(storeItem))
            clearProgressSubscription()

            // Cancel loading of the previous theme's details.
            loadDisposable?.dispose()
            loadDisposable = null

            // Theme state is no longer valid.
            stateDisposable?.dispose()
            stateDisposable = null
        }

        // If a load for this theme is still tracked, no second fetch is started. Because the
        // success and completion handlers clear loadDisposable, a later call after completion
        // fetches again.
        if (loadDisposable == null || loadDisposable!!.isDisposed) {
            loadDisposable = themeRepository.getThemeDetails(themeId, storeItem.partnerId, storeItem.categoryId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { details ->
                                if (details.second == null) {
                                    val message = "DetailsViewModel.initializeFrom() similar themes equals NULL for ${themeId} ${storeItem.partnerId} ${storeItem.categoryId}"
                                    Crashlytics.log(message)
                                    Crashlytics.logException(IllegalArgumentException(message))
                                } else if (details.second!!.isEmpty()) {
                                    val message = "DetailsViewModel.initializeFrom() similar themes EMPTY for ${themeId} ${storeItem.partnerId} ${storeItem.categoryId}"
                                    Crashlytics.log(message)
                                    Crashlytics.logException(IllegalArgumentException(message))
                                }

                                // Merge the loaded details with the existing state.
                                val model = state.value!!
                                // The fetched details replace the placeholder built from the store
                                // item.
                                model.themeDetails = details.first
                                model.similarThemes = details.second
                                state.value = model // Force the state update.

                                // State observation must wait until here, because
                                // observeThemeState reads themeDetails.purchased.
                                observeThemeState()
                            },
                            { exception ->
                                exception.printStackTrace()
                                // Uses the exception's own message when it has one and the string
                                // resource only when that message is null.
                                exception.message?.let { emitMessage(it) } ?: emitMessage(appContext.getString(R.string.theme_details_loading_error))
                                // Clearing the field lets the next loadDetails call retry the
                                // fetch.
                                loadDisposable = null
                            },
                            {
                                loadDisposable = null
                            }
                    )
        } else {
            observeThemeState()
        }
    }

    /**
     * The metered-network permission comes from cloudBackedPreferences. The enqueued download id
     * is passed with the theme id to updateThemeId on the io scheduler; afterwards
     * observeThemeState runs, so a DOWNLOADING state with that id can start progress tracking.
     */
    fun startDownload(themeDetails: ThemeDetails, downloadUrl: String) {
        val downloadManager = appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(downloadUrl))
                .setTitle(themeDetails.name)
                .setDescription(appContext.getString(R.string.theme_download_description, themeDetails.name))
                .setAllowedOverMetered(cloudBackedPreferences.isMeteredDownloadAllowed())
        val downloadId = downloadManager.enqueue(request)
        Completable.fromAction {
            themeRepository.updateThemeId(themeDetails.id, downloadId)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    observeThemeState()
                }
    }

    /**
     * Updates optimistically: the new rating shows at once and previousRating is kept for
     * rollback. Requires themeDetails to be loaded, or the !! throws.
     */
    fun setUserRating(rating: Int) {
        val previousRating = state.value!!.themeDetails!!.userRating
        state.value!!.themeDetails?.userRating = rating
        state.value = state.value // Force the state update.

        themeRepository.submitRating(state.value!!.themeDetails!!.id, rating)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { counts ->
                            state.value!!.themeDetails?.numberOfRatings = counts.first
                            // On success, counts.first becomes numberOfRatings and counts.second
                            // becomes averageRating, as returned for the submitted rating.
                            state.value!!.themeDetails?.averageRating = counts.second
                            state.value = state.value // Force the state update.
                        },
                        { exception ->
                            exception.printStackTrace()
                            emitMessage(appContext.getString(R.string.theme_details_set_rating_error, exception.message))
                            // On failure, the rating shown before this call is restored and an
                            // error text is emitted.
                            state.value!!.themeDetails?.userRating = previousRating
                            state.value = state.value // Force the state update.
                        }
                )
    }

    /**
     * Requires themeDetails to be set, which holds after the state is replaced in loadDetails or a
     * details load succeeds.
     */
    private fun observeThemeState() {
        // Only purchased themes have a state to observe.
        if (state.value?.themeDetails!!.purchased) {
            // At most one state stream runs. It is disposed when loadDetails switches themes, so
            // this re-subscribes only after that.
            if (stateDisposable == null || stateDisposable!!.isDisposed) {
                // As Download's DB is reflected into the themeState, it will change accordingly if that's the case.
                stateDisposable = themeRepository.observeThemeState(themeId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ newState ->
                            val model = state.value!!
                            model.themeState = newState
                            state.value = model // Force state update.

                            // If a new state is downloading, it will have progress tracking initiated.
                            clearProgressSubscription()
                            if (newState.status == ThemeState.Status.DOWNLOADING && newState.downloadId > 0) {
                                startProgressTracking(newState.downloadId)
                            }
                        }, { e ->
                            Log.e(DetailsViewModel::class.simpleName, "initializeFrom()", e)
                        })
            }
        }
    }

    private fun startProgressTracking(downloadId: Long) {
        val downloadManager = appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val query = DownloadManager.Query()
                .setFilterById(downloadId)
        // Polls every 150 ms. takeUntil still delivers the item that matches its predicate and
        // then completes, so the final 100 or Int.MIN_VALUE reaches the subscriber exactly once.
        progressDisposable = Observable.interval(150, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .flatMap { Observable.just(queryProgress(query, downloadManager)) }
                .takeUntil { it == 100 || it == Int.MIN_VALUE }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ progress ->
                    if (progress != Int.MIN_VALUE) {
                        // Show progress.
                        val model = state.value!!
                        model.installProgress = progress
                        model.installProgressBarVisible = true
                        state.value = model // Force the state update.
                        // Because the stream ends on 100, extraction is triggered once per poll.
                        if (progress == 100) {
                            extractTheme(downloadId, downloadManager)
                        }
                    } else {
                        // Download failed. Mark the theme as not downloaded.
                        themeRepository.updateThemeStatus(downloadId, ThemeState.Status.NOT_DOWNLOADED)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    val model = state.value!!
                                    model.themeState?.status = ThemeState.Status.NOT_DOWNLOADED
                                    state.value = model // Force the state update.
                                }
                        val model = state.value!!
                        model.installProgress = 0
                        model.installProgressBarVisible = false
                        state.value = model // Force the state update.
                    }
                }, {
                    Log.e("DetailsViewModel", "Error in theme download progress update query.", it)
                })
    }

    private fun clearProgressSubscription() {
        progressDisposable?.dispose()
        progressDisposable = null
    }

    /**
     * Maps the download row to a value: 0 when there is no row, 100 for STATUS_SUCCESSFUL,
     * Int.MIN_VALUE for STATUS_FAILED, and otherwise a percentage of the bytes.
     */
    private fun queryProgress(query: DownloadManager.Query, downloadManager: DownloadManager): Int {
        val cursor = downloadManager.query(query)

        return if (!cursor.moveToFirst()) {
            0
        } else {
            when (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    100
                }
                DownloadManager.STATUS_FAILED -> {
                    Int.MIN_VALUE
                }
                else -> {
                    val bytesDownloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    val bytesTotal = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                    // Percentage of the bytes downloaded so far; an unknown (zero or negative)
                    // total gives 0.
                    val finalProgress = if (bytesTotal <= 0) 0 else (max(0L, bytesDownloaded) * 100 / bytesTotal).toInt()
                    // 100 is kept for a finished download. For example, 5,000,000 of 5,000,000
                    // bytes while the status is still running gives 100, which is shown as 99.
                    // 2,500,000 of 10,000,000 bytes gives 25.
                    if (finalProgress == 100) {
                        99
                    } else {
                        finalProgress
                    }
                }
            }
        }.also {
            // also runs after the value is chosen, so the cursor is closed on every branch.
            cursor.close()
        }
    }

    /**
     * Returns the local file URI of the download, or null when DownloadManager has no row for the
     * id.
     */
    private fun getLocalUri(downloadId: Long, downloadManager: DownloadManager): Uri? {
        val cursor = downloadManager.query(DownloadManager.Query().setFilterById(downloadId))
        val localUri = if (cursor.moveToFirst()) {
            Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)))
        } else {
            null
        }
        cursor.close()
        return localUri
    }

    /**
     * Waits two seconds, then extracts off the main thread, sets the status to DOWNLOADED and
     * finally removes the download entry. Any exception along the chain goes to the single error
     * handler below.
     */
    private fun extractTheme(downloadId: Long, downloadManager: DownloadManager) {
        val themeFileUri = getLocalUri(downloadId, downloadManager)
        Observable.just(true)
                .delay(2, TimeUnit.SECONDS)
                .flatMap {
                    // A missing URI throws, so the error handler resets the status to
                    // NOT_DOWNLOADED.
                    themeFileUri ?: throw IllegalArgumentException("themeFileUri can't be null!")
                    // The folder is named after the theme id, for example id 42 gives the themes
                    // directory plus "42".
                    val themeName = state.value!!.themeDetails?.id.toString()
                    val destination = File(ThemeUtils.getThemesDir(appContext), themeName)
                    // The old folder is cleared first so files from an earlier install are not
                    // mixed with the new archive's files.
                    if (destination.exists()) {
                        FileUtils.deleteRecursively(destination)
                    }
                    destination.mkdirs()

                    val inputStream = appContext.contentResolver.openInputStream(themeFileUri)
                            ?: throw IllegalArgumentException("themeFileUri can't be null!")
                    Unzipper(inputStream, destination).extract()
                    Observable.just(true)
                }.flatMap {
                    themeRepository.updateThemeStatus(downloadId, ThemeState.Status.DOWNLOADED).toSingleDefault(true).toObservable()
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // DownloadManager.remove also deletes the downloaded archive, which is
                            // no longer needed after extraction.
                            downloadManager.remove(downloadId)
                        },
                        { exception ->
                            exception.printStackTrace()
                            // Failure is logged to Timber and to Crashlytics as a non-fatal
                            // exception. The user gets the exception message, and the status is
                            // reset so the theme can be downloaded again.
                            Timber.e(exception, "Failed to extract the theme archive.")
                            Crashlytics.log(Log.DEBUG, TAG, "Failed to extract the theme archive.")
                            Crashlytics.logException(exception)
                            emitMessage(appContext.getString(R.string.theme_details_download_error, exception.message))
                            themeRepository.updateThemeStatus(downloadId, ThemeState.Status.NOT_DOWNLOADED)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe {
                                        val model = state.value!!
                                        model.themeState?.status = ThemeState.Status.NOT_DOWNLOADED
                                        state.value = model
                                    }
                        }
                )
    }

    /**
     * LiveData's value setter must run on the main thread. Every caller here reaches it through
     * observeOn(mainThread) or from main-thread entry points.
     */
    private fun emitMessage(message: String) {
        messages.value = message
    }

    /**
     * Disposes any earlier listeners before subscribing, so repeated loadDetails calls do not
     * stack handlers. themeId is read when each event arrives, so events for a theme the screen
     * has left are ignored.
     */
    private fun observeThemeEvents() {
        themeUpdateDisposable?.dispose()
        themeUpdateDisposable = eventBus.observe(SetThemeProgressEvent::class.java)
                .subscribe { event ->
                    if (themeId == event.themeId) {
                        val model = state.value!!
                        model.installProgress = event.progress
                        state.value = model // Force the state update.
                    }
                }
        themeRemoveDisposable?.dispose()
        themeRemoveDisposable = eventBus.observe(SetThemeErrorEvent::class.java)
                .subscribe { event ->
                    if (themeId == event.themeId) {
                        val model = state.value!!
                        model.installProgressBarVisible = false
                        model.installProgress = 0
                        // A theme-set error also resets the download status shown, besides hiding
                        // the progress bar.
                        model.themeState?.status = ThemeState.Status.NOT_DOWNLOADED
                        state.value = model // Force the state update.

                        ThemeUtils.deletePendingTheme(appContext, generalPreferences, themeRepository)
                    }
                }
    }

    companion object {
        /**
         * Used as the tag for the Crashlytics log entry in extractTheme.
         */
        val TAG = "DetailsViewModel"
    }
}
