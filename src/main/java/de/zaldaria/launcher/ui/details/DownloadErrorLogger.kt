/*
 * Error handler for a failed theme-status update before a download; it only logs under the
 * DetailsInteractor tag.
 */
package de.zaldaria.launcher.ui.details

import android.util.Log
import io.reactivex.functions.Consumer

internal object DownloadErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        Log.e("DetailsInteractor", "Error downloading theme.", t)
    }
}
