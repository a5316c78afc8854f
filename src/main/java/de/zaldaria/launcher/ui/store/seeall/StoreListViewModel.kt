/*
 * Backs a see-all list for either one category or one partner, chosen by loadCategory or
 * loadPartner. Each load subscribes to a repository processor whose item lists become
 * ContentState, while separate sync calls only fill the repository, so new items reach the screen
 * through that processor. categoryId and partnerId use -1 for "not chosen", and each load resets
 * the other, so at most one is set. pageDisposable is shared by reloadItems and fetchPage, so a
 * reload cancels any running page request. Sync failures with a message reach errorEvent.
 */
package de.zaldaria.launcher.ui.store.seeall

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import de.zaldaria.launcher.data.ThemeRepository
import de.zaldaria.launcher.data.models.LocalCategory
import de.zaldaria.launcher.data.models.LocalStoreItem
import de.zaldaria.launcher.data.models.PartnerStruct
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import daldavex.milan.livedata.SingleLiveEvent
import daldavex.milan.livedata.ViewState

class StoreListViewModel(private val themeRepository: ThemeRepository) : ViewModel() {

    val loading = MutableLiveData<Boolean>()
    val state = MutableLiveData<ViewState>()

    val errorEvent = SingleLiveEvent<String>()

    /**
     * -1 means no category; fetchPage and reloadItems test for values above -1.
     */
    private var categoryId: Long = -1
    private var partnerId: Long = -1

    /**
     * The last item's id is the cursor that loadNextPage sends for the next page.
     */
    private var items: List<LocalStoreItem> = mutableListOf()

    private var loadDisposable: Disposable? = null
    private var pageDisposable: Disposable? = null

    init {
        // The screen starts in the loading state until the first list arrives.
        state.value = ViewState.LoadingState()
    }

    override fun onCleared() {
        pageDisposable?.dispose()
        // cancelLoads clears the processors of the current ids and drops the list subscription.
        cancelLoads()
    }

    fun loadCategory(category: LocalCategory) {

        // Only one processor feeds state at a time, so a stale category or partner cannot
        // overwrite the list.
        loadDisposable?.dispose()
        loadDisposable = themeRepository
                .getCategoryProcessor(category.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Each emission replaces the whole list, not just appends a page.
                    items = it
                    state.value = ViewState.ContentState(items)
                }

        // Choosing a different category clears the list, shows loading and stops the running
        // request, so fetchPage can start the first page. Reloading the same category keeps all
        // three.
        if (categoryId != category.id) {
            items = mutableListOf()
            state.value = ViewState.LoadingState()
            pageDisposable?.dispose()
        }

        categoryId = category.id
        // Resetting the partner makes the category branch the only one taken in fetchPage and
        // reloadItems.
        partnerId = -1
        fetchPage()
    }

    fun loadPartner(partner: PartnerStruct) {

        loadDisposable?.dispose()
        loadDisposable = themeRepository
                .getPartnerProcessor(partner.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    items = it
                    state.value = ViewState.ContentState(items)
                }

        if (partnerId != partner.id) {
            items = mutableListOf()
            state.value = ViewState.LoadingState()
            pageDisposable?.dispose()
        }

        categoryId = -1
        partnerId = partner.id
        fetchPage()
    }

    fun cancelLoads() {
        // Both clears run even when an id is -1.
        themeRepository.clearCategoryProcessor(categoryId)
        themeRepository.clearPartnerProcessor(partnerId)
        loadDisposable?.dispose()
    }

    fun reloadItems() {
        pageDisposable?.dispose()

        // Category is checked first; with neither id set, nothing is synced.
        if (categoryId > -1) {
            pageDisposable = themeRepository
                    .syncCategory(categoryId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                loading.value = false
                            },
                            {
                                it.printStackTrace()
                                loading.value = false
                                // A throwable without a message is only printed, not shown to the
                                // user.
                                it.message?.let { error -> emitError(error) }
                            })
        } else if (partnerId > -1) {
            pageDisposable = themeRepository
                    .syncPartner(partnerId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            {
                                loading.value = false
                            },
                            {
                                it.printStackTrace()
                                loading.value = false
                                it.message?.let { error -> emitError(error) }
                            })
        }
    }

    fun loadNextPage() {
        // With an empty list there is no cursor, so nothing is fetched; if the last item's id is
        // 57, fetchPage(57) passes 57 as lastItemId.
        if (items.isNotEmpty()) {
            fetchPage(items.last().id)
        }
    }

    // Starts a page request only while no earlier one is still running.
    private fun fetchPage(lastItemId: Long = -1) {

        // The guard holds when pageDisposable is null or disposed, so a second call while a
        // request is running returns without starting another.
        if (categoryId > -1 && pageDisposable?.isDisposed != false) {
            pageDisposable = themeRepository
                    .syncCategoryItems(categoryId, lastItemId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { },
                            {
                                it.printStackTrace()
                                it.message?.let { error -> emitError(error) }
                            })
        } else if (partnerId > -1 && pageDisposable?.isDisposed != false) {
            pageDisposable = themeRepository
                    .syncPartnerItems(partnerId, lastItemId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            { },
                            {
                                it.printStackTrace()
                                it.message?.let { error -> emitError(error) }
                            })
        }
    }

    private fun emitError(errorMessage: String) {
        // errorEvent is a SingleLiveEvent, so each message is meant to be handled once.
        errorEvent.value = errorMessage
    }
}
