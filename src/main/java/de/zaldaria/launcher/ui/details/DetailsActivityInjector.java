package de.zaldaria.launcher.ui.details;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.v;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.zaldaria.launcher.ViewModelFactory;
import de.zaldaria.launcher.billing.BillingInteractor;
import de.zaldaria.launcher.data.GeneralPreferences;
import de.zaldaria.launcher.ui.FirebaseAuthInteractor;
import daldavex.milan.widget.recycler_view.RecyclerDecoration;
import daldavex.milan.widget.recycler_view.SpaceItemDecoration;

/**
 * Field setters used by injection for the details activity; each target field must stay
 * non-private.
 */
public final class DetailsActivityInjector {
    public static void setSpaceItemDecoration(DetailsActivity instance, SpaceItemDecoration spaceItemDecoration) {
        instance.spaceItemDecoration = spaceItemDecoration;
    }

    public static void setRecyclerDecoration(DetailsActivity instance, RecyclerDecoration recyclerDecoration) {
        instance.recyclerDecoration = recyclerDecoration;
    }

    public static void setPresenter(DetailsActivity instance, ThemeDetailsAdapter presenter) {
        instance.themeDetailsAdapter = presenter;
    }

    public static void setLayoutManager(DetailsActivity instance, LinearLayoutManager layoutManager) {
        instance.layoutManager = layoutManager;
    }

    public static void setRecyclerItemAnimator(DetailsActivity instance, v itemAnimator) {
        instance.itemAnimator = itemAnimator;
    }

    /**
     * Despite its name, this sets the Firebase auth interactor field.
     */
    public static void setSortDialog(DetailsActivity instance, FirebaseAuthInteractor sortDialog) {
        instance.firebaseAuthInteractor = sortDialog;
    }

    public static void setAnalytics(DetailsActivity instance, FirebaseAnalytics analytics) {
        instance.analytics = analytics;
    }

    public static void setBillingInteractor(DetailsActivity instance, BillingInteractor billingInteractor) {
        instance.billingInteractor = billingInteractor;
    }

    public static void setGeneralPreferences(DetailsActivity instance, GeneralPreferences generalPreferences) {
        instance.generalPreferences = generalPreferences;
    }

    public static void setViewModelFactory(DetailsActivity instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void setDetailsInteractor(DetailsActivity instance, DetailsInteractor detailsInteractor) {
        instance.detailsInteractor = detailsInteractor;
    }
}
