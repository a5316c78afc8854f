/*
 * Supplies the see-all fragment's dependencies through Dagger, most of them built from the
 * fragment's context or resources. The analytics instance and the layout inflater feed the adapter
 * factory, which the fragment calls once per view. The layout manager, item decoration and refresh
 * listener go into the fragment's injected fields. No provider carries a scope annotation, so each
 * request gets a new instance.
 */
package de.zaldaria.launcher.ui.store.seeall

import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Module
import dagger.Provides
import de.zaldaria.android10.fast.and.furious.theme.store.R
import daldavex.milan.widget.recycler_view.GridItemDecoration

@Module
class SeeAllModule {
    @Provides
    fun provideFirebaseAnalytics(fragment: SeeAllFragment) : FirebaseAnalytics {
        // The context is null only when the fragment is not attached; in that case this throws
        // with a message instead of passing null on.
        return FirebaseAnalytics.getInstance(fragment.context ?: throw NullPointerException("Context can't be null!"))
    }

    @Provides
    fun provideLayoutInflater(fragment: SeeAllFragment) : LayoutInflater {
        return LayoutInflater.from(fragment.context)
    }

    @Provides
    fun provideLayoutManager(fragment: SeeAllFragment): GridLayoutManager {
        // Two columns, scrolling vertically, not reversed.
        return GridLayoutManager(fragment.context, 2, GridLayoutManager.VERTICAL, false)
    }

    @Provides
    fun provideAdapterFactory(
            layoutInflater: LayoutInflater,
            firebaseAnalytics: FirebaseAnalytics
    ): AdapterFactory {
        return AdapterFactory(layoutInflater, firebaseAnalytics)
    }

    @Provides
    fun provideRefreshListener(fragment: SeeAllFragment, firebaseAnalytics: FirebaseAnalytics) : SwipeRefreshLayout.OnRefreshListener {
        return RefreshListener(firebaseAnalytics, fragment)
    }

    @Provides
    fun provideItemDecoration(seeAllFragment: SeeAllFragment, gridLayoutManager: GridLayoutManager): GridItemDecoration {
        // Spacing between cells and at the grid's edges, read in pixels from dimension resources
        // and handed to the decoration together with a layout manager.
        val between = seeAllFragment.resources.getDimensionPixelSize(R.dimen.see_all_themes_list_padding)
        val edge = seeAllFragment.resources.getDimensionPixelSize(R.dimen.see_all_themes_list_edge_padding)
        return GridItemDecoration(gridLayoutManager, between, edge)
    }

    class AdapterFactory(
            private val layoutInflater: LayoutInflater,
            private val firebaseAnalytics: FirebaseAnalytics
    ) {
        /**
         * Each call returns a new adapter that shares the same inflater and analytics instance, so
         * a recreated view never gets the old view's adapter.
         */
        fun createAdapter(): StoreItemAdapter {
            return StoreItemAdapter(layoutInflater, firebaseAnalytics)
        }
    }
}
