/*
 * Supplies Dagger bindings for the details screen, built from the injected DetailsActivity. The
 * activity is the context for the horizontal layout manager, the dimension lookups for the two
 * padding decorations, the layout inflater that feeds the adapter, and Firebase Analytics.
 * DetailsInteractor is assembled from repository, preference, API and Firebase objects plus the
 * billing and auth interactors this module also provides. None of the providers is scoped, so each
 * injection request builds a fresh object.
 */
package de.zaldaria.launcher.ui.details

import android.view.Gravity
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SnapHelper

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth

import dagger.Module
import dagger.Provides

import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.ViewModelFactory
import de.zaldaria.launcher.billing.BillingInteractor
import de.zaldaria.launcher.data.CloudBackedPreferences
import de.zaldaria.launcher.data.GeneralPreferences
import de.zaldaria.launcher.data.ThemeRepository
import de.zaldaria.launcher.data.api.StoreApi
import de.zaldaria.launcher.data.api.StatisticsApi
import de.zaldaria.launcher.ui.FirebaseAuthInteractor

import daldavex.milan.eventbus.EventBus
import daldavex.milan.widget.recycler_view.EdgePaddingItemDecoration
import daldavex.milan.widget.recycler_view.PaddingItemDecoration
import daldavex.milan.widget.recycler_view.decoration.PaddingDefaults

@Module
class DetailsModule {

    /**
     * Snaps the scrolled list so the first visible item aligns with the start edge.
     */
    @Provides
    fun provideStartSnapHelper(): SnapHelper {
        return com.github.rubensousa.gravitysnaphelper.GravitySnapHelper(Gravity.START)
    }

    /**
     * Horizontal and not reversed, so items run from the start edge.
     */
    @Provides
    fun provideLayoutManager(context: DetailsActivity): LinearLayoutManager {
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    @Provides
    fun provideAdapter(layoutInflater: LayoutInflater) = ThemeDetailsAdapter(layoutInflater)

    /**
     * The divider dimension is converted to whole pixels and used as spacing between items.
     */
    @Provides
    fun provideItemDecoration(context: DetailsActivity) = PaddingItemDecoration(
        context.resources.getDimensionPixelSize(R.dimen.themes_details_similar_themes_divider),
        PaddingDefaults.defaultPadding()
    )

    /**
     * Uses the horizontal margin dimension for padding at the list's outer edges.
     */
    @Provides
    fun provideMarginDecoration(context: DetailsActivity) = EdgePaddingItemDecoration(
        context.resources.getDimensionPixelSize(R.dimen.themes_horizontal_margin),
        PaddingDefaults.defaultPadding()
    )

    @Provides
    fun provideLayoutInflater(context: DetailsActivity): LayoutInflater = LayoutInflater.from(context)

    @Provides
    fun provideDetailsInteractor(
        context: DetailsActivity,
        statisticsApiService: StatisticsApi,
        viewModelFactory: ViewModelFactory,
        themeRepository: ThemeRepository,
        generalPreferences: GeneralPreferences,
        cloudBackedPreferences: CloudBackedPreferences,
        firebaseAuth: FirebaseAuth,
        eventBus: EventBus,
        inAppBillingInteractor: BillingInteractor,
        firebaseAuthInteractor: FirebaseAuthInteractor
    ) = DetailsInteractor(
        context, statisticsApiService, viewModelFactory, themeRepository,
        generalPreferences, cloudBackedPreferences, firebaseAuth,
        eventBus, inAppBillingInteractor, firebaseAuthInteractor
    )

    @Provides
    fun provideInAppBillingInteractor(
        context: DetailsActivity,
        apiService: StoreApi,
        firebaseAuth: FirebaseAuth
    ) = BillingInteractor(context, apiService, firebaseAuth)

    /**
     * The activity is passed twice, once as context and once cast to AuthStateListener; the cast
     * throws ClassCastException if DetailsActivity does not implement that interface.
     */
    @Provides
    fun provideFirebaseAuthInteractor(
        context: DetailsActivity, firebaseAuth: FirebaseAuth,
        eventBus: EventBus, themeRepository: ThemeRepository
    ) = FirebaseAuthInteractor(context, firebaseAuth, eventBus, themeRepository, context as FirebaseAuthInteractor.AuthStateListener)

    /**
     * Obtained through getInstance with the activity as context.
     */
    @Provides
    fun provideFirebaseAnalytics(activity: DetailsActivity): FirebaseAnalytics =
        FirebaseAnalytics.getInstance(activity)

}
