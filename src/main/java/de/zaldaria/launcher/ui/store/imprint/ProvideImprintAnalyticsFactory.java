/*
 * Supplies a FirebaseAnalytics object by asking ImprintModule for one built from an
 * ImprintFragment. get() hands the stored module and fragment provider to the static
 * provideAnalytics. That method resolves the fragment and passes it to proxyProvideAnalytics,
 * which calls the module and refuses a null result.
 */
package de.zaldaria.launcher.ui.store.imprint;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideImprintAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final ImprintModule module;

  /**
   * Kept unresolved, so the fragment is only fetched when get() runs, not when this factory is
   * built.
   */
  private final Provider<ImprintFragment> provider;

  public ProvideImprintAnalyticsFactory(ImprintModule module,
      Provider<ImprintFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public FirebaseAnalytics get() {
    return provideAnalytics(module, provider);
  }

  public static FirebaseAnalytics provideAnalytics(ImprintModule module,
      Provider<ImprintFragment> provider) {
    // The fragment provider is queried on every call, and nothing is cached here, so each get()
    // asks the module afresh.
    return proxyProvideAnalytics(module, provider.get());
  }

  public static ProvideImprintAnalyticsFactory create(ImprintModule module,
      Provider<ImprintFragment> provider) {
    return new ProvideImprintAnalyticsFactory(module, provider);
  }

  public static FirebaseAnalytics proxyProvideAnalytics(ImprintModule instance,
      ImprintFragment imprintFragment) {
    // Preconditions.checkNotNull throws a NullPointerException with this message when the module
    // returns null, so a null never reaches the injection site.
    return Preconditions.checkNotNull(instance.provideAnalytics(imprintFragment),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
