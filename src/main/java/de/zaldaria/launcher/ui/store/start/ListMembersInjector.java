/*
 * Static setters that place dependencies into six StartFragment fields: adapter factory, refresh
 * listener, layout manager, analytics, view-model factory and event bus. Each method writes one
 * field directly, with no null check and no dependence on the others, so they can run in any
 * order.
 */
package de.zaldaria.launcher.ui.store.start;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.zaldaria.launcher.ViewModelFactory;
import de.zaldaria.launcher.ui.store.start.StoreProvider.AdapterFactory;
import daldavex.milan.eventbus.EventBus;

public final class ListMembersInjector {
  public static void injectAdapter(StartFragment instance, AdapterFactory adapter) {
    // Overwrites any earlier value; a null argument simply leaves the field null.
    instance.dataRecyclerAdapterFactory = adapter;
  }

  public static void injectRefreshListener(StartFragment instance,
      SwipeRefreshLayout.OnRefreshListener refreshListener) {
    instance.onRefreshListener = refreshListener;
  }

  public static void injectLayoutManager(StartFragment instance, LinearLayoutManager layoutManager) {
    instance.dataLayoutManager = layoutManager;
  }

  public static void injectAnalytics(StartFragment instance, FirebaseAnalytics analytics) {
    instance.firebaseAnalytics = analytics;
  }

  public static void injectViewModelFactory(StartFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectEventBus(StartFragment instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }
}
