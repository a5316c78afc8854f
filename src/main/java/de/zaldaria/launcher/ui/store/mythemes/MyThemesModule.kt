/*
 * Supplies the objects injected into MyThemesFragment, most of them built from the fragment
 * itself: its context, its resources, and the fragment as the target of refreshes. No provide
 * method carries a scope annotation, so each request gets a new object. The fragment takes an
 * AdapterFactory instead of an adapter so that each view can build a new ThemeAdapter. The layout
 * manager, item decoration and refresh listener are injected into the fragment only once.
 */
package de.zaldaria.launcher.ui.store.mythemes

import android.view.LayoutInflater

import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.firebase.analytics.FirebaseAnalytics

import dagger.Module
import dagger.Provides
import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.utils.AnalyticsLogger
import daldavex.milan.widget.recycler_view.GridItemDecoration

@Module
class MyThemesModule {

    @Provides
    fun provideAdapterFactory(layoutInflater: LayoutInflater, firebaseAnalytics: FirebaseAnalytics): AdapterFactory {
        return AdapterFactory(layoutInflater, firebaseAnalytics)
    }

    @Provides
    fun provideLayoutManager(fragment: MyThemesFragment): GridLayoutManager {
        // show 3 downloaded items in one row
        return GridLayoutManager(fragment.context, 3, GridLayoutManager.VERTICAL, false)
    }

    @Provides
    fun provideRefreshListener(fragment: MyThemesFragment, firebaseAnalytics: FirebaseAnalytics): SwipeRefreshLayout.OnRefreshListener {
        return RefreshAnalyticsListener(firebaseAnalytics, fragment)
    }

    @Provides
    fun provideItemDecoration(fragment: MyThemesFragment, gridLayoutManager: GridLayoutManager): GridItemDecoration {
        // Both sizes are read from the fragment's resources, so the fragment must be attached when
        // this runs.
        val itemPadding = fragment.resources.getDimensionPixelSize(R.dimen.item_downloaded_theme_list_padding)
        val edgePadding = fragment.resources.getDimensionPixelSize(R.dimen.item_downloaded_theme_list_edge_padding)
        return GridItemDecoration(gridLayoutManager, itemPadding, edgePadding)
    }

    @Provides
    fun provideLayoutInflater(fragment: MyThemesFragment): LayoutInflater {
        return LayoutInflater.from(fragment.context)
    }

    @Provides
    fun provideFirebaseAnalytics(fragment: MyThemesFragment): FirebaseAnalytics {
        // context is null before the fragment is attached. This throws rather than passing null to
        // getInstance.
        return FirebaseAnalytics.getInstance(fragment.context ?: throw NullPointerException("Context can't be null!"))
    }

    /**
     * Holds what every adapter needs, so create can be called once per view and each call returns
     * a new ThemeAdapter.
     */
    class AdapterFactory(private val layoutInflater: LayoutInflater, private val firebaseAnalytics: FirebaseAnalytics) {

        fun create(): ThemeAdapter {
            return ThemeAdapter(layoutInflater, firebaseAnalytics)
        }
    }

    class RefreshAnalyticsListener(private val firebaseAnalytics: FirebaseAnalytics,
                                   private val fragment: MyThemesFragment)
                                    : SwipeRefreshLayout.OnRefreshListener {

        /**
         * Logs first, then hands off to reloadThemes, which asks the view model to refresh.
         */
        override fun onRefresh() {
            AnalyticsLogger.logSwipeRefresh(firebaseAnalytics, MyThemesFragment.Title)

            fragment.reloadThemes()
        }

    }
}
