/*
 * Handles a swipe-to-refresh gesture on the see-all screen by logging it to analytics under the
 * screen's label, then asking the fragment to reload its items.
 */
package de.zaldaria.launcher.ui.store.seeall

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.analytics.FirebaseAnalytics
import de.zaldaria.launcher.utils.AnalyticsLogger

internal class RefreshListener(
        private val firebaseAnalytics: FirebaseAnalytics,
        private val fragment: SeeAllFragment
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        AnalyticsLogger.logSwipeRefresh(firebaseAnalytics, SeeAllFragment.SEE_ALL_LABEL)
        fragment.retryLoad()
    }
}
