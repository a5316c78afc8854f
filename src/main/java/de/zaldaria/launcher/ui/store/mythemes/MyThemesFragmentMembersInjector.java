/*
 * Static helpers that each copy one dependency into a field of the my-themes fragment. Every
 * method is a single assignment, so they may run in any order, and a repeated call overwrites the
 * earlier value. The fields are written from this package, so none of them can be private.
 */
package de.zaldaria.launcher.ui.store.mythemes;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.zaldaria.launcher.ViewModelFactory;
import daldavex.milan.widget.recycler_view.GridItemDecoration;

/**
 * Each method writes one field of the fragment; the field names differ from the parameter types,
 * so renaming a field needs the matching method changed.
 */
public final class MyThemesFragmentMembersInjector {
  public static void injectAdapterFactory(MyThemesFragment myThemesFragment,
            MyThemesModule.AdapterFactory factory) {
    // Only the factory is kept, and this call builds no adapter.
    myThemesFragment.downloadedStoreItemsRecyclerAdapterFactory = factory;
  }

  public static void injectGridItemDecoration(MyThemesFragment myThemesFragment,
      GridItemDecoration gridItemDecoration) {
    myThemesFragment.verticalDividerItemDecoration = gridItemDecoration;
  }

  /**
   * The listener is only stored; this call registers it on no view.
   */
  public static void injectRefreshListener(MyThemesFragment myThemesFragment,
            SwipeRefreshLayout.OnRefreshListener listener) {
    myThemesFragment.onRefreshListener = listener;
  }

  public static void injectAnalytics(MyThemesFragment myThemesFragment,
            FirebaseAnalytics firebaseAnalytics) {
    myThemesFragment.firebaseAnalytics = firebaseAnalytics;
  }

  public static void injectViewModelFactory(MyThemesFragment myThemesFragment, ViewModelFactory factory) {
    myThemesFragment.viewModelFactory = factory;
  }

  public static void injectGridLayoutManager(MyThemesFragment myThemesFragment, GridLayoutManager manager) {
    myThemesFragment.layoutManager = manager;
  }
}
