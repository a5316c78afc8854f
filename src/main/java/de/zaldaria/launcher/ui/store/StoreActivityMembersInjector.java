package de.zaldaria.launcher.ui.store;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import de.zaldaria.launcher.ui.FirebaseAuthInteractor;
import de.zaldaria.launcher.data.GeneralPreferences;
import de.zaldaria.launcher.ViewModelFactory;
import daldavex.milan.d.EventBus;

/**
 * Assigns dependencies directly to StoreActivity fields; each field must stay visible to this
 * package.
 */
public final class StoreActivityMembersInjector {
  public static void injectSlidesAdapter(StoreActivity instance,
      StoreSlidesAdapter bottomSheetSlidesViewPagerAdapter) {
    instance.bottomSheetSlidesViewPagerAdapter = bottomSheetSlidesViewPagerAdapter;
  }

  public static void injectInteractor(StoreActivity instance,
      FirebaseAuthInteractor firebaseAuthInteractor) {
    instance.firebaseAuthInteractor = firebaseAuthInteractor;
  }

  public static void injectGeneralPreferences(StoreActivity instance,
      GeneralPreferences generalPreferences) {
    instance.generalPreferences = generalPreferences;
  }

  public static void injectAnalytics(StoreActivity instance, FirebaseAnalytics analytics) {
    instance.firebaseAnalytics = analytics;
  }

  /**
   * The ViewModelFactory argument goes into viewModelFactory, whatever the parameter is called.
   */
  public static void injectRepository(StoreActivity instance, ViewModelFactory repository) {
    instance.viewModelFactory = repository;
  }

  public static void injectNavigator(StoreActivity instance, StoreNavigator navigator) {
    instance.navigator = navigator;
  }

  public static void injectAuth(StoreActivity instance, FirebaseAuth auth) {
    instance.firebaseAuth = auth;
  }

  /**
   * Stores the EventBus the activity shares with the slides adapter and sign-in controller
   * bindings.
   */
  public static void injectDependency(StoreActivity instance, EventBus dependency) {
    instance.eventBus = dependency;
  }
}
