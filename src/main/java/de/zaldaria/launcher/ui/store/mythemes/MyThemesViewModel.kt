/*
 * Holds the downloaded-theme list for MyThemesFragment and publishes it as ViewState LiveData,
 * starting in LoadingState. Two subscriptions are kept apart. themesSubscription follows the
 * repository's theme list processor and turns each emission into a ContentState, while
 * downloadSubscription runs one repository request at a time, a page load or a refresh. That
 * request's completion does nothing here, so new items can reach the view only through the
 * processor. Errors from the requests go out as messages, not states, and onCleared closes both
 * subscriptions.
 */
package de.zaldaria.launcher.ui.store.mythemes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import de.zaldaria.launcher.data.ThemeRepository
import de.zaldaria.launcher.data.models.LocalStoreItem
import de.zaldaria.launcher.data.models.ThemeState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import daldavex.milan.livedata.SingleLiveEvent
import daldavex.milan.livedata.ViewState

class MyThemesViewModel(private val themeRepository: ThemeRepository) : ViewModel() {
    private var themesSubscription: Disposable? = null
    private var downloadSubscription: Disposable? = null


    // list of themes
    private var themes: List<Pair<ThemeState, LocalStoreItem>> = emptyList()

    // current state
    private val state: MutableLiveData<ViewState> = MutableLiveData()
    fun getState(): MutableLiveData<ViewState> {
        return state
    }

    // share messages with view
    private val message: SingleLiveEvent<String> = SingleLiveEvent()
    fun getMessage(): SingleLiveEvent<String> {
        return message
    }

    init {
        // initial state is loading
        state.value = ViewState.LoadingState()
    }

    override fun onCleared() {
        downloadSubscription?.dispose()

        cancelLoadThemes()
    }

    /**
     * Results are moved to the main thread, where LiveData's value may be set. The first page is
     * requested with -1, and later pages pass the last item's id.
     */
    fun loadThemes() {
        themesSubscription = themeRepository.getThemeListProcessor()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { list ->
                    this.themes = list
                    this.state.value = ViewState.ContentState(this.themes)
                }

        // load store items
        loadPage(-1)
    }

    fun cancelLoadThemes() {
        themeRepository.clearThemeListProcessor()

        themesSubscription?.dispose()
    }

    fun refresh() {
        // Unlike loadPage, this does not wait. It disposes any page load or earlier refresh still
        // running and replaces it.
        downloadSubscription?.dispose()

        downloadSubscription = themeRepository.loadPurchasedItems()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RefreshCompleteAction, Consumer { throwable ->
                    throwable.printStackTrace()

                    throwable.message?.let { emitMessage(it) }
                })
    }

    fun loadNextPage() {
        // The next page is requested after the id of the last item's store entry; an empty
        // list has no cursor, so nothing is requested.
        if (themes.isNotEmpty()) loadPage(themes.last().second.id)
    }

    private fun loadPage(categoryId: Long) {
        // The check is true only for an existing subscription that is not yet disposed. A null
        // subscription gives null, so the first call goes through. Two bottom-of-list scroll
        // callbacks in a row start one request, and the second call returns here while the first
        // is still undisposed.
        if(downloadSubscription?.isDisposed == false) {
            return
        }

        downloadSubscription = themeRepository.loadCategoryItems(categoryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoadCompleteAction, Consumer { throwable ->
                    throwable.printStackTrace()

                    // An error without a message is only printed, never shown to the user.
                    throwable.message?.let { emitMessage(it) }
                })
    }

    // send the message to an observer
    private fun emitMessage(message: String) {
        this.message.value = message
    }

    /**
     * Completion needs no work here. Both objects exist only to fill the completion slot of the
     * subscribe call that also takes an error Consumer.
     */
    private object LoadCompleteAction : Action {
        override fun run() {
            // do nothing
        }
    }

    private object RefreshCompleteAction : Action {
        override fun run() {
            // do nothing
        }
    }
}
