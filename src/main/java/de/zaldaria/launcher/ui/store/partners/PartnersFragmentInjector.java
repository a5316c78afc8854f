package de.zaldaria.launcher.ui.store.partners;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.zaldaria.launcher.ViewModelFactory;
import daldavex.milan.bus.EventBus;
import daldavex.milan.widget.recycler_view.SpaceItemDecoration;

/**
 * Each overload sets one fragment field; field names such as edge padding decoration differ from
 * the types, so keep both sides in step when renaming.
 */
public final class PartnersFragmentInjector {
  /**
   * Overloads are picked by static parameter type, so each injected type may appear only once on
   * the fragment.
   */
  public static void inject(PartnersFragment partnersFragment,
      PartnersModule.AdapterFactory adapterFactory) {
    partnersFragment.adapterFactory = adapterFactory;
  }

  public static void inject(PartnersFragment partnersFragment,
      SpaceItemDecoration spaceItemDecoration) {
    partnersFragment.edgePaddingDecoration = spaceItemDecoration;
  }

  public static void inject(PartnersFragment partnersFragment,
      LinearLayoutManager linearLayoutManager) {
    partnersFragment.layoutManager = linearLayoutManager;
  }

  public static void inject(PartnersFragment partnersFragment,
      FirebaseAnalytics firebaseAnalytics) {
    partnersFragment.firebaseAnalytics = firebaseAnalytics;
  }

  public static void inject(PartnersFragment partnersFragment, ViewModelFactory viewModelFactory) {
    partnersFragment.viewModelFactory = viewModelFactory;
  }

  public static void inject(PartnersFragment partnersFragment, EventBus eventBus) {
    partnersFragment.eventBus = eventBus;
  }
}
