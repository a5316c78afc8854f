/*
 * Obtains a FirebaseAnalytics object from PartnersModule, given the PartnersFragment supplied by a
 * provider. get() delegates to provideFirebaseAnalytics, which resolves the fragment.
 * proxyProvideFirebaseAnalytics then calls the module and turns a null result into an exception.
 * The module and fragment types come from the officiallicensedpartners package.
 */
package de.zaldaria.launcher.ui.store.partners;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import de.zaldaria.launcher.ui.store.officiallicensedpartners.PartnersFragment;
import de.zaldaria.launcher.ui.store.officiallicensedpartners.PartnersModule;

public final class ProvidePartnersAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final PartnersModule module;

  /**
   * Looked up lazily; the fragment is only requested when get() runs.
   */
  private final Provider<PartnersFragment> provider;

  public ProvidePartnersAnalyticsFactory(PartnersModule module,
      Provider<PartnersFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override public FirebaseAnalytics get() {
    return provideFirebaseAnalytics(module, provider);
  }

  public static FirebaseAnalytics provideFirebaseAnalytics(PartnersModule module,
      Provider<PartnersFragment> provider) {
    // Each call resolves the fragment and asks the module again, because this class stores no
    // result.
    return proxyProvideFirebaseAnalytics(module, provider.get());
  }

  public static ProvidePartnersAnalyticsFactory create(PartnersModule module,
      Provider<PartnersFragment> provider) {
    return new ProvidePartnersAnalyticsFactory(module, provider);
  }

  public static FirebaseAnalytics proxyProvideFirebaseAnalytics(PartnersModule instance,
      PartnersFragment partnersFragment) {
    // A null from the module fails here as a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideFirebaseAnalytics(partnersFragment),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
