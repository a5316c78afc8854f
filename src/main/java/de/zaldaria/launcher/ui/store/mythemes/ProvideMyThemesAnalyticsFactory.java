/*
 * Obtains a FirebaseAnalytics object from MyThemesModule, given the MyThemesFragment supplied by a
 * provider. get() delegates to the static provideFirebaseAnalytics, which resolves the fragment
 * and calls proxyProvideFirebaseAnalytics. That method asks the module for the object and rejects
 * a null result.
 */
package de.zaldaria.launcher.ui.store.mythemes;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideMyThemesAnalyticsFactory implements Factory<FirebaseAnalytics> {
  private final MyThemesModule module;

  private final Provider<MyThemesFragment> provider;

  public ProvideMyThemesAnalyticsFactory(MyThemesModule module,
      Provider<MyThemesFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override public FirebaseAnalytics get() {
    return provideFirebaseAnalytics(module, provider);
  }

  public static FirebaseAnalytics provideFirebaseAnalytics(MyThemesModule module,
      Provider<MyThemesFragment> provider) {
    // The fragment is fetched anew on each call, and the result is not cached by this class.
    return proxyProvideFirebaseAnalytics(module, provider.get());
  }

  public static ProvideMyThemesAnalyticsFactory create(MyThemesModule module,
      Provider<MyThemesFragment> provider) {
    return new ProvideMyThemesAnalyticsFactory(module, provider);
  }

  public static FirebaseAnalytics proxyProvideFirebaseAnalytics(MyThemesModule instance,
      MyThemesFragment myThemesFragment) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideFirebaseAnalytics(myThemesFragment),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
