/*
 * Runs the repository's reset of downloaded themes on an IO thread and, back on the main thread,
 * shows a success snackbar; errors are only printed to the stack trace. The held subscription is
 * what lets a new call see a clear still in progress.
 */
package de.zaldaria.launcher.ui.settings_screen

import android.view.View
import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.data.ThemeRepository
import de.zaldaria.launcher.utils.SnackbarHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ClearCacheInteractor(val fragment: SettingsFragment,
                           private val themeRepository: ThemeRepository) {
    /**
     * Subscription of the latest clear; null until the first call, which therefore always
     * proceeds.
     */
    private var disposable: Disposable? = null

    fun clearCache(view: View) {
        // a previous clear that is still running is not restarted
        if (disposable?.isDisposed == false) {
            return
        }

        disposable = themeRepository.resetDownloadedThemes()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action {
                    // The fragment may have been detached while the reset ran, so the snackbar is
                    // skipped then.
                    if (fragment.activity != null) {
                        SnackbarHelper.showSnackbar(view, R.string.settings_Clear_cache_success_message)
                    }

                }, ErrorConsumer())
    }

    private class ErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
