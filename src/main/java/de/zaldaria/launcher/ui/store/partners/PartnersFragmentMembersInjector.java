/*
 * Static helpers that each assign one dependency to a field of the partners fragment, with no
 * checks, so order does not matter and a second call replaces the first. The fragment is imported
 * from the officiallicensedpartners package, so every field written here must be public. Making
 * one of them narrower breaks this file's compilation.
 */
package de.zaldaria.launcher.ui.store.partners;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.zaldaria.launcher.ViewModelFactory;
import daldavex.milan.eventbus.EventBus;
import de.zaldaria.launcher.ui.store.officiallicensedpartners.PartnersFragment;
import de.zaldaria.launcher.ui.store.officiallicensedpartners.PartnersModule;
import daldavex.milan.widget.recycler_view.EdgePaddingItemDecoration;

/**
 * Each method sets one fragment field; field names such as edge padding decoration differ from
 * the types, so keep both sides in step when renaming.
 */
public final class PartnersFragmentMembersInjector {
  public static void injectAdapterFactory(PartnersFragment partnersFragment,
      PartnersModule.AdapterFactory adapterFactory) {
    partnersFragment.partnersRecyclerAdapterFactory = adapterFactory;
  }

  public static void injectRecyclerDecoration(PartnersFragment partnersFragment,
      EdgePaddingItemDecoration spaceItemDecoration) {
    // RecyclerViewHelpersTest shows this decoration, in a vertical list, padding only the top of
    // the first item and the bottom of the last.
    partnersFragment.partnersEdgePaddingItemDecoration = spaceItemDecoration;
  }

  public static void injectLayoutManager(PartnersFragment partnersFragment,
      LinearLayoutManager linearLayoutManager) {
    partnersFragment.partnersLayoutManager = linearLayoutManager;
  }

  public static void injectAnalytics(PartnersFragment partnersFragment,
      FirebaseAnalytics firebaseAnalytics) {
    partnersFragment.firebaseAnalytics = firebaseAnalytics;
  }

  public static void injectViewModelFactory(PartnersFragment partnersFragment, ViewModelFactory viewModelFactory) {
    partnersFragment.viewModelFactory = viewModelFactory;
  }

  public static void injectEventBus(PartnersFragment partnersFragment, EventBus eventBus) {
    partnersFragment.eventBus = eventBus;
  }
}
