package daldavex.milan.util

import android.os.SystemClock
import android.view.View
import io.reactivex.Observable
import java.util.WeakHashMap

/**
 * View helpers.
 */
object ViewUtils {

    private const val DEBOUNCE_MS = 500L

    /**
     * Weak keys, so an entry never keeps a discarded view in memory.
     */
    private val lastClicks = WeakHashMap<View, Long>()

    /**
     * Call on each click: emits the view once, unless the same view was let through less than
     * half a second ago, when it emits nothing.
     */
    fun debounceOnClicks(view: View): Observable<View> {
        // uptimeMillis is unaffected by wall clock changes.
        val now = SystemClock.uptimeMillis()
        val last = lastClicks[view]
        if (last != null && now - last < DEBOUNCE_MS) return Observable.empty()
        lastClicks[view] = now
        return Observable.just(view)
    }
}
