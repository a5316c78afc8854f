/*
 * Loads the store's banners from ThemeRepository on an IO thread and publishes them to state on
 * the main thread. Each list holds the repository's own banners followed by one wrapper per store
 * item. state starts as a loading state. loadBanners reads observeStoreItems and reports failures
 * through state. refreshBanners reads observeFeaturedItems and sends failures to one of three
 * single-shot error events, chosen by exception type. Both methods share one subscription, which
 * onCleared disposes.
 */
package de.zaldaria.launcher.ui.store.start

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.crashlytics.android.Crashlytics
import de.zaldaria.launcher.data.ThemeRepository
import de.zaldaria.launcher.data.models.BannerToStoreItem
import de.zaldaria.launcher.data.models.StoreItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers
import daldavex.milan.livedata.SingleLiveEvent
import daldavex.milan.livedata.ViewState
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Manages loading the banners of the Store.
 */
class BannerViewModel(private val themeRepository: ThemeRepository) :
    ViewModel() {

    /**
     * The one live subscription; each load or refresh replaces it.
     */
    private var disposable: Disposable? = null
    val ioErrors = SingleLiveEvent<String>()
    val unknownHostErrors = SingleLiveEvent<String>()
    val generalErrors = SingleLiveEvent<String>()

    val state: MutableLiveData<ViewState> = MutableLiveData()

    init {
        // Set at construction, so observers see loading before any emission.
        state.value = ViewState.LoadingState()
    }

    override fun onCleared() {
        disposable?.dispose()
        disposable = null
    }

    /**
     * Creates [BannerToStoreItem] wrappers for [StoreItem]s to be displayed in the store.
     *
     * @param storeItems Store item list to transform.
     * @return List of [BannerToStoreItem]s.
     */
    fun toBanners(storeItems: List<StoreItem>): List<BannerToStoreItem> {
        // Makes one wrapper per item, in input order, with id copied from the item; empty input
        // gives an empty list.
        val banners = ArrayList<BannerToStoreItem>()

        for (item in storeItems) {
            banners.add(BannerToStoreItem(
                id = item.id,
                storeItem = item
            ))
        }

        return banners
    }

    /**
     * Loads **all** banners for the Store.
     */
    fun loadBanners() {
        // A live subscription makes this call a no-op; a null or disposed one lets a new load
        // start.
        if (disposable != null && disposable?.isDisposed == false)
            return

        disposable = themeRepository.observeStoreItems()
            .map { themeRepository.getBanners() + toBanners(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                if (list != null) {
                    state.value = ViewState.ContentState(list)
                }
            }, {
                it.printStackTrace()
                // Load failures become an Error state rather than an error event.
                state.value = ViewState.Error(it)
            }, EmptyAction)
    }

    /**
     * Reloads the banners, disposing any running subscription first.
     */
    fun refreshBanners() {
        // Disposed first so the old stream cannot keep writing to state after the swap.
        disposable?.dispose()
        disposable = themeRepository.observeFeaturedItems()
            .map { themeRepository.getBanners() + toBanners(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                if (list != null) {
                    state.value = ViewState.ContentState(list)
                }
            }, {
                it.printStackTrace()

                // Filter out "normal" errors, likely due to network etc.
                Crashlytics.logException(it)
                // The order matters: UnknownHostException is an IOException, so it must be tested
                // first. SocketTimeoutException and InterruptedIOException are IOExceptions too,
                // so the IOException test already catches them. A null message posts an empty
                // string in the first two branches, and no event at all otherwise.
                when {
                    it is UnknownHostException -> unknownHostErrors.value = it.message ?: ""
                    it is IOException || it is InterruptedIOException || it is SocketTimeoutException ->
                        ioErrors.value = it.message ?: ""
                    it.message != null -> generalErrors.value = it.message!!
                }
            })
    }

    /**
     * An [Action] that does nothing.
     */
    private object EmptyAction : Action {
        /**
         * Passed as onComplete in loadBanners, so completion of the stream leaves state unchanged.
         */
        override fun run() {
            // Does nothing
        }
    }

}
