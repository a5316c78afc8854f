/*
 * Dagger module for the partners screen that builds its list dependencies from the injected
 * PartnersFragment. The fragment's context and resources must be available when injection happens.
 * None of the provider methods carries a scope annotation, so Dagger calls them again for each
 * request. AdapterFactory holds the inflater, event bus and analytics, so the fragment can create
 * a fresh adapter for each view.
 */
package de.zaldaria.launcher.ui.store.officiallicensedpartners

import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.firebase.analytics.FirebaseAnalytics

import dagger.Module
import dagger.Provides

import de.zaldaria.android10.fast.and.furious.theme.store.R

import daldavex.milan.eventbus.EventBus
import daldavex.milan.widget.recycler_view.ScrollingEnableableLinearLayoutManager
import daldavex.milan.widget.recycler_view.EdgePaddingItemDecoration
import daldavex.milan.widget.recycler_view.decoration.PaddingDefaults

@Module
class PartnersModule {

    @Provides
    fun provideEdgePaddingDecoration(fragment: PartnersFragment) =
        EdgePaddingItemDecoration(
            fragment.resources.getDimensionPixelSize(R.dimen.licensed_partners_list_vertical_edge_margin),
            PaddingDefaults.defaultPadding())

    @Provides
    fun provideLayoutManager(fragment: PartnersFragment): LinearLayoutManager =
        ScrollingEnableableLinearLayoutManager(fragment.context!!, LinearLayoutManager.VERTICAL, false)

    @Provides
    fun provideAdapterFactory(layoutInflater: LayoutInflater, eventBus: EventBus, firebaseAnalytics: FirebaseAnalytics) =
        AdapterFactory(layoutInflater, eventBus, firebaseAnalytics)

    @Provides
    fun provideLayoutInflater(fragment: PartnersFragment): LayoutInflater {
        return LayoutInflater.from(fragment.context)
    }

    @Provides
    fun provideFirebaseAnalytics(fragment: PartnersFragment): FirebaseAnalytics {
        // Fails early with a named exception when there is no context.
        if (fragment.context == null)
            throw NullPointerException("Context can't be null!")

        return FirebaseAnalytics.getInstance(fragment.context!!)
    }

    class AdapterFactory(
        private val layoutInflater: LayoutInflater,
        private val eventBus: EventBus,
        private val firebaseAnalytics: FirebaseAnalytics
    ) {
        /**
         * Returns a new adapter on every call, one for each RecyclerView set up.
         */
        fun create() = PartnersRecyclerAdapter(layoutInflater, eventBus, firebaseAnalytics)
    }
}
