/*
 * Static helpers that write the see-all fragment's dependencies one field each, mirroring
 * MyThemesFragmentMembersInjector. Only the adapter factory field and its type differ, here taking
 * SeeAllModule's factory, while the other five field names match. Each call is a plain assignment,
 * so order is free and repeats overwrite.
 */
package de.zaldaria.launcher.ui.store.seeall;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.zaldaria.launcher.ViewModelFactory;
import de.zaldaria.launcher.ui.store.seeall.SeeAllModule.AdapterFactory;
import daldavex.milan.widget.recycler_view.GridItemDecoration;

public final class SeeAllFragmentMembersInjector {
  /**
   * AdapterFactory is imported from SeeAllModule, so the unqualified name here is that nested type
   * and not MyThemesModule's.
   */
  public static void injectAdapterFactory(SeeAllFragment instance, AdapterFactory adapterFactory) {
    instance.storeItemsRecyclerAdapterFactory = adapterFactory;
  }

  public static void injectGridItemDecoration(SeeAllFragment instance, GridItemDecoration gridItemDecoration) {
    instance.verticalDividerItemDecoration = gridItemDecoration;
  }

  public static void injectRefreshListener(SeeAllFragment instance,
      SwipeRefreshLayout.OnRefreshListener refreshListener) {
    instance.onRefreshListener = refreshListener;
  }

  public static void injectAnalytics(SeeAllFragment instance, FirebaseAnalytics analytics) {
    instance.firebaseAnalytics = analytics;
  }

  public static void injectViewModelFactory(SeeAllFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectGridLayoutManager(SeeAllFragment instance, GridLayoutManager layoutManager) {
    instance.layoutManager = layoutManager;
  }
}
