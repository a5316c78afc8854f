/*
 * Static setters that assign each of StoreActivity's injected dependencies directly to its field.
 * They touch disjoint fields and share no state, so call order does not matter; each call
 * overwrites the previous value.
 */
package de.zaldaria.launcher.ui.store;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;

import de.zaldaria.launcher.ui.FirebaseAuthInteractor;
import de.zaldaria.launcher.data.GeneralPreferences;
import de.zaldaria.launcher.ViewModelFactory;
import daldavex.milan.eventbus.EventBus;

public final class StoreActivityMembersInjector {
  /**
   * Stores the adapter in bottomSheetSlidesViewPagerAdapter.
   */
  public static void injectSlidesAdapter(StoreActivity instance,
      StoreSlidesAdapter bottomSheetSlidesViewPagerAdapter) {
    instance.bottomSheetSlidesViewPagerAdapter = bottomSheetSlidesViewPagerAdapter;
  }

  public static void injectSignInController(StoreActivity instance,
      FirebaseAuthInteractor firebaseAuthInteractor) {
    // The sign-in controller is a FirebaseAuthInteractor, kept in firebaseAuthInteractor.
    instance.firebaseAuthInteractor = firebaseAuthInteractor;
  }

  public static void injectGeneralPreferences(StoreActivity instance,
      GeneralPreferences generalPreferences) {
    instance.generalPreferences = generalPreferences;
  }

  public static void injectAnalytics(StoreActivity instance, FirebaseAnalytics analytics) {
    instance.firebaseAnalytics = analytics;
  }

  public static void injectViewModelFactory(StoreActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectNavigator(StoreActivity instance, StoreNavigator navigator) {
    // Stores the navigator in storeNavigator.
    instance.storeNavigator = navigator;
  }

  public static void injectFirebaseAuth(StoreActivity instance, FirebaseAuth auth) {
    instance.firebaseAuth = auth;
  }

  public static void injectEventBus(StoreActivity instance, EventBus dependency) {
    // Stores the EventBus in eventBus.
    instance.eventBus = dependency;
  }
}
