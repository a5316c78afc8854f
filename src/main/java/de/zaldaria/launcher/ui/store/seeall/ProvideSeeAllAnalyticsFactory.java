/*
 * Supplies the FirebaseAnalytics that SeeAllModule.provideFirebaseAnalytics builds from a
 * SeeAllFragment. get routes through provideInstance, which takes the fragment from its provider,
 * and then through proxyProvideAnalytics, which calls the module and rejects null.
 */
package de.zaldaria.launcher.ui.store.seeall;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSeeAllAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final SeeAllModule module;

  private final Provider<SeeAllFragment> fragmentProvider;

  public ProvideSeeAllAnalyticsFactory(SeeAllModule module, Provider<SeeAllFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FirebaseAnalytics get() {
    return provideInstance(module, fragmentProvider);
  }

  public static FirebaseAnalytics provideInstance(SeeAllModule module,
      Provider<SeeAllFragment> fragmentProvider) {
    // The fragment provider is asked again on every call; this class keeps no analytics instance
    // between calls.
    return proxyProvideAnalytics(module, fragmentProvider.get());
  }

  public static ProvideSeeAllAnalyticsFactory create(SeeAllModule module,
      Provider<SeeAllFragment> fragmentProvider) {
    return new ProvideSeeAllAnalyticsFactory(module, fragmentProvider);
  }

  public static FirebaseAnalytics proxyProvideAnalytics(SeeAllModule instance,
      SeeAllFragment fragment) {
    // A null from provideFirebaseAnalytics becomes a NullPointerException carrying this message
    // instead of being returned.
    return Preconditions.checkNotNull(instance.provideFirebaseAnalytics(fragment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
