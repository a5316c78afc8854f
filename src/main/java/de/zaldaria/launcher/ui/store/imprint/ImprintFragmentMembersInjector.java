/*
 * Writes the given analytics instance into the imprint fragment's field, replacing any earlier
 * value; it changes nothing else.
 */
package de.zaldaria.launcher.ui.store.imprint;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class ImprintFragmentMembersInjector {
  public static void injectAnalytics(ImprintFragment imprintFragment,
      FirebaseAnalytics firebaseAnalytics) {
    imprintFragment.firebaseAnalytics = firebaseAnalytics;
  }
}
