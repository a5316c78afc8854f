package de.zaldaria.launcher.ui.store.mythemes;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.zaldaria.launcher.ViewModelFactory;
import daldavex.milan.widget.recycler_view.GridItemDecoration;

/**
 * Each overload writes one field of the fragment; the field names differ from the parameter types,
 * so renaming a field needs the matching overload changed.
 */
public final class MyThemesFragmentInjector {
  /**
   * The overloads are chosen by the static parameter type, so two injected members of the same
   * type could not both have an overload here.
   */
  public static void inject(MyThemesFragment myThemesFragment,
            MyThemesModule.AdapterFactory factory) {
    myThemesFragment.downloadedStoreItemsRecyclerAdapterFactory = factory;
  }

  public static void inject(MyThemesFragment myThemesFragment,
      GridItemDecoration gridItemDecoration) {
    myThemesFragment.verticalDividerItemDecoration = gridItemDecoration;
  }

  public static void inject(MyThemesFragment myThemesFragment,
            SwipeRefreshLayout.OnRefreshListener listener) {
    myThemesFragment.onRefreshListener = listener;
  }

  public static void inject(MyThemesFragment myThemesFragment,
            FirebaseAnalytics firebaseAnalytics) {
    myThemesFragment.firebaseAnalytics = firebaseAnalytics;
  }

  public static void inject(MyThemesFragment myThemesFragment, ViewModelFactory factory) {
    myThemesFragment.viewModelFactory = factory;
  }

  public static void inject(MyThemesFragment myThemesFragment, GridLayoutManager manager) {
    myThemesFragment.layoutManager = manager;
  }
}
