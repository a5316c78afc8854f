/*
 * Store screen ViewModel that runs theme housekeeping driven by GeneralPreferences. applyTheme
 * passes pending theme work to ThemeUtils with the same context, preferences and repository.
 * loadThemesIfNeeded consumes a theme-reset flag and resets downloaded themes on the io scheduler,
 * delivering the result on the main thread. The subscription field remembers the running reset, so
 * a second call does not start another reset.
 */
package de.zaldaria.launcher.ui.store

import android.content.Context
import androidx.annotation.UiThread
import androidx.lifecycle.ViewModel
import de.zaldaria.launcher.data.GeneralPreferences
import de.zaldaria.launcher.data.ThemeRepository
import de.zaldaria.launcher.theming.ThemeUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class StoreViewModel(private val appContext: Context, private val generalPreferences: GeneralPreferences, private val themeRepository: ThemeRepository): ViewModel() {

    private var subscription: Disposable? = null

    @UiThread
    fun applyTheme() {
        ThemeUtils.deletePendingTheme(appContext, generalPreferences, themeRepository)
    }

    @UiThread
    fun loadThemesIfNeeded() {
        if(generalPreferences.isThemeResetPending()) {
            // The flag is cleared before the reset starts, so each flag triggers at most one
            // attempt. A failed reset is only logged and does not set the flag again.
            generalPreferences.setThemeResetPending(false)
            // A reset that is still running is not started again
            if(subscription != null && !subscription!!.isDisposed) return
            // The reset's result is not used, and its success callback is empty.
            subscription = themeRepository.resetDownloadedThemes()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                    }, StoreErrorLogger)
        }
    }

    /**
     * Prints reset errors to standard error and does not rethrow them.
     */
    private object StoreErrorLogger: Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

}
