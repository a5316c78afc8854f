/*
 * Sets each dependency of the details screen straight into a DetailsActivity field, one static
 * method per field. The methods neither check for null nor depend on each other, so they may run
 * in any order. The fields must stay visible to this package, since they are written from outside
 * the activity.
 */
package de.zaldaria.launcher.ui.details;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SnapHelper;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.zaldaria.launcher.ViewModelFactory;
import de.zaldaria.launcher.billing.BillingInteractor;
import de.zaldaria.launcher.data.GeneralPreferences;
import de.zaldaria.launcher.ui.FirebaseAuthInteractor;
import daldavex.milan.widget.recycler_view.PaddingItemDecoration;
import daldavex.milan.widget.recycler_view.EdgePaddingItemDecoration;

public final class DetailsActivityMembersInjector {
    /**
     * Method names and field names differ: this one fills similarThemesPaddingItemDecoration, and
     * injectMarginItemDecoration fills similarThemesEdgePaddingItemDecoration.
     */
    public static void injectSpaceItemDecoration(DetailsActivity instance, PaddingItemDecoration spaceItemDecoration) {
        instance.similarThemesPaddingItemDecoration = spaceItemDecoration;
    }

    public static void injectMarginItemDecoration(DetailsActivity instance, EdgePaddingItemDecoration marginItemDecoration) {
        instance.similarThemesEdgePaddingItemDecoration = marginItemDecoration;
    }

    /**
     * The adapter, layout manager and snap helper set here and below go into the similarThemes
     * fields.
     */
    public static void injectAdapter(DetailsActivity instance, ThemeDetailsAdapter adapter) {
        instance.similarThemesRecyclerAdapter = adapter;
    }

    public static void injectLayoutManager(DetailsActivity instance, LinearLayoutManager layoutManager) {
        instance.similarThemesLayoutManager = layoutManager;
    }

    public static void injectSnapHelper(DetailsActivity instance, SnapHelper snapHelper) {
        instance.similarThemesSnapHelper = snapHelper;
    }

    /**
     * Sets the Firebase auth interactor, which runs sign-in on the details screen.
     */
    public static void injectSignInController(DetailsActivity instance, FirebaseAuthInteractor signInController) {
        instance.firebaseAuthInteractor = signInController;
    }

    public static void injectAnalytics(DetailsActivity instance, FirebaseAnalytics analytics) {
        instance.firebaseAnalytics = analytics;
    }

    /**
     * Stored in the field inAppBillingInteractor; injectDetailsInteractor below fills the field
     * named interactor.
     */
    public static void injectBillingInteractor(DetailsActivity instance, BillingInteractor billingInteractor) {
        instance.inAppBillingInteractor = billingInteractor;
    }

    public static void injectGeneralPreferences(DetailsActivity instance, GeneralPreferences generalPreferences) {
        instance.generalPreferences = generalPreferences;
    }

    public static void injectViewModelFactory(DetailsActivity instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectDetailsInteractor(DetailsActivity instance, DetailsInteractor detailsInteractor) {
        instance.interactor = detailsInteractor;
    }
}
