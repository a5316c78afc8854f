/*
 * Wraps every observer so it fires only while the pending flag is set. setValue raises the flag,
 * and the first wrapper to clear it with compareAndSet receives the value, so later wrappers skip
 * it.
 */
package daldavex.milan.livedata

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [MutableLiveData] that delivers each set value to only one observer, and only once.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    private val pending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // This only warns, and the observer is still registered.
        if (hasActiveObservers()) {
            Log.w(TAG, "Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(
            owner,
            Observer { t ->
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t)
                }
            })
    }

    @MainThread
    override fun setValue(t: T?) {
        // The flag is set before dispatch so that wrappers notified synchronously inside
        // super.setValue find it raised.
        pending.set(true)
        super.setValue(t)
    }
}
