/*
 * Builds the objects the start fragment needs. The analytics instance and inflater come from the
 * fragment's context and feed the adapter factory. The refresh listener logs each swipe and then
 * calls back into the fragment. provideAnalytics and createLayoutManager throw when the fragment
 * has no context, so call them only while it is attached.
 */
package de.zaldaria.launcher.ui.store.start

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.analytics.FirebaseAnalytics
import de.zaldaria.launcher.utils.AnalyticsLogger
import daldavex.milan.widget.recycler_view.ScrollingEnableableLinearLayoutManager

class StoreProvider {

    fun provideAnalytics(fragment: StartFragment): FirebaseAnalytics {
        // Throws NullPointerException with a message when the fragment's context is null.
        return FirebaseAnalytics.getInstance(fragment.context ?: throw NullPointerException("Context can't be null!"))
    }

    fun provideInflater(fragment: StartFragment): LayoutInflater {
        return LayoutInflater.from(fragment.context)
    }

    fun createAdapterFactory(layoutInflater: LayoutInflater, firebaseAnalytics: FirebaseAnalytics): AdapterFactory {
        return AdapterFactory(layoutInflater, firebaseAnalytics)
    }

    fun createLayoutManager(fragment: StartFragment): LinearLayoutManager {
        // A vertical list that is not reversed; the `!!` throws when the context is null.
        return ScrollingEnableableLinearLayoutManager(fragment.context!!, LinearLayoutManager.VERTICAL, false)
    }

    fun createRefreshListener(fragment: StartFragment, firebaseAnalytics: FirebaseAnalytics): SwipeRefreshLayout.OnRefreshListener {
        return RefreshListener(firebaseAnalytics, fragment)
    }

    /**
     * Holds the inflater and analytics, so each createAdapter call returns a new adapter that
     * shares them.
     */
    class AdapterFactory(private val inflater: LayoutInflater, private val analytics: FirebaseAnalytics) {
        fun createAdapter(): BannerToStoreAdapter {
            return BannerToStoreAdapter(inflater, analytics)
        }
    }

    private class RefreshListener(private val analytics: FirebaseAnalytics, private val fragment: StartFragment) :
        SwipeRefreshLayout.OnRefreshListener {
        /**
         * Logs the swipe before asking the fragment to reload.
         */
        override fun onRefresh() {
            AnalyticsLogger.logSwipeRefresh(analytics, StartFragment.tag)
            fragment.reloadData()
        }
    }

}
