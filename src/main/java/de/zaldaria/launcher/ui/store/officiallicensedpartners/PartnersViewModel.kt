/*
 * Holds the partner list state beyond the fragment's view. state starts as LoadingState.
 * loadPartners subscribes to the repository, maps the result through PartnersMapper on the io
 * scheduler and publishes ContentState or Error on the main thread. Only one subscription is kept,
 * and onCleared disposes it.
 */
package de.zaldaria.launcher.ui.store.officiallicensedpartners

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import de.zaldaria.launcher.data.ThemeRepository

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import daldavex.milan.livedata.SingleLiveEvent
import daldavex.milan.livedata.ViewState

class PartnersViewModel(
    private val themeRepository: ThemeRepository
) : ViewModel() {

    val state: MutableLiveData<ViewState> = MutableLiveData()
    val messages = SingleLiveEvent<String>()
    private var disposable: Disposable? = null

    init {
        state.value = ViewState.LoadingState()
    }

    override fun onCleared() {
        disposable?.dispose()
        disposable = null
    }

    fun loadPartners() {
        // In RxJava 2 a lambda subscriber reports itself disposed after an error or completion, so
        // a later call subscribes again.
        if (disposable != null && !disposable!!.isDisposed)
            return
        disposable = themeRepository.observePartners()
            .flatMap(PartnersMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null or empty result leaves the current state as it is.
                if (!it.isNullOrEmpty())
                    state.value = ViewState.ContentState(it)
            },{
                it.printStackTrace()
                // This runs on the main thread because of observeOn, as setting LiveData.value
                // requires.
                state.value = ViewState.Error(it)
            })
    }
}
