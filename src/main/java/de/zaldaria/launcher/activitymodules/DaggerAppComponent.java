/*
 * Builds and holds the launcher's object graph. Builder takes the Application, defaults AppModule
 * and DataModule, and then initialize creates the app-wide providers. Most of these are wrapped so
 * that each yields one shared object, such as Gson, EventBus, FirebaseAuth, the StoreApi, the
 * ThemeRepository and the ViewModelFactory. inject(LauncherApplication) gives the application
 * dispatching injectors keyed by component class, plus its shared fields. When an activity or
 * fragment is injected, its dispatcher finds the class, takes a fresh builder, seeds it with the
 * instance and builds a subcomponent. That subcomponent creates screen-scoped providers from its
 * module and the app-wide ones, then writes the screen's fields.
 */
package de.zaldaria.launcher.activitymodules;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.app.backup.BackupManager;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import dagger.android.AndroidInjector;
import dagger.android.DaggerActivity_MembersInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import de.zaldaria.launcher.AppModule;
import de.zaldaria.launcher.ViewModelFactory;
import de.zaldaria.launcher.LauncherApplication;
import de.zaldaria.launcher.LauncherApplicationInjector;
import de.zaldaria.launcher.ProvideEventBusFactory;
import de.zaldaria.launcher.ProvideFirebaseAuthFactory;
import de.zaldaria.launcher.ProvideViewModelFactoryFactory;
import de.zaldaria.launcher.ProvideGeneralPreferencesFactory;
import de.zaldaria.launcher.billing.BillingInteractor;
import de.zaldaria.launcher.data.DataModule;
import de.zaldaria.launcher.data.GeneralPreferences;
import de.zaldaria.launcher.data.CloudBackedPreferences;
import de.zaldaria.launcher.data.ProvideDatabaseFactory;
import de.zaldaria.launcher.data.ProvidePreferencesStoreFactory;
import de.zaldaria.launcher.data.ProvideRetrofitFactory;
import de.zaldaria.launcher.data.ProvideStatisticsApiFactory;
import de.zaldaria.launcher.data.ProvideStoreApiFactory;
import de.zaldaria.launcher.data.ProvideThemeRepositoryFactory;
import de.zaldaria.launcher.data.ThemeRepository;
import de.zaldaria.launcher.data.api.StatisticsApi;
import de.zaldaria.launcher.data.api.StoreApi;
import de.zaldaria.launcher.data.local.AppDatabase;
import de.zaldaria.launcher.data.local.PreferencesStore;
import de.zaldaria.launcher.ui.FirebaseAuthInteractor;
import de.zaldaria.launcher.ui.details.DetailsActivity;
import de.zaldaria.launcher.ui.details.DetailsActivityMembersInjector;
import de.zaldaria.launcher.ui.details.DetailsInteractor;
import de.zaldaria.launcher.ui.details.DetailsModule;
import de.zaldaria.launcher.ui.details.ProvideBillingInteractorFactory;
import de.zaldaria.launcher.ui.details.ProvideDetailsAnalyticsFactory;
import de.zaldaria.launcher.ui.details.ProvideDetailsInflaterFactory;
import de.zaldaria.launcher.ui.details.ProvideDetailsInteractorFactory;
import de.zaldaria.launcher.ui.details.ProvideDetailsSnapHelperFactory;
import de.zaldaria.launcher.ui.details.ProvideDetailsLayoutManagerFactory;
import de.zaldaria.launcher.ui.details.ProvideDetailsSpaceDecorationFactory;
import de.zaldaria.launcher.ui.details.ProvideDetailsSignInControllerFactory;
import de.zaldaria.launcher.ui.details.ProvideDetailsMarginDecorationFactory;
import de.zaldaria.launcher.ui.details.ProvideThemeDetailsAdapterFactory;
import de.zaldaria.launcher.ui.details.ThemeDetailsAdapter;
import de.zaldaria.launcher.ui.onboarding.OnboardingActivity;
import de.zaldaria.launcher.ui.onboarding.OnboardingActivityMembersInjector;
import de.zaldaria.launcher.ui.onboarding.OnboardingModule;
import de.zaldaria.launcher.ui.onboarding.ProvideSlideAdapterFactory;
import de.zaldaria.launcher.ui.onboarding.SlideAdapter;
import de.zaldaria.launcher.ui.settings_screen.ClearCacheInteractor;
import de.zaldaria.launcher.ui.settings_screen.ProvideClearCacheInteractorFactory;
import de.zaldaria.launcher.ui.settings_screen.ProvideSettingsAnalyticsFactory;
import de.zaldaria.launcher.ui.settings_screen.SettingsActivity;
import de.zaldaria.launcher.ui.settings_screen.SettingsFragment;
import de.zaldaria.launcher.ui.settings_screen.SettingsFragmentMembersInjector;
import de.zaldaria.launcher.ui.settings_screen.DaggerAppCompatPreferenceActivity_MembersInjector;
import de.zaldaria.launcher.ui.settings_screen.DaggerPreferenceFragment_MembersInjector;
import de.zaldaria.launcher.ui.settings_screen.SettingsModule;
import de.zaldaria.launcher.ui.settings_screen.data_privacy_screen.DataPrivacyActivity;
import de.zaldaria.launcher.ui.settings_screen.therms_and_conditions_screen.ThermsAndConditionsActivity;
import de.zaldaria.launcher.ui.store.ProvideSignInControllerFactory;
import de.zaldaria.launcher.ui.store.ProvideSlidesAdapterFactory;
import de.zaldaria.launcher.ui.store.ProvideStoreAnalyticsFactory;
import de.zaldaria.launcher.ui.store.ProvideStoreNavigatorFactory;
import de.zaldaria.launcher.ui.store.StoreActivity;
import de.zaldaria.launcher.ui.store.StoreActivityMembersInjector;
import de.zaldaria.launcher.ui.store.StoreModule;
import de.zaldaria.launcher.ui.store.StoreNavigator;
import de.zaldaria.launcher.ui.store.StoreSlidesAdapter;
import de.zaldaria.launcher.ui.store.imprint.ImprintFragment;
import de.zaldaria.launcher.ui.store.imprint.ImprintFragmentMembersInjector;
import de.zaldaria.launcher.ui.store.imprint.ImprintModule;
import de.zaldaria.launcher.ui.store.mythemes.MyThemesFragment;
import de.zaldaria.launcher.ui.store.mythemes.MyThemesFragmentMembersInjector;
import de.zaldaria.launcher.ui.store.mythemes.MyThemesModule;
import de.zaldaria.launcher.ui.store.mythemes.ProvideMyThemesAdapterFactory;
import de.zaldaria.launcher.ui.store.mythemes.ProvideMyThemesAnalyticsFactory;
import de.zaldaria.launcher.ui.store.mythemes.ProvideMyThemesInflaterFactory;
import de.zaldaria.launcher.ui.store.mythemes.ProvideMyThemesItemDecorationFactory;
import de.zaldaria.launcher.ui.store.mythemes.ProvideMyThemesLayoutManagerFactory;
import de.zaldaria.launcher.ui.store.mythemes.ProvideMyThemesRefreshListenerFactory;
import de.zaldaria.launcher.ui.store.officiallicensedpartners.PartnersFragment;
import de.zaldaria.launcher.ui.store.partners.PartnersFragmentMembersInjector;
import de.zaldaria.launcher.ui.store.officiallicensedpartners.PartnersModule;
import de.zaldaria.launcher.ui.store.partners.ProvideEdgePaddingDecorationFactory;
import de.zaldaria.launcher.ui.store.partners.ProvidePartnersAdapterFactory;
import de.zaldaria.launcher.ui.store.partners.ProvidePartnersAnalyticsFactory;
import de.zaldaria.launcher.ui.store.partners.ProvidePartnersInflaterFactory;
import de.zaldaria.launcher.ui.store.partners.ProvidePartnersLayoutManagerFactory;
import de.zaldaria.launcher.ui.store.seeall.ProvideSeeAllAdapterFactory;
import de.zaldaria.launcher.ui.store.seeall.ProvideSeeAllAnalyticsFactory;
import de.zaldaria.launcher.ui.store.seeall.ProvideSeeAllInflaterFactory;
import de.zaldaria.launcher.ui.store.seeall.ProvideSeeAllItemDecorationFactory;
import de.zaldaria.launcher.ui.store.seeall.ProvideSeeAllLayoutManagerFactory;
import de.zaldaria.launcher.ui.store.seeall.ProvideSeeAllRefreshListenerFactory;
import de.zaldaria.launcher.ui.store.seeall.SeeAllFragment;
import de.zaldaria.launcher.ui.store.seeall.SeeAllFragmentMembersInjector;
import de.zaldaria.launcher.ui.store.seeall.SeeAllModule;
import de.zaldaria.launcher.ui.store.start.ListMembersInjector;
import de.zaldaria.launcher.ui.store.start.ProvideItemAdapterFactory;
import de.zaldaria.launcher.ui.store.start.ProvideLinearLayoutManagerFactory;
import de.zaldaria.launcher.ui.store.start.ProvideListAnalyticsFactory;
import de.zaldaria.launcher.ui.store.start.ProvideListInflaterFactory;
import de.zaldaria.launcher.ui.store.start.ProvideListRefreshFactory;
import de.zaldaria.launcher.ui.store.start.StartFragment;
import de.zaldaria.launcher.ui.store.start.StoreProvider;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

import daldavex.milan.eventbus.EventBus;
import daldavex.milan.widget.recycler_view.GridItemDecoration;
import daldavex.milan.widget.recycler_view.PaddingItemDecoration;
import daldavex.milan.widget.recycler_view.EdgePaddingItemDecoration;

import retrofit2.Retrofit;

/**
 * Root component. Its fields are set once by initialize, and the inner subcomponent classes read
 * them directly, since the inner classes are non-static. So an activity or fragment subcomponent
 * reaches app-wide objects through these same providers rather than copies.
 */
public final class DaggerAppComponent implements AppComponent {
    /**
     * Hands out a new OnboardingActivitySubcomponentBuilder on every get(). It is the factory that
     * activityInjectorMap registers for OnboardingActivity, so each OnboardingActivity injection
     * builds its own subcomponent.
     */
    private Provider<OnboardingActivityModule.OnboardingActivitySubcomponent.OnboardingActivitySubcomponentBuilder> analyticsProvider;

    /**
     * Supplies StoreActivity builders for the StoreActivity key. This field is distinct from
     * Builder.dataModule, the DataModule instance that initialize passes to the data factories.
     */
    private Provider<StoreActivityModule.StoreActivitySubcomponent.StoreActivitySubcomponentBuilder> dataModule;

    /**
     * Supplies DetailsActivity builders for the DetailsActivity key. The Application itself is
     * served by applicationProvider, not by this field.
     */
    private Provider<DetailsActivityModule.DetailsActivitySubcomponent.DetailsActivitySubcomponentBuilder> applicationInstance;

    /**
     * Supplies SettingsActivity builders. StoreActivitySubcomponentImpl declares its own field
     * with this name, so inside that class the name means the StoreActivity instance provider
     * instead.
     */
    private Provider<SettingsScreenModule.SettingsScreenSubcomponent.SettingsScreenSubcomponentBuilder> storeActivityProvider;

    /**
     * Supplies builders for ThermsAndConditionsActivity. The activity subcomponent it leads to
     * only sets fragment injectors.
     */
    private Provider<TermsAndConditionsModule.TermsAndConditionsSubcomponent.TermsAndConditionsSubcomponentBuilder> therms2ActivityProvider;

    /**
     * Supplies builders for DataPrivacyActivity. Its subcomponent has no module and no providers
     * of its own.
     */
    private Provider<DataPrivacyActivityModule.DataPrivacyActivitySubcomponent.DataPrivacyActivitySubcomponentBuilder> dataPrivacyActivityProvider;

    /**
     * Supplies builders for the framework SettingsFragment, the only entry in fragmentInjectorMap.
     * SettingsFragmentSubcomponentImpl shadows this name with a provider of the fragment itself.
     */
    private Provider<SettingsFragmentModule.SettingsFragmentSubcomponent.SettingsFragmentSubcomponentBuilder> settingsFragmentProvider;

    /**
     * Wraps the Application handed to Builder and returns that same object on each get(). It must
     * be assigned before every factory below that takes it.
     */
    private Provider<Application> applicationProvider;

    /**
     * Single BackupManager, created from AppModule and the Application on first get(). Its only
     * consumer here is the CloudBackedPreferences factory.
     */
    private Provider<BackupManager> backupManagerProvider;

    /**
     * Single Gson shared by the preference stores, both APIs, Retrofit, the ThemeRepository and
     * LauncherApplication.
     */
    private Provider<Gson> gsonProvider;

    /**
     * Single CloudBackedPreferences instance. It goes to LauncherApplication, SettingsFragment,
     * the ViewModelFactory and the DetailsInteractor.
     */
    private Provider<CloudBackedPreferences> settingsRepositoryProvider;

    /**
     * Single StatisticsApi instance. It is injected into LauncherApplication and passed to the
     * DetailsInteractor factory.
     */
    private Provider<StatisticsApi> appRepositoryProvider;

    /**
     * Single GeneralPreferences instance. It is handed to the application, to the Onboarding,
     * Store and Details activities, and to the ViewModelFactory.
     */
    private Provider<GeneralPreferences> appDatabaseProvider;

    /**
     * Single EventBus instance. The application, several screens and adapters, and the sign-in and
     * details interactors all receive this same object.
     */
    private Provider<EventBus> userServiceProvider;

    /**
     * The five fragment builder providers live on the root component. Every activity and fragment
     * subcomponent lists them in its child map, so a fragment subcomponent can use app-wide
     * providers but none of its host activity's.
     */
    private Provider<StartFragmentModule.StartFragmentSubcomponent.StartFragmentSubcomponentBuilder> storeItemProvider;

    /**
     * Supplies SeeAllFragment builders. Like the other builder providers, it creates a new builder
     * on each call, so each fragment injection gets fresh screen-scoped objects.
     */
    private Provider<SeeAllFragmentModule.SeeAllFragmentSubcomponent.SeeAllFragmentSubcomponentBuilder> storeGridProvider;

    /**
     * Supplies MyThemesFragment builders for the child-fragment maps.
     */
    private Provider<MyThemesFragmentModule.MyThemesFragmentSubcomponent.MyThemesFragmentSubcomponentBuilder> storeFilterProvider;

    /**
     * Supplies ImprintFragment builders for the child-fragment maps.
     */
    private Provider<ImprintFragmentModule.ImprintFragmentSubcomponent.ImprintFragmentSubcomponentBuilder> storeBannerProvider;

    /**
     * Supplies PartnersFragment builders for the child-fragment maps.
     */
    private Provider<PartnersFragmentModule.PartnersFragmentSubcomponent.PartnersFragmentSubcomponentBuilder> storeDetailProvider;

    /**
     * Single FirebaseAuth instance. It is used by the ThemeRepository, both sign-in controllers,
     * the billing and details interactors, and StoreActivity's own field.
     */
    private Provider<FirebaseAuth> firebaseAuthProvider;

    /**
     * Single Retrofit instance. In this component its only consumer is the StoreApi factory.
     */
    private Provider<Retrofit> retrofitProvider;

    /**
     * Single StoreApi built from Retrofit. It feeds the ThemeRepository and the billing
     * interactor.
     */
    private Provider<StoreApi> remoteDataSourceProvider;

    /**
     * Single AppDatabase, built from the DataModule and the Application. Only the ThemeRepository
     * factory takes it here.
     */
    private Provider<AppDatabase> databaseProvider;

    /**
     * Single PreferencesStore, built from the Application and Gson. Only the ThemeRepository
     * factory takes it.
     */
    private Provider<PreferencesStore> localDaoProvider;

    /**
     * Single ThemeRepository that combines the remote API, the database, the preferences store and
     * FirebaseAuth. The ViewModelFactory, the sign-in controllers, the clear-cache interactor and
     * the details interactor use it.
     */
    private Provider<ThemeRepository> repositoryProvider;

    /**
     * Single ViewModelFactory. Every screen that takes a view model factory receives this one
     * instance, so its dependencies are fixed for the component's lifetime.
     */
    private Provider<ViewModelFactory> networkProvider;

    /**
     * Only Builder.build calls this, after it has checked that the Application is set and
     * defaulted the modules. initialize then reads those builder fields.
     */
    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Entry point for callers. They must pass the Application through application(...) before
     * build(), or build throws IllegalStateException.
     */
    public static AppComponent.Builder builder() {
        return new Builder();
    }

    /**
     * Maps each injectable activity class to the provider of its subcomponent builder. The raw
     * Provider casts are needed because Provider's type argument is invariant, so a Provider of a
     * concrete builder type cannot be stored as a provider of AndroidInjector.Factory. The
     * expected size of six matches the six entries. A new map is built on every call.
     */
    private Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>
            activityInjectorMap() {
        return MapBuilder.<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>>newMapBuilder(6)
                .put(OnboardingActivity.class, (Provider) analyticsProvider)
                .put(StoreActivity.class, (Provider) dataModule)
                .put(DetailsActivity.class, (Provider) applicationInstance)
                .put(SettingsActivity.class, (Provider) storeActivityProvider)
                .put(ThermsAndConditionsActivity.class, (Provider) therms2ActivityProvider)
                .put(DataPrivacyActivity.class, (Provider) dataPrivacyActivityProvider)
                .build();
    }

    /**
     * Wraps the activity map in a dispatcher. For a StoreActivity, the dispatcher looks up
     * StoreActivity.class, calls dataModule.get() for a new builder, seeds it with the activity,
     * builds StoreActivitySubcomponentImpl and calls inject.
     */
    private DispatchingAndroidInjector<Activity> activityInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(activityInjectorMap());
    }

    /**
     * No receivers are registered, so injecting a BroadcastReceiver through this dispatcher finds
     * no factory and fails with IllegalArgumentException.
     */
    private DispatchingAndroidInjector<BroadcastReceiver> broadcastReceiverInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.<Class<? extends BroadcastReceiver>, Provider<AndroidInjector.Factory<? extends BroadcastReceiver>>>emptyMap());
    }

    /**
     * Holds the framework (android.app) fragment injectors, which cover SettingsFragment only.
     * androidx fragments are routed through the per-screen child maps instead.
     */
    private Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>
            fragmentInjectorMap() {
        return Collections.<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>>singletonMap(SettingsFragment.class, (Provider) settingsFragmentProvider);
    }

    /**
     * Each call builds a new dispatcher over a new singleton map. Activities use it as their
     * framework fragment injector, and SettingsFragment uses it as its child injector.
     */
    private DispatchingAndroidInjector<Fragment> fragmentInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragmentInjectorMap());
    }

    /**
     * Empty map: no Service can be injected through this dispatcher.
     */
    private DispatchingAndroidInjector<Service> serviceInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.<Class<? extends Service>, Provider<AndroidInjector.Factory<? extends Service>>>emptyMap());
    }

    /**
     * Empty map: no ContentProvider can be injected through this dispatcher.
     */
    private DispatchingAndroidInjector<ContentProvider> contentProviderInjector() {
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(Collections.<Class<? extends ContentProvider>, Provider<AndroidInjector.Factory<? extends ContentProvider>>>emptyMap());
    }

    /**
     * Creates every root provider in dependency order. Each factory captures the Provider values
     * passed to create at that moment. So a field used before its own assignment would be captured
     * as null and fail only later, when get() is called.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // The builder providers are left unwrapped on purpose. A builder holds the seeded
        // instance, so reusing one builder across injections would carry one activity's instance
        // into another's subcomponent.
        this.analyticsProvider =
                new Provider<OnboardingActivityModule.OnboardingActivitySubcomponent.OnboardingActivitySubcomponentBuilder>() {
                    @Override
                    public OnboardingActivityModule.OnboardingActivitySubcomponent.OnboardingActivitySubcomponentBuilder get() {
                        return new OnboardingActivitySubcomponentBuilder();
                    }
                };
        this.dataModule =
                new Provider<StoreActivityModule.StoreActivitySubcomponent.StoreActivitySubcomponentBuilder>() {
                    @Override
                    public StoreActivityModule.StoreActivitySubcomponent.StoreActivitySubcomponentBuilder get() {
                        return new StoreActivitySubcomponentBuilder();
                    }
                };
        this.applicationInstance =
                new Provider<DetailsActivityModule.DetailsActivitySubcomponent.DetailsActivitySubcomponentBuilder>() {
                    @Override
                    public DetailsActivityModule.DetailsActivitySubcomponent.DetailsActivitySubcomponentBuilder get() {
                        return new DetailsActivitySubcomponentBuilder();
                    }
                };
        this.storeActivityProvider =
                new Provider<SettingsScreenModule.SettingsScreenSubcomponent.SettingsScreenSubcomponentBuilder>() {
                    @Override
                    public SettingsScreenModule.SettingsScreenSubcomponent.SettingsScreenSubcomponentBuilder get() {
                        return new SettingsActivitySubcomponentBuilder();
                    }
                };
        this.therms2ActivityProvider =
                new Provider<TermsAndConditionsModule.TermsAndConditionsSubcomponent.TermsAndConditionsSubcomponentBuilder>() {
                    @Override
                    public TermsAndConditionsModule.TermsAndConditionsSubcomponent.TermsAndConditionsSubcomponentBuilder get() {
                        return new ThermsActivitySubcomponentBuilder();
                    }
                };
        this.dataPrivacyActivityProvider =
                new Provider<DataPrivacyActivityModule.DataPrivacyActivitySubcomponent.DataPrivacyActivitySubcomponentBuilder>() {
                    @Override
                    public DataPrivacyActivityModule.DataPrivacyActivitySubcomponent.DataPrivacyActivitySubcomponentBuilder get() {
                        return new DataPrivacyActivitySubcomponentBuilder();
                    }
                };
        this.settingsFragmentProvider =
                new Provider<SettingsFragmentModule.SettingsFragmentSubcomponent.SettingsFragmentSubcomponentBuilder>() {
                    @Override
                    public SettingsFragmentModule.SettingsFragmentSubcomponent.SettingsFragmentSubcomponentBuilder get() {
                        return new SettingsFragmentSubcomponentBuilder();
                    }
                };
        // First assignment, because the backup manager, the preferences, the database and the view
        // model factory all take this provider.
        this.applicationProvider = InstanceFactory.create(builder.application);
        // Depends on AppModule and the Application. DoubleCheck makes it lazy, so no BackupManager
        // exists until some get() reaches it.
        this.backupManagerProvider =
                DoubleCheck.provider(de.zaldaria.launcher.ProvideBackupManagerFactory.create(builder.appModule, applicationProvider));
        // Gson has no dependencies besides the module. It must still be assigned here, before the
        // six factories below that capture gsonProvider.
        this.gsonProvider =
                DoubleCheck.provider(de.zaldaria.launcher.ProvideGsonFactory.create(builder.appModule));
        // Needs the Application, the BackupManager and Gson, all assigned above, in that argument
        // order.
        this.settingsRepositoryProvider =
                DoubleCheck.provider(
                        de.zaldaria.launcher.ProvideCloudBackedPreferencesFactory.create(
                                builder.appModule, applicationProvider, backupManagerProvider, gsonProvider));
        // Built from the DataModule and Gson alone; this factory does not take the Retrofit
        // provider.
        this.appRepositoryProvider =
                DoubleCheck.provider(ProvideStatisticsApiFactory.create(builder.dataModule, gsonProvider));
        // Needs the Application and Gson, both already set.
        this.appDatabaseProvider =
                DoubleCheck.provider(ProvideGeneralPreferencesFactory.create(builder.appModule, applicationProvider, gsonProvider));
        // The EventBus comes from AppModule alone. It must be set before the view model factory
        // and before any subcomponent that captures userServiceProvider.
        this.userServiceProvider =
                DoubleCheck.provider(ProvideEventBusFactory.create(builder.appModule));
        // The fragment builder providers reference nothing at creation, so where they sit in this
        // sequence does not matter. Their builders read root fields only when a subcomponent is
        // built.
        this.storeItemProvider =
                new Provider<StartFragmentModule.StartFragmentSubcomponent.StartFragmentSubcomponentBuilder>() {
                    @Override
                    public StartFragmentModule.StartFragmentSubcomponent.StartFragmentSubcomponentBuilder get() {
                        return new StartFragmentSubcomponentBuilder();
                    }
                };
        this.storeGridProvider =
                new Provider<SeeAllFragmentModule.SeeAllFragmentSubcomponent.SeeAllFragmentSubcomponentBuilder>() {
                    @Override
                    public SeeAllFragmentModule.SeeAllFragmentSubcomponent.SeeAllFragmentSubcomponentBuilder get() {
                        return new SeeAllFragmentSubcomponentBuilder();
                    }
                };
        this.storeFilterProvider =
                new Provider<MyThemesFragmentModule.MyThemesFragmentSubcomponent.MyThemesFragmentSubcomponentBuilder>() {
                    @Override
                    public MyThemesFragmentModule.MyThemesFragmentSubcomponent.MyThemesFragmentSubcomponentBuilder get() {
                        return new MyThemesFragmentSubcomponentBuilder();
                    }
                };
        this.storeBannerProvider =
                new Provider<ImprintFragmentModule.ImprintFragmentSubcomponent.ImprintFragmentSubcomponentBuilder>() {
                    @Override
                    public ImprintFragmentModule.ImprintFragmentSubcomponent.ImprintFragmentSubcomponentBuilder get() {
                        return new ImprintFragmentSubcomponentBuilder();
                    }
                };
        this.storeDetailProvider =
                new Provider<PartnersFragmentModule.PartnersFragmentSubcomponent.PartnersFragmentSubcomponentBuilder>() {
                    @Override
                    public PartnersFragmentModule.PartnersFragmentSubcomponent.PartnersFragmentSubcomponentBuilder get() {
                        return new PartnersFragmentSubcomponentBuilder();
                    }
                };
        // Assigned before the ThemeRepository factory, which captures it.
        this.firebaseAuthProvider =
                DoubleCheck.provider(ProvideFirebaseAuthFactory.create(builder.appModule));
        // Retrofit takes Gson from the line above; StoreApi below depends on this provider.
        this.retrofitProvider =
                DoubleCheck.provider(ProvideRetrofitFactory.create(builder.dataModule, gsonProvider));
        // StoreApi needs retrofitProvider already assigned, or its factory would hold null.
        this.remoteDataSourceProvider =
                DoubleCheck.provider(ProvideStoreApiFactory.create(builder.dataModule, retrofitProvider));
        // The raw cast drops the generic argument of applicationProvider so it can be passed to
        // this factory's parameter.
        this.databaseProvider =
                DoubleCheck.provider(ProvideDatabaseFactory.create(builder.dataModule, (Provider) applicationProvider));
        // The same raw cast on applicationProvider; the store also takes the shared Gson.
        this.localDaoProvider =
                DoubleCheck.provider(ProvidePreferencesStoreFactory.create(builder.dataModule, (Provider) applicationProvider, gsonProvider));
        // Takes six providers, all assigned above. Moving this statement earlier would hand the
        // factory null providers for whichever fields were not yet set.
        this.repositoryProvider =
                DoubleCheck.provider(
                        ProvideThemeRepositoryFactory.create(
                                builder.dataModule,
                                (Provider) applicationProvider,
                                gsonProvider,
                                remoteDataSourceProvider,
                                databaseProvider,
                                localDaoProvider,
                                firebaseAuthProvider));
        // Assigned last because it captures the ThemeRepository, the EventBus, the
        // GeneralPreferences and the CloudBackedPreferences providers. The subcomponents read
        // networkProvider only after initialize has finished.
        this.networkProvider =
                DoubleCheck.provider(
                        ProvideViewModelFactoryFactory.create(
                                builder.appModule,
                                (Provider) applicationProvider,
                                userServiceProvider,
                                appDatabaseProvider,
                                settingsRepositoryProvider,
                                repositoryProvider));
    }

    /**
     * Called by the application to receive its dispatchers and shared objects; it delegates to
     * injectApplication.
     */
    @Override
    public void inject(LauncherApplication launcherApplication) {
        injectApplication(launcherApplication);
    }

    /**
     * Sets the five dispatching injectors before injectSetInjected and the LauncherApplication
     * fields. The get() calls here create the shared instances if nothing has asked for them yet,
     * and any later get() returns those same objects.
     */
    private LauncherApplication injectApplication(LauncherApplication instance) {
        // Each dispatcher method builds a new map and dispatcher; this is the only place in the
        // root that stores them on the application.
        DaggerApplication_MembersInjector.injectActivityInjector(instance, activityInjector());
        DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, broadcastReceiverInjector());
        DaggerApplication_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
        DaggerApplication_MembersInjector.injectServiceInjector(instance, serviceInjector());
        DaggerApplication_MembersInjector.injectContentProviderInjector(instance, contentProviderInjector());
        // Runs after all five injectors are set, so the application's injected hook comes after
        // its dispatchers exist.
        DaggerApplication_MembersInjector.injectSetInjected(instance);
        // The same CloudBackedPreferences object later goes to SettingsFragment and the view model
        // factory.
        LauncherApplicationInjector.injectCloudBackedPreferences(instance, settingsRepositoryProvider.get());
        LauncherApplicationInjector.injectStatisticsApi(instance, appRepositoryProvider.get());
        LauncherApplicationInjector.injectGeneralPreferences(instance, appDatabaseProvider.get());
        LauncherApplicationInjector.injectEventBus(instance, userServiceProvider.get());
        // Hands the application the shared Gson that the preferences and API factories also use.
        LauncherApplicationInjector.injectGson(instance, gsonProvider.get());
        return instance;
    }

    /**
     * Subcomponent for one PartnersFragment. Its providers are wrapped per instance, so objects
     * are shared within one injection but each newly injected fragment gets new ones. App-wide
     * objects such as the EventBus and the ViewModelFactory come from the outer fields.
     */
    private final class PartnersFragmentSubcomponentImpl
            implements PartnersFragmentModule.PartnersFragmentSubcomponent {
        /**
         * Wraps the seeded fragment so that module factories can take it as a dependency.
         */
        private Provider<PartnersFragment> partnersFragmentProvider;

        /**
         * LayoutInflater derived from the fragment; the adapter factory consumes it.
         */
        private Provider<LayoutInflater> layoutInflaterProvider;

        /**
         * One FirebaseAnalytics for this fragment, given both to the adapter factory and to the
         * fragment's analytics field.
         */
        private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

        /**
         * Adapter factory built from the inflater, the shared EventBus and the analytics above.
         */
        private Provider<PartnersModule.AdapterFactory> adapterFactoryProvider;

        /**
         * EdgePaddingItemDecoration produced from the fragment, despite the field's name.
         */
        private Provider<EdgePaddingItemDecoration> spaceItemDecorationProvider;

        /**
         * LinearLayoutManager created from the fragment and injected as the fragment's layout
         * manager.
         */
        private Provider<LinearLayoutManager> linearLayoutManagerProvider;

        /**
         * PartnersFragmentSubcomponentBuilder.build creates this only after checking that the
         * fragment was seeded.
         */
        private PartnersFragmentSubcomponentImpl(DaggerAppComponent.PartnersFragmentSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * Child fragment map listing the same five fragment builder providers as every host. A
         * child fragment of this fragment resolves to root-level builders, not to this
         * subcomponent.
         */
        private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                storeFragmentInjector() {
            return MapBuilder.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>newMapBuilder(5)
                    .put(StartFragment.class, (Provider) storeItemProvider)
                    .put(SeeAllFragment.class, (Provider) storeGridProvider)
                    .put(MyThemesFragment.class, (Provider) storeFilterProvider)
                    .put(ImprintFragment.class, (Provider) storeBannerProvider)
                    .put(PartnersFragment.class, (Provider) storeDetailProvider)
                    .build();
        }

        /**
         * New dispatcher per call; injectPartnersFragment calls it once per injection.
         */
        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> injectorFactory() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(storeFragmentInjector());
        }

        /**
         * The inflater and the analytics are assigned before the adapter factory that captures
         * them. The decoration and the layout manager depend only on the fragment.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final DaggerAppComponent.PartnersFragmentSubcomponentBuilder builder) {
            this.partnersFragmentProvider = InstanceFactory.create(builder.partnersFragment);
            this.layoutInflaterProvider =
                    DoubleCheck.provider(ProvidePartnersInflaterFactory.create(builder.partnersModule, partnersFragmentProvider));
            this.firebaseAnalyticsProvider =
                    DoubleCheck.provider(ProvidePartnersAnalyticsFactory.create(builder.partnersModule, partnersFragmentProvider));
            // Mixes screen-scoped providers with the root EventBus provider. Both are captured at
            // this point, so both must already be non-null.
            this.adapterFactoryProvider =
                    DoubleCheck.provider(
                            ProvidePartnersAdapterFactory.create(
                                    builder.partnersModule, layoutInflaterProvider, userServiceProvider, firebaseAnalyticsProvider));
            this.spaceItemDecorationProvider =
                    DoubleCheck.provider(
                            ProvideEdgePaddingDecorationFactory.create(
                                    builder.partnersModule, partnersFragmentProvider));
            this.linearLayoutManagerProvider =
                    DoubleCheck.provider(ProvidePartnersLayoutManagerFactory.create(builder.partnersModule, partnersFragmentProvider));
        }

        /**
         * Entry point used by the dispatcher after build; it writes the fragment's fields.
         */
        @Override
        public void inject(PartnersFragment arg0) {
            injectPartnersFragment(arg0);
        }

        /**
         * The child injector is set first, then the screen objects, then the root ViewModelFactory
         * and EventBus. Repeated get() calls within this subcomponent return the same instances.
         */
        private PartnersFragment injectPartnersFragment(PartnersFragment instance) {
            // Gives this fragment its own dispatcher for nested androidx fragments.
            DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, injectorFactory());
            PartnersFragmentMembersInjector.injectAdapterFactory(
                    instance, adapterFactoryProvider.get());
            PartnersFragmentMembersInjector.injectRecyclerDecoration(
                    instance, spaceItemDecorationProvider.get());
            PartnersFragmentMembersInjector.injectLayoutManager(
                    instance, linearLayoutManagerProvider.get());
            // Same FirebaseAnalytics instance that the adapter factory received.
            PartnersFragmentMembersInjector.injectAnalytics(
                    instance, firebaseAnalyticsProvider.get());
            // App-wide ViewModelFactory, shared with every other screen.
            PartnersFragmentMembersInjector.injectViewModelFactory(
                    instance, networkProvider.get());
            PartnersFragmentMembersInjector.injectEventBus(
                    instance, userServiceProvider.get());
            return instance;
        }
    }

    /**
     * Builder for PartnersFragmentSubcomponentImpl. Nothing in this class sets partnersModule
     * before build, so a new builder always gets a fresh PartnersModule.
     */
    private final class PartnersFragmentSubcomponentBuilder
            extends PartnersFragmentModule.PartnersFragmentSubcomponent.PartnersFragmentSubcomponentBuilder {
        /**
         * Module whose factories produce every screen-scoped object in the subcomponent.
         */
        private PartnersModule partnersModule;

        /**
         * Fragment set by seedInstance; build requires it.
         */
        private PartnersFragment partnersFragment;

        /**
         * The dispatcher seeds the fragment and then calls this. Calling build without a seed
         * throws IllegalStateException with the fragment's canonical class name.
         */
        @Override
        public PartnersFragmentModule.PartnersFragmentSubcomponent build() {
            if (partnersModule == null) {
                this.partnersModule = new PartnersModule();
            }
            if (partnersFragment == null) {
                throw new IllegalStateException(PartnersFragment.class.getCanonicalName() + " must be set");
            }
            return new PartnersFragmentSubcomponentImpl(this);
        }

        /**
         * Null throws NullPointerException here, so build's null check only catches a missing
         * call.
         */
        @Override
        public void seedInstance(PartnersFragment arg0) {
            this.partnersFragment = Preconditions.checkNotNull(arg0);
        }
    }

    /**
     * Subcomponent for ImprintFragment. It provides only analytics and a child-fragment
     * dispatcher.
     */
    private final class ImprintFragmentSubcomponentImpl
            implements ImprintFragmentModule.ImprintFragmentSubcomponent {
        /**
         * Wraps the seeded ImprintFragment for the analytics factory.
         */
        private Provider<ImprintFragment> imprintFragmentProvider;

        /**
         * FirebaseAnalytics built once per subcomponent from ImprintModule and the fragment.
         */
        private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

        /**
         * Reached only from ImprintFragmentSubcomponentBuilder.build.
         */
        private ImprintFragmentSubcomponentImpl(DaggerAppComponent.ImprintFragmentSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * The same five-entry child map as the other hosts, built anew on each call.
         */
        private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                storeBannerFragmentInjector() {
            return MapBuilder.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>newMapBuilder(5)
                    .put(StartFragment.class, (Provider) storeItemProvider)
                    .put(SeeAllFragment.class, (Provider) storeGridProvider)
                    .put(MyThemesFragment.class, (Provider) storeFilterProvider)
                    .put(ImprintFragment.class, (Provider) storeBannerProvider)
                    .put(PartnersFragment.class, (Provider) storeDetailProvider)
                    .build();
        }

        /**
         * Dispatcher over the child map, created on each injection.
         */
        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> injector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(storeBannerFragmentInjector());
        }

        /**
         * Creates the fragment provider first because the analytics factory captures it. The
         * module comes from the builder field named analyticsProvider.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final DaggerAppComponent.ImprintFragmentSubcomponentBuilder builder) {
            this.imprintFragmentProvider = InstanceFactory.create(builder.imprintFragment);
            this.firebaseAnalyticsProvider =
                    DoubleCheck.provider(de.zaldaria.launcher.ui.store.imprint.ProvideImprintAnalyticsFactory.create(builder.analyticsProvider, imprintFragmentProvider));
        }

        @Override
        public void inject(ImprintFragment arg0) {
            injectImprintFragment(arg0);
        }

        /**
         * Sets the child injector, then the analytics; no root-level objects are injected here.
         */
        private ImprintFragment injectImprintFragment(ImprintFragment instance) {
            DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, injector());
            ImprintFragmentMembersInjector.injectAnalytics(instance, firebaseAnalyticsProvider.get());
            return instance;
        }
    }

    /**
     * Builder for the imprint subcomponent. Its ImprintModule field is named analyticsProvider,
     * and nothing but build assigns it.
     */
    private final class ImprintFragmentSubcomponentBuilder
            extends ImprintFragmentModule.ImprintFragmentSubcomponent.ImprintFragmentSubcomponentBuilder {
        /**
         * Holds the ImprintModule that build defaults and that initialize reads.
         */
        private ImprintModule analyticsProvider;

        private ImprintFragment imprintFragment;

        /**
         * Defaults the module. A missing fragment throws IllegalStateException, and otherwise
         * build returns a new subcomponent.
         */
        @Override
        public ImprintFragmentModule.ImprintFragmentSubcomponent build() {
            if (analyticsProvider == null) {
                this.analyticsProvider = new ImprintModule();
            }
            if (imprintFragment == null) {
                throw new IllegalStateException(ImprintFragment.class.getCanonicalName() + " must be set");
            }
            return new ImprintFragmentSubcomponentImpl(this);
        }

        /**
         * Rejects null through checkNotNull before build runs.
         */
        @Override
        public void seedInstance(ImprintFragment arg0) {
            this.imprintFragment = Preconditions.checkNotNull(arg0);
        }
    }

    /**
     * Holds the subcomponent for MyThemesFragment. It is built by
     * MyThemesFragmentSubcomponentBuilder, the builder that storeFilterProvider returns.
     */
    private final class MyThemesFragmentSubcomponentImpl implements MyThemesFragmentModule.MyThemesFragmentSubcomponent {
        /**
         * Wraps the seeded MyThemesFragment for the factories that need it.
         */
        private Provider<MyThemesFragment> myThemesFragmentProvider;

        /**
         * Inflater for the adapter factory, derived from the fragment.
         */
        private Provider<LayoutInflater> layoutInflaterProvider;

        /**
         * One analytics object shared by the adapter factory, the refresh listener and the
         * fragment's field.
         */
        private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

        /**
         * Adapter factory built from the inflater and the analytics.
         */
        private Provider<MyThemesModule.AdapterFactory> adapterFactoryProvider;

        /**
         * The same GridLayoutManager reaches both the grid decoration factory and the fragment's
         * field, because its provider is cached.
         */
        private Provider<GridLayoutManager> gridLayoutManagerProvider;

        /**
         * Grid decoration that depends on the fragment and on the shared GridLayoutManager.
         */
        private Provider<GridItemDecoration> gridItemDecorationProvider;

        /**
         * Pull-to-refresh listener built from the fragment and the analytics.
         */
        private Provider<SwipeRefreshLayout.OnRefreshListener> refreshListenerProvider;

        /**
         * Built only by MyThemesFragmentSubcomponentBuilder.build.
         */
        private MyThemesFragmentSubcomponentImpl(DaggerAppComponent.MyThemesFragmentSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * Child map for the fragments nested in MyThemesFragment, with the same five root
         * builders.
         */
        private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                storeFilterFragmentInjector() {
            return MapBuilder.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>newMapBuilder(5)
                    .put(StartFragment.class, (Provider) storeItemProvider)
                    .put(SeeAllFragment.class, (Provider) storeGridProvider)
                    .put(MyThemesFragment.class, (Provider) storeFilterProvider)
                    .put(ImprintFragment.class, (Provider) storeBannerProvider)
                    .put(PartnersFragment.class, (Provider) storeDetailProvider)
                    .build();
        }

        /**
         * Creates a dispatcher over a new child map each time it is called.
         */
        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> injector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(storeFilterFragmentInjector());
        }

        /**
         * Order matters: the inflater and the analytics precede the adapter factory, and the
         * layout manager precedes the decoration that captures it.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final DaggerAppComponent.MyThemesFragmentSubcomponentBuilder builder) {
            this.myThemesFragmentProvider = InstanceFactory.create(builder.myThemesFragment);
            this.layoutInflaterProvider =
                    DoubleCheck.provider(ProvideMyThemesInflaterFactory.create(builder.myThemesModule, myThemesFragmentProvider));
            this.firebaseAnalyticsProvider =
                    DoubleCheck.provider(ProvideMyThemesAnalyticsFactory.create(builder.myThemesModule, myThemesFragmentProvider));
            this.adapterFactoryProvider =
                    DoubleCheck.provider(ProvideMyThemesAdapterFactory.create(builder.myThemesModule, layoutInflaterProvider, firebaseAnalyticsProvider));
            this.gridLayoutManagerProvider =
                    DoubleCheck.provider(ProvideMyThemesLayoutManagerFactory.create(builder.myThemesModule, myThemesFragmentProvider));
            // Captures gridLayoutManagerProvider set on the previous statement, so decoration and
            // fragment share one layout manager.
            this.gridItemDecorationProvider =
                    DoubleCheck.provider(
                            ProvideMyThemesItemDecorationFactory.create(
                                    builder.myThemesModule, myThemesFragmentProvider, gridLayoutManagerProvider));
            // The listener gets the same analytics instance as the adapter factory.
            this.refreshListenerProvider =
                    DoubleCheck.provider(
                            ProvideMyThemesRefreshListenerFactory.create(
                                    builder.myThemesModule, myThemesFragmentProvider, firebaseAnalyticsProvider));
        }

        @Override
        public void inject(MyThemesFragment arg0) {
            injectMyThemesFragment(arg0);
        }

        /**
         * Writes the child injector, the four screen objects, the root ViewModelFactory and the
         * layout manager.
         */
        private MyThemesFragment injectMyThemesFragment(MyThemesFragment instance) {
            DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, injector());
            // Adapter factory for this fragment's list.
            MyThemesFragmentMembersInjector.injectAdapterFactory(
                    instance, adapterFactoryProvider.get());
            MyThemesFragmentMembersInjector.injectGridItemDecoration(
                    instance, gridItemDecorationProvider.get());
            MyThemesFragmentMembersInjector.injectRefreshListener(
                    instance, refreshListenerProvider.get());
            MyThemesFragmentMembersInjector.injectAnalytics(
                    instance, firebaseAnalyticsProvider.get());
            // Shared app-wide ViewModelFactory.
            MyThemesFragmentMembersInjector.injectViewModelFactory(
                    instance, networkProvider.get());
            // Injected last; it is the same object the decoration was built with.
            MyThemesFragmentMembersInjector.injectGridLayoutManager(
                    instance, gridLayoutManagerProvider.get());
            return instance;
        }
    }

    /**
     * Builds the MyThemesFragment subcomponent. MyThemesModule defaults to a new
     * instance; the fragment is required.
     */
    private final class MyThemesFragmentSubcomponentBuilder
            extends MyThemesFragmentModule.MyThemesFragmentSubcomponent.MyThemesFragmentSubcomponentBuilder {
        /**
         * Module instance read by initialize; only build assigns it.
         */
        private MyThemesModule myThemesModule;

        /**
         * Seeded fragment; must be non-null before build.
         */
        private MyThemesFragment myThemesFragment;

        /**
         * Throws IllegalStateException naming MyThemesFragment when no fragment was seeded.
         */
        @Override
        public MyThemesFragmentModule.MyThemesFragmentSubcomponent build() {
            if (myThemesModule == null) {
                this.myThemesModule = new MyThemesModule();
            }
            if (myThemesFragment == null) {
                throw new IllegalStateException(MyThemesFragment.class.getCanonicalName() + " must be set");
            }
            return new MyThemesFragmentSubcomponentImpl(this);
        }

        /**
         * A null argument fails here with NullPointerException.
         */
        @Override
        public void seedInstance(MyThemesFragment arg0) {
            this.myThemesFragment = Preconditions.checkNotNull(arg0);
        }
    }

    /**
     * Subcomponent for SeeAllFragment. Its wiring matches MyThemes: an inflater, analytics, an
     * adapter factory, a grid layout manager with a decoration that shares it, and a refresh
     * listener.
     */
    private final class SeeAllFragmentSubcomponentImpl implements SeeAllFragmentModule.SeeAllFragmentSubcomponent {
        /**
         * Provider of the seeded SeeAllFragment.
         */
        private Provider<SeeAllFragment> seeAllFragmentProvider;

        private Provider<LayoutInflater> layoutInflaterProvider;

        private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

        /**
         * Adapter factory taking the inflater and the analytics from this subcomponent.
         */
        private Provider<SeeAllModule.AdapterFactory> adapterFactoryProvider;

        /**
         * Cached GridLayoutManager shared by the decoration and the fragment.
         */
        private Provider<GridLayoutManager> gridLayoutManagerProvider;

        /**
         * Grid decoration that depends on the fragment and the layout manager.
         */
        private Provider<GridItemDecoration> gridItemDecorationProvider;

        /**
         * Refresh listener built from the fragment and the analytics.
         */
        private Provider<SwipeRefreshLayout.OnRefreshListener> refreshListenerProvider;

        /**
         * Only SeeAllFragmentSubcomponentBuilder.build creates this.
         */
        private SeeAllFragmentSubcomponentImpl(DaggerAppComponent.SeeAllFragmentSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * The same five child-fragment entries as every other host screen.
         */
        private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                injectorMap() {
            return MapBuilder.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>newMapBuilder(5)
                    .put(StartFragment.class, (Provider) storeItemProvider)
                    .put(SeeAllFragment.class, (Provider) storeGridProvider)
                    .put(MyThemesFragment.class, (Provider) storeFilterProvider)
                    .put(ImprintFragment.class, (Provider) storeBannerProvider)
                    .put(PartnersFragment.class, (Provider) storeDetailProvider)
                    .build();
        }

        /**
         * A new dispatcher on each call.
         */
        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> injector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(injectorMap());
        }

        /**
         * The inflater and the analytics come before the adapter factory, and the layout manager
         * before the decoration, because factories capture providers at creation.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final DaggerAppComponent.SeeAllFragmentSubcomponentBuilder builder) {
            this.seeAllFragmentProvider = InstanceFactory.create(builder.seeAllFragment);
            this.layoutInflaterProvider =
                    DoubleCheck.provider(ProvideSeeAllInflaterFactory.create(builder.seeAllModule, seeAllFragmentProvider));
            this.firebaseAnalyticsProvider =
                    DoubleCheck.provider(ProvideSeeAllAnalyticsFactory.create(builder.seeAllModule, seeAllFragmentProvider));
            this.adapterFactoryProvider =
                    DoubleCheck.provider(ProvideSeeAllAdapterFactory.create(builder.seeAllModule, layoutInflaterProvider, firebaseAnalyticsProvider));
            this.gridLayoutManagerProvider =
                    DoubleCheck.provider(ProvideSeeAllLayoutManagerFactory.create(builder.seeAllModule, seeAllFragmentProvider));
            // Uses the layout manager provider from the statement above, so both consumers get one
            // instance.
            this.gridItemDecorationProvider =
                    DoubleCheck.provider(
                            ProvideSeeAllItemDecorationFactory.create(
                                    builder.seeAllModule, seeAllFragmentProvider, gridLayoutManagerProvider));
            // Shares the analytics instance with the adapter factory and the fragment.
            this.refreshListenerProvider =
                    DoubleCheck.provider(
                            ProvideSeeAllRefreshListenerFactory.create(
                                    builder.seeAllModule, seeAllFragmentProvider, firebaseAnalyticsProvider));
        }

        @Override
        public void inject(SeeAllFragment arg0) {
            injectSeeAllFragment(arg0);
        }

        /**
         * The child injector comes first, then the screen objects, then the root ViewModelFactory
         * and the layout manager.
         */
        private SeeAllFragment injectSeeAllFragment(SeeAllFragment instance) {
            DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, injector());
            SeeAllFragmentMembersInjector.injectAdapterFactory(instance, adapterFactoryProvider.get());
            SeeAllFragmentMembersInjector.injectGridItemDecoration(instance, gridItemDecorationProvider.get());
            SeeAllFragmentMembersInjector.injectRefreshListener(instance, refreshListenerProvider.get());
            SeeAllFragmentMembersInjector.injectAnalytics(instance, firebaseAnalyticsProvider.get());
            // App-wide ViewModelFactory.
            SeeAllFragmentMembersInjector.injectViewModelFactory(instance, networkProvider.get());
            SeeAllFragmentMembersInjector.injectGridLayoutManager(instance, gridLayoutManagerProvider.get());
            return instance;
        }
    }

    /**
     * Builder for the SeeAll subcomponent; seedInstance must run before build.
     */
    private final class SeeAllFragmentSubcomponentBuilder
            extends SeeAllFragmentModule.SeeAllFragmentSubcomponent.SeeAllFragmentSubcomponentBuilder {
        /**
         * The module defaults to a new SeeAllModule in build.
         */
        private SeeAllModule seeAllModule;

        private SeeAllFragment seeAllFragment;

        /**
         * Missing fragment throws IllegalStateException; otherwise build returns a new
         * subcomponent.
         */
        @Override
        public SeeAllFragmentModule.SeeAllFragmentSubcomponent build() {
            if (seeAllModule == null) {
                this.seeAllModule = new SeeAllModule();
            }
            if (seeAllFragment == null) {
                throw new IllegalStateException(SeeAllFragment.class.getCanonicalName() + " must be set");
            }
            return new SeeAllFragmentSubcomponentImpl(this);
        }

        /**
         * A null fragment throws NullPointerException here.
         */
        @Override
        public void seedInstance(SeeAllFragment arg0) {
            this.seeAllFragment = Preconditions.checkNotNull(arg0);
        }
    }

    /**
     * Subcomponent for StartFragment, built with a StoreProvider as its module. It adds the shared
     * EventBus and ViewModelFactory to its own list objects.
     */
    private final class StartFragmentSubcomponentImpl
            implements StartFragmentModule.StartFragmentSubcomponent {
        /**
         * Provider of the seeded StartFragment.
         */
        private Provider<StartFragment> startFragmentProvider;

        /**
         * Inflater derived from the fragment and used by the adapter factory.
         */
        private Provider<LayoutInflater> layoutInflaterProvider;

        /**
         * Analytics shared by the adapter factory, the refresh listener and the fragment's field.
         */
        private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

        /**
         * Holds a StoreProvider.AdapterFactory, which goes into the fragment through
         * injectAdapter.
         */
        private Provider<StoreProvider.AdapterFactory> listInflaterProvider;

        /**
         * Refresh listener built from the fragment and the analytics.
         */
        private Provider<SwipeRefreshLayout.OnRefreshListener> refreshListenerProvider;

        /**
         * LinearLayoutManager derived from the fragment.
         */
        private Provider<LinearLayoutManager> linearLayoutManagerProvider;

        /**
         * Created only by StartFragmentSubcomponentBuilder.build.
         */
        private StartFragmentSubcomponentImpl(DaggerAppComponent.StartFragmentSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * The same five-entry child map as the other screens.
         */
        private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                injectorMap() {
            return MapBuilder.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>newMapBuilder(5)
                    .put(StartFragment.class, (Provider) storeItemProvider)
                    .put(SeeAllFragment.class, (Provider) storeGridProvider)
                    .put(MyThemesFragment.class, (Provider) storeFilterProvider)
                    .put(ImprintFragment.class, (Provider) storeBannerProvider)
                    .put(PartnersFragment.class, (Provider) storeDetailProvider)
                    .build();
        }

        /**
         * Builds a dispatcher for fragments nested in StartFragment.
         */
        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> injector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(injectorMap());
        }

        /**
         * The inflater and the analytics are set before the adapter and refresh factories that
         * capture them.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final DaggerAppComponent.StartFragmentSubcomponentBuilder builder) {
            this.startFragmentProvider = InstanceFactory.create(builder.startFragment);
            this.layoutInflaterProvider =
                    DoubleCheck.provider(ProvideListInflaterFactory.create(builder.startModule, startFragmentProvider));
            this.firebaseAnalyticsProvider =
                    DoubleCheck.provider(ProvideListAnalyticsFactory.create(builder.startModule, startFragmentProvider));
            // The adapter factory depends on the inflater and the analytics assigned above.
            this.listInflaterProvider =
                    DoubleCheck.provider(ProvideItemAdapterFactory.create(builder.startModule, layoutInflaterProvider, firebaseAnalyticsProvider));
            // The refresh listener reuses the same analytics provider.
            this.refreshListenerProvider =
                    DoubleCheck.provider(ProvideListRefreshFactory.create(builder.startModule, startFragmentProvider, firebaseAnalyticsProvider));
            this.linearLayoutManagerProvider =
                    DoubleCheck.provider(ProvideLinearLayoutManagerFactory.create(builder.startModule, startFragmentProvider));
        }

        @Override
        public void inject(StartFragment arg0) {
            injectStartFragment(arg0);
        }

        /**
         * Writes the child injector, the adapter, the listener, the layout manager, the analytics,
         * the root ViewModelFactory and the root EventBus, in that order.
         */
        private StartFragment injectStartFragment(StartFragment instance) {
            DaggerFragment_MembersInjector.injectChildFragmentInjector(instance, injector());
            ListMembersInjector.injectAdapter(instance, listInflaterProvider.get());
            ListMembersInjector.injectRefreshListener(instance, refreshListenerProvider.get());
            ListMembersInjector.injectLayoutManager(
                    instance, linearLayoutManagerProvider.get());
            ListMembersInjector.injectAnalytics(instance, firebaseAnalyticsProvider.get());
            ListMembersInjector.injectViewModelFactory(instance, networkProvider.get());
            // The same EventBus object that the application and the other screens receive.
            ListMembersInjector.injectEventBus(instance, userServiceProvider.get());
            return instance;
        }
    }

    /**
     * Builder for the start screen; its module field has type StoreProvider.
     */
    private final class StartFragmentSubcomponentBuilder
            extends StartFragmentModule.StartFragmentSubcomponent.StartFragmentSubcomponentBuilder {
        /**
         * StoreProvider module used by every factory in initialize; build defaults it.
         */
        private StoreProvider startModule;

        private StartFragment startFragment;

        /**
         * Defaults the module, then requires the seeded fragment or throws IllegalStateException.
         */
        @Override
        public StartFragmentModule.StartFragmentSubcomponent build() {
            if (startModule == null) {
                this.startModule = new StoreProvider();
            }
            if (startFragment == null) {
                throw new IllegalStateException(StartFragment.class.getCanonicalName() + " must be set");
            }
            return new StartFragmentSubcomponentImpl(this);
        }

        /**
         * checkNotNull rejects a null fragment.
         */
        @Override
        public void seedInstance(StartFragment arg0) {
            this.startFragment = Preconditions.checkNotNull(arg0);
        }
    }

    /**
     * Subcomponent for the framework SettingsFragment, the one entry of fragmentInjectorMap. It
     * gives the fragment a cache-clearing interactor, analytics and the shared cloud-backed
     * preferences.
     */
    private final class SettingsFragmentSubcomponentImpl
            implements SettingsFragmentModule.SettingsFragmentSubcomponent {
        /**
         * Provider of the seeded fragment; it shadows the root field of the same name, which
         * supplies builders.
         */
        private Provider<SettingsFragment> settingsFragmentProvider;

        /**
         * Clear-cache interactor built from the fragment and the root ThemeRepository.
         */
        private Provider<ClearCacheInteractor> clearCacheInteractorProvider;

        /**
         * Analytics created from SettingsModule and the fragment.
         */
        private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

        /**
         * Created only by SettingsFragmentSubcomponentBuilder.build.
         */
        private SettingsFragmentSubcomponentImpl(DaggerAppComponent.SettingsFragmentSubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * Inside this class, settingsFragmentProvider is the local field. The fragment provider is
         * assigned first because both factories capture it.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final DaggerAppComponent.SettingsFragmentSubcomponentBuilder builder) {
            this.settingsFragmentProvider = InstanceFactory.create(builder.fragment);
            // Reads the root repositoryProvider, which the root initialize set before any
            // subcomponent can exist.
            this.clearCacheInteractorProvider =
                    DoubleCheck.provider(ProvideClearCacheInteractorFactory.create(builder.settingsModule, settingsFragmentProvider, repositoryProvider));
            this.firebaseAnalyticsProvider =
                    DoubleCheck.provider(ProvideSettingsAnalyticsFactory.create(builder.settingsModule, settingsFragmentProvider));
        }

        @Override
        public void inject(SettingsFragment arg0) {
            injectSettingsFragment(arg0);
        }

        /**
         * The child injector here is the root framework fragment dispatcher, not an androidx map,
         * so nested framework fragments resolve through fragmentInjectorMap.
         */
        private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
            DaggerPreferenceFragment_MembersInjector.injectChildFragmentInjector(instance, fragmentInjector());
            // The shared CloudBackedPreferences, the same object injected into
            // LauncherApplication.
            SettingsFragmentMembersInjector.injectSettingStore(
                    instance, settingsRepositoryProvider.get());
            SettingsFragmentMembersInjector.injectClearCacheInteractor(
                    instance, clearCacheInteractorProvider.get());
            SettingsFragmentMembersInjector.injectAnalytics(instance, firebaseAnalyticsProvider.get());
            return instance;
        }
    }

    /**
     * Builder for the settings fragment subcomponent; SettingsModule defaults in build.
     */
    private final class SettingsFragmentSubcomponentBuilder
            extends SettingsFragmentModule.SettingsFragmentSubcomponent.SettingsFragmentSubcomponentBuilder {
        private SettingsModule settingsModule;

        /**
         * Seeded fragment read by initialize as builder.fragment.
         */
        private SettingsFragment fragment;

        /**
         * Throws IllegalStateException naming SettingsFragment if no fragment was seeded.
         */
        @Override
        public SettingsFragmentModule.SettingsFragmentSubcomponent build() {
            if (settingsModule == null) {
                this.settingsModule = new SettingsModule();
            }
            if (fragment == null) {
                throw new IllegalStateException(SettingsFragment.class.getCanonicalName() + " must be set");
            }
            return new SettingsFragmentSubcomponentImpl(this);
        }

        /**
         * Null input throws NullPointerException from checkNotNull.
         */
        @Override
        public void seedInstance(SettingsFragment arg0) {
            this.fragment = Preconditions.checkNotNull(arg0);
        }
    }

    /**
     * Subcomponent for DataPrivacyActivity. It has no providers of its own and only sets the two
     * fragment dispatchers.
     */
    private final class DataPrivacyActivitySubcomponentImpl
            implements DataPrivacyActivityModule.DataPrivacyActivitySubcomponent {
        /**
         * The builder argument is not read; the seeded activity is needed only to pass build's
         * check.
         */
        private DataPrivacyActivitySubcomponentImpl(DataPrivacyActivitySubcomponentBuilder builder) {
        }

        /**
         * Child map with the five androidx fragment builders, so fragments hosted here get
         * root-level subcomponents.
         */
        private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                injectorMap() {
            return MapBuilder.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>newMapBuilder(5)
                    .put(StartFragment.class, (Provider) storeItemProvider)
                    .put(SeeAllFragment.class, (Provider) storeGridProvider)
                    .put(MyThemesFragment.class, (Provider) storeFilterProvider)
                    .put(ImprintFragment.class, (Provider) storeBannerProvider)
                    .put(PartnersFragment.class, (Provider) storeDetailProvider)
                    .build();
        }

        /**
         * New dispatcher per call.
         */
        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> injector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(injectorMap());
        }

        @Override
        public void inject(DataPrivacyActivity arg0) {
            injectDataPrivacyActivity(arg0);
        }

        /**
         * Support fragments go through this activity's map, and framework fragments through the
         * root fragmentInjector.
         */
        private DataPrivacyActivity injectDataPrivacyActivity(DataPrivacyActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, injector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
            return instance;
        }
    }

    /**
     * Builder without a module; it only validates the seeded activity.
     */
    private final class DataPrivacyActivitySubcomponentBuilder
            extends DataPrivacyActivityModule.DataPrivacyActivitySubcomponent.DataPrivacyActivitySubcomponentBuilder {
        private DataPrivacyActivity activity;

        /**
         * Throws IllegalStateException naming DataPrivacyActivity when nothing was seeded.
         */
        @Override
        public DataPrivacyActivityModule.DataPrivacyActivitySubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(DataPrivacyActivity.class.getCanonicalName() + " must be set");
            }
            return new DataPrivacyActivitySubcomponentImpl(this);
        }

        /**
         * Null is rejected by checkNotNull.
         */
        @Override
        public void seedInstance(DataPrivacyActivity arg0) {
            this.activity = Preconditions.checkNotNull(arg0);
        }
    }

    /**
     * Subcomponent for ThermsAndConditionsActivity, wired the same way as DataPrivacy: two
     * fragment dispatchers and no screen objects.
     */
    private final class ThermsActivitySubcomponentImpl
            implements TermsAndConditionsModule.TermsAndConditionsSubcomponent {
        /**
         * The builder parameter is unused; build has already checked the activity.
         */
        private ThermsActivitySubcomponentImpl(ThermsActivitySubcomponentBuilder builder) {
        }

        /**
         * The same five androidx fragment entries as the other hosts.
         */
        private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                injectorMap() {
            return MapBuilder.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>newMapBuilder(5)
                    .put(StartFragment.class, (Provider) storeItemProvider)
                    .put(SeeAllFragment.class, (Provider) storeGridProvider)
                    .put(MyThemesFragment.class, (Provider) storeFilterProvider)
                    .put(ImprintFragment.class, (Provider) storeBannerProvider)
                    .put(PartnersFragment.class, (Provider) storeDetailProvider)
                    .build();
        }

        /**
         * Dispatcher built fresh on each call.
         */
        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> injector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(injectorMap());
        }

        @Override
        public void inject(ThermsAndConditionsActivity arg0) {
            injectThermsAndConditionsActivity(arg0);
        }

        /**
         * Sets the support fragment injector from the local map, then the framework fragment
         * injector from the root.
         */
        private ThermsAndConditionsActivity injectThermsAndConditionsActivity(ThermsAndConditionsActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, injector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
            return instance;
        }
    }

    /**
     * Builder with no module; the activity is its only state.
     */
    private final class ThermsActivitySubcomponentBuilder
            extends TermsAndConditionsModule.TermsAndConditionsSubcomponent.TermsAndConditionsSubcomponentBuilder {
        private ThermsAndConditionsActivity activity;

        /**
         * Missing activity throws IllegalStateException; otherwise build returns a new
         * subcomponent.
         */
        @Override
        public TermsAndConditionsModule.TermsAndConditionsSubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(ThermsAndConditionsActivity.class.getCanonicalName() + " must be set");
            }
            return new ThermsActivitySubcomponentImpl(this);
        }

        /**
         * Rejects a null activity.
         */
        @Override
        public void seedInstance(ThermsAndConditionsActivity arg0) {
            this.activity = Preconditions.checkNotNull(arg0);
        }
    }

    /**
     * Subcomponent for SettingsActivity. It only provides the framework fragment injector, through
     * which SettingsFragment is reached.
     */
    private final class SettingsActivitySubcomponentImpl
            implements SettingsScreenModule.SettingsScreenSubcomponent {
        /**
         * The builder is not read; the seeded activity is only checked in build.
         */
        private SettingsActivitySubcomponentImpl(SettingsActivitySubcomponentBuilder builder) {
        }

        @Override
        public void inject(SettingsActivity arg0) {
            injectSettingsActivity(arg0);
        }

        /**
         * Uses the preference-activity injector helper with the root framework fragment
         * dispatcher. This dispatcher is the path by which SettingsFragment gets its subcomponent.
         */
        private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
            DaggerAppCompatPreferenceActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
            return instance;
        }
    }

    /**
     * Builder for the settings activity; it takes no module.
     */
    private final class SettingsActivitySubcomponentBuilder
            extends SettingsScreenModule.SettingsScreenSubcomponent.SettingsScreenSubcomponentBuilder {
        private SettingsActivity activity;

        /**
         * Throws IllegalStateException if seedInstance was not called first.
         */
        @Override
        public SettingsScreenModule.SettingsScreenSubcomponent build() {
            if (activity == null) {
                throw new IllegalStateException(SettingsActivity.class.getCanonicalName() + " must be set");
            }
            return new SettingsActivitySubcomponentImpl(this);
        }

        /**
         * A null activity throws NullPointerException.
         */
        @Override
        public void seedInstance(SettingsActivity arg0) {
            this.activity = Preconditions.checkNotNull(arg0);
        }
    }

    /**
     * Subcomponent for DetailsActivity, the largest screen graph. Screen-scoped list helpers,
     * sign-in, analytics and billing feed a DetailsInteractor that also takes several root
     * objects. Because providers are cached per subcomponent, the activity and the interactor
     * share the same sign-in and billing instances.
     */
    private final class DetailsActivitySubcomponentImpl
            implements DetailsActivityModule.DetailsActivitySubcomponent {
        /**
         * Provider of the seeded DetailsActivity.
         */
        private Provider<DetailsActivity> detailsActivityProvider;

        /**
         * PaddingItemDecoration built from the activity.
         */
        private Provider<PaddingItemDecoration> spaceItemDecorationProvider;

        /**
         * EdgePaddingItemDecoration built from the activity and injected as the margin decoration.
         */
        private Provider<EdgePaddingItemDecoration> marginItemDecorationProvider;

        /**
         * Inflater derived from the activity; the adapter factory needs it.
         */
        private Provider<LayoutInflater> layoutInflaterProvider;

        /**
         * ThemeDetailsAdapter that depends on the inflater.
         */
        private Provider<ThemeDetailsAdapter> themeDetailsAdapterProvider;

        private Provider<LinearLayoutManager> linearLayoutManagerProvider;

        /**
         * Holds a SnapHelper, which goes into the activity through injectSnapHelper.
         */
        private Provider<androidx.recyclerview.widget.SnapHelper> itemAnimatorProvider;

        /**
         * Sign-in controller combining the activity with the root FirebaseAuth, EventBus and
         * ThemeRepository.
         */
        private Provider<FirebaseAuthInteractor> firebaseAuthInteractorProvider;

        private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

        /**
         * Billing interactor built from the activity, the StoreApi and FirebaseAuth.
         */
        private Provider<BillingInteractor> billingInteractorProvider;

        /**
         * Details interactor that depends on the sign-in and billing providers of this
         * subcomponent.
         */
        private Provider<DetailsInteractor> detailsInteractorProvider;

        /**
         * Built only by DetailsActivitySubcomponentBuilder.build.
         */
        private DetailsActivitySubcomponentImpl(DaggerAppComponent.DetailsActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * The same five child fragment entries as the other hosts.
         */
        private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                injectorMap() {
            return MapBuilder.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>newMapBuilder(5)
                    .put(StartFragment.class, (Provider) storeItemProvider)
                    .put(SeeAllFragment.class, (Provider) storeGridProvider)
                    .put(MyThemesFragment.class, (Provider) storeFilterProvider)
                    .put(ImprintFragment.class, (Provider) storeBannerProvider)
                    .put(PartnersFragment.class, (Provider) storeDetailProvider)
                    .build();
        }

        /**
         * Creates a dispatcher over the child map on each call.
         */
        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> injector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(injectorMap());
        }

        /**
         * Assigns the activity provider first, then leaf objects, then the sign-in and billing
         * providers, and the interactor last. The interactor factory captures eleven providers,
         * which must all be assigned by then.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final DaggerAppComponent.DetailsActivitySubcomponentBuilder builder) {
            // Wraps the activity seeded by the builder.
            this.detailsActivityProvider = InstanceFactory.create(builder.activity);
            this.spaceItemDecorationProvider =
                    DoubleCheck.provider(ProvideDetailsSpaceDecorationFactory.create(builder.detailsModule, detailsActivityProvider));
            this.marginItemDecorationProvider =
                    DoubleCheck.provider(ProvideDetailsMarginDecorationFactory.create(builder.detailsModule, detailsActivityProvider));
            this.layoutInflaterProvider =
                    DoubleCheck.provider(ProvideDetailsInflaterFactory.create(builder.detailsModule, detailsActivityProvider));
            // Depends on the inflater assigned two statements earlier.
            this.themeDetailsAdapterProvider =
                    DoubleCheck.provider(ProvideThemeDetailsAdapterFactory.create(builder.detailsModule, layoutInflaterProvider));
            this.linearLayoutManagerProvider =
                    DoubleCheck.provider(ProvideDetailsLayoutManagerFactory.create(builder.detailsModule, detailsActivityProvider));
            // The snap helper factory takes only the module, so it does not depend on the
            // activity instance.
            this.itemAnimatorProvider =
                    DoubleCheck.provider(ProvideDetailsSnapHelperFactory.create(builder.detailsModule));
            // Mixes this subcomponent's activity with three root providers.
            this.firebaseAuthInteractorProvider =
                    DoubleCheck.provider(
                            ProvideDetailsSignInControllerFactory.create(
                                    builder.detailsModule,
                                    detailsActivityProvider,
                                    firebaseAuthProvider,
                                    userServiceProvider,
                                    repositoryProvider));
            this.firebaseAnalyticsProvider =
                    DoubleCheck.provider(ProvideDetailsAnalyticsFactory.create(builder.detailsModule, detailsActivityProvider));
            // Takes the root StoreApi and FirebaseAuth providers.
            this.billingInteractorProvider =
                    DoubleCheck.provider(
                            ProvideBillingInteractorFactory.create(
                                    builder.detailsModule,
                                    detailsActivityProvider,
                                    remoteDataSourceProvider,
                                    firebaseAuthProvider));
            // Receives billingInteractorProvider and firebaseAuthInteractorProvider from this
            // subcomponent. Their caching means the interactor and the activity fields hold the
            // same instances.
            this.detailsInteractorProvider =
                    DoubleCheck.provider(
                            ProvideDetailsInteractorFactory.create(
                                    builder.detailsModule,
                                    detailsActivityProvider,
                                    appRepositoryProvider,
                                    networkProvider,
                                    repositoryProvider,
                                    appDatabaseProvider,
                                    settingsRepositoryProvider,
                                    firebaseAuthProvider,
                                    userServiceProvider,
                                    billingInteractorProvider,
                                    firebaseAuthInteractorProvider));
        }

        @Override
        public void inject(DetailsActivity arg0) {
            injectDetailsActivity(arg0);
        }

        /**
         * Sets the two fragment dispatchers, then the list helpers, then sign-in, analytics,
         * billing, the preferences, the ViewModelFactory and finally the interactor.
         */
        private DetailsActivity injectDetailsActivity(DetailsActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, injector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
            // Padding decoration for the activity's list.
            DetailsActivityMembersInjector.injectSpaceItemDecoration(instance, spaceItemDecorationProvider.get());
            DetailsActivityMembersInjector.injectMarginItemDecoration(
                    instance, marginItemDecorationProvider.get());
            // Adapter created with this subcomponent's inflater.
            DetailsActivityMembersInjector.injectAdapter(instance, themeDetailsAdapterProvider.get());
            DetailsActivityMembersInjector.injectLayoutManager(
                    instance, linearLayoutManagerProvider.get());
            DetailsActivityMembersInjector.injectSnapHelper(instance, itemAnimatorProvider.get());
            // Same sign-in controller instance the details interactor was built with.
            DetailsActivityMembersInjector.injectSignInController(
                    instance, firebaseAuthInteractorProvider.get());
            DetailsActivityMembersInjector.injectAnalytics(instance, firebaseAnalyticsProvider.get());
            // Same billing interactor instance the details interactor captured.
            DetailsActivityMembersInjector.injectBillingInteractor(
                    instance, billingInteractorProvider.get());
            // Root GeneralPreferences, shared with the other activities.
            DetailsActivityMembersInjector.injectGeneralPreferences(
                    instance, appDatabaseProvider.get());
            DetailsActivityMembersInjector.injectViewModelFactory(instance, networkProvider.get());
            // Injected last; the first get() may construct it from the providers above.
            DetailsActivityMembersInjector.injectDetailsInteractor(instance, detailsInteractorProvider.get());
            return instance;
        }
    }

    /**
     * Builder for the details subcomponent; DetailsModule defaults in build.
     */
    private final class DetailsActivitySubcomponentBuilder
            extends DetailsActivityModule.DetailsActivitySubcomponent.DetailsActivitySubcomponentBuilder {
        /**
         * Module read by every factory in DetailsActivitySubcomponentImpl.initialize.
         */
        private DetailsModule detailsModule;

        private DetailsActivity activity;

        /**
         * Defaults the module, then throws IllegalStateException naming DetailsActivity if nothing
         * was seeded.
         */
        @Override
        public DetailsActivityModule.DetailsActivitySubcomponent build() {
            if (detailsModule == null) {
                this.detailsModule = new DetailsModule();
            }
            if (activity == null) {
                throw new IllegalStateException(DetailsActivity.class.getCanonicalName() + " must be set");
            }
            return new DetailsActivitySubcomponentImpl(this);
        }

        /**
         * A null activity throws NullPointerException.
         */
        @Override
        public void seedInstance(DetailsActivity arg0) {
            this.activity = Preconditions.checkNotNull(arg0);
        }
    }

    /**
     * Builder for the StoreActivity subcomponent. The dispatcher seeds it and calls build once per
     * injection.
     */
    private final class StoreActivitySubcomponentBuilder
            extends StoreActivityModule.StoreActivitySubcomponent.StoreActivitySubcomponentBuilder {
        /**
         * StoreModule that build creates when it is unset.
         */
        private StoreModule storeModule;

        /**
         * Seeded StoreActivity, read by initialize.
         */
        private StoreActivity activity;

        /**
         * Throws IllegalStateException naming StoreActivity if seedInstance did not run.
         */
        @Override
        public StoreActivityModule.StoreActivitySubcomponent build() {
            if (storeModule == null) {
                this.storeModule = new StoreModule();
            }
            if (activity == null) {
                throw new IllegalStateException(StoreActivity.class.getCanonicalName() + " must be set");
            }
            return new StoreActivitySubcomponentImpl(this);
        }

        /**
         * Null input throws NullPointerException.
         */
        @Override
        public void seedInstance(StoreActivity arg0) {
            this.activity = Preconditions.checkNotNull(arg0);
        }
    }

    /**
     * Subcomponent for StoreActivity, the host of the five store fragments. It provides a slides
     * adapter, a sign-in controller, analytics and a navigator, and injects several root objects
     * directly.
     */
    private final class StoreActivitySubcomponentImpl
            implements StoreActivityModule.StoreActivitySubcomponent {
        /**
         * Wraps the seeded activity. This field shadows the root field of the same name, which
         * supplies SettingsActivity builders.
         */
        private Provider<StoreActivity> storeActivityProvider;

        /**
         * Slides adapter built from the activity and the root EventBus.
         */
        private Provider<StoreSlidesAdapter> slidesAdapterProvider;

        /**
         * Sign-in controller built from the activity, FirebaseAuth, the EventBus and the
         * ThemeRepository.
         */
        private Provider<FirebaseAuthInteractor> firebaseAuthInteractorProvider;

        private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

        /**
         * Navigator derived from the activity.
         */
        private Provider<StoreNavigator> storeNavigatorProvider;

        /**
         * Created only by StoreActivitySubcomponentBuilder.build.
         */
        private StoreActivitySubcomponentImpl(DaggerAppComponent.StoreActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * Maps the five store fragments to their root builders. A fragment attached to this
         * activity is injected with root-level objects only.
         */
        private Map<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>
                storeFragmentInjector() {
            return MapBuilder.<Class<? extends androidx.fragment.app.Fragment>, Provider<AndroidInjector.Factory<? extends androidx.fragment.app.Fragment>>>newMapBuilder(5)
                    .put(StartFragment.class, (Provider) storeItemProvider)
                    .put(SeeAllFragment.class, (Provider) storeGridProvider)
                    .put(MyThemesFragment.class, (Provider) storeFilterProvider)
                    .put(ImprintFragment.class, (Provider) storeBannerProvider)
                    .put(PartnersFragment.class, (Provider) storeDetailProvider)
                    .build();
        }

        /**
         * New dispatcher per call; injectStoreActivity installs it as the support fragment
         * injector.
         */
        private DispatchingAndroidInjector<androidx.fragment.app.Fragment> injector() {
            return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(storeFragmentInjector());
        }

        /**
         * In this method storeActivityProvider is the local field, assigned first because all four
         * factories capture it.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final DaggerAppComponent.StoreActivitySubcomponentBuilder builder) {
            this.storeActivityProvider = InstanceFactory.create(builder.activity);
            // Captures the root EventBus provider alongside the activity.
            this.slidesAdapterProvider =
                    DoubleCheck.provider(ProvideSlidesAdapterFactory.create(builder.storeModule, storeActivityProvider, userServiceProvider));
            // Mixes the activity with three root providers.
            this.firebaseAuthInteractorProvider =
                    DoubleCheck.provider(
                            ProvideSignInControllerFactory.create(
                                    builder.storeModule, storeActivityProvider, firebaseAuthProvider, userServiceProvider,
                                    repositoryProvider));
            this.firebaseAnalyticsProvider =
                    DoubleCheck.provider(ProvideStoreAnalyticsFactory.create(builder.storeModule, storeActivityProvider));
            this.storeNavigatorProvider =
                    DoubleCheck.provider(ProvideStoreNavigatorFactory.create(builder.storeModule, storeActivityProvider));
        }

        @Override
        public void inject(StoreActivity arg0) {
            injectStoreActivity(arg0);
        }

        /**
         * Sets the fragment dispatchers first, then the screen objects, then the root preferences,
         * ViewModelFactory, FirebaseAuth and EventBus.
         */
        private StoreActivity injectStoreActivity(StoreActivity instance) {
            DaggerAppCompatActivity_MembersInjector.injectSupportFragmentInjector(instance, injector());
            DaggerAppCompatActivity_MembersInjector.injectFrameworkFragmentInjector(instance, fragmentInjector());
            StoreActivityMembersInjector.injectSlidesAdapter(
                    instance, slidesAdapterProvider.get());
            StoreActivityMembersInjector.injectSignInController(
                    instance, firebaseAuthInteractorProvider.get());
            // Root GeneralPreferences, the same object used by Onboarding and Details.
            StoreActivityMembersInjector.injectGeneralPreferences(
                    instance, appDatabaseProvider.get());
            StoreActivityMembersInjector.injectAnalytics(instance, firebaseAnalyticsProvider.get());
            StoreActivityMembersInjector.injectViewModelFactory(instance, networkProvider.get());
            StoreActivityMembersInjector.injectNavigator(instance, storeNavigatorProvider.get());
            // StoreActivity also receives the shared FirebaseAuth directly.
            StoreActivityMembersInjector.injectFirebaseAuth(instance, firebaseAuthProvider.get());
            StoreActivityMembersInjector.injectEventBus(instance, userServiceProvider.get());
            return instance;
        }
    }

    /**
     * Subcomponent for OnboardingActivity. It provides a slide adapter and injects the root
     * preferences and EventBus.
     */
    private final class OnboardingActivitySubcomponentImpl implements OnboardingActivityModule.OnboardingActivitySubcomponent {
        /**
         * Wraps the seeded OnboardingActivity.
         */
        private Provider<OnboardingActivity> onboardingActivityProvider;

        /**
         * Slide adapter built once per subcomponent from the activity and the EventBus.
         */
        private Provider<SlideAdapter> slideAdapterProvider;

        /**
         * Created only by OnboardingActivitySubcomponentBuilder.build.
         */
        private OnboardingActivitySubcomponentImpl(DaggerAppComponent.OnboardingActivitySubcomponentBuilder builder) {
            initialize(builder);
        }

        /**
         * Assigns the activity provider before the adapter factory that captures it.
         */
        @SuppressWarnings("unchecked")
        private void initialize(final DaggerAppComponent.OnboardingActivitySubcomponentBuilder builder) {
            this.onboardingActivityProvider = InstanceFactory.create(builder.onboardingActivity);
            this.slideAdapterProvider =
                    DoubleCheck.provider(ProvideSlideAdapterFactory.create(builder.onboardingModule, onboardingActivityProvider, userServiceProvider));
        }

        @Override
        public void inject(OnboardingActivity arg0) {
            injectOnboardingActivity(arg0);
        }

        /**
         * Uses the framework activity injector helper, so only the root framework fragment
         * dispatcher is set and no androidx child map exists here.
         */
        private OnboardingActivity injectOnboardingActivity(OnboardingActivity instance) {
            DaggerActivity_MembersInjector.injectFragmentInjector(instance, fragmentInjector());
            // Adapter built with the same EventBus that is injected into the activity two lines
            // later.
            OnboardingActivityMembersInjector.injectSlideAdapter(instance, slideAdapterProvider.get());
            OnboardingActivityMembersInjector.injectGeneralPreferences(instance, appDatabaseProvider.get());
            OnboardingActivityMembersInjector.injectEventBus(instance, userServiceProvider.get());
            return instance;
        }
    }

    /**
     * Builder for the onboarding subcomponent; OnboardingModule defaults in build.
     */
    private final class OnboardingActivitySubcomponentBuilder
            extends OnboardingActivityModule.OnboardingActivitySubcomponent.OnboardingActivitySubcomponentBuilder {
        /**
         * Module read by the adapter factory in initialize.
         */
        private OnboardingModule onboardingModule;

        private OnboardingActivity onboardingActivity;

        /**
         * Throws IllegalStateException naming OnboardingActivity when no activity was seeded.
         */
        @Override
        public OnboardingActivityModule.OnboardingActivitySubcomponent build() {
            if (onboardingModule == null) {
                this.onboardingModule = new OnboardingModule();
            }
            if (onboardingActivity == null) {
                throw new IllegalStateException(OnboardingActivity.class.getCanonicalName() + " must be set");
            }
            return new OnboardingActivitySubcomponentImpl(this);
        }

        /**
         * A null activity is rejected with NullPointerException.
         */
        @Override
        public void seedInstance(OnboardingActivity arg0) {
            this.onboardingActivity = Preconditions.checkNotNull(arg0);
        }
    }

    /**
     * Collects inputs for DaggerAppComponent. Only the Application is required; the two modules
     * are created on build when unset.
     */
    private static final class Builder
            implements AppComponent.Builder {
        /**
         * Nothing outside build assigns this, so build creates a new AppModule.
         */
        private AppModule appModule;

        /**
         * Likewise defaulted in build to a new DataModule.
         */
        private DataModule dataModule;

        /**
         * Required; set through application(...) or setApplication.
         */
        private Application application;

        /**
         * Interface method that delegates to setApplication, returning this builder for chaining.
         */
        @Override
        public AppComponent.Builder application(Application application) {
            return setApplication(application);
        }

        /**
         * Defaults both modules, checks the Application, then constructs the component, which runs
         * initialize immediately.
         */
        @Override
        public AppComponent build() {
            if (appModule == null) {
                this.appModule = new AppModule();
            }
            if (dataModule == null) {
                this.dataModule = new DataModule();
            }
            // Without an Application the builder throws IllegalStateException naming
            // android.app.Application.
            if (application == null) {
                throw new IllegalStateException(Application.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        /**
         * Rejects null with NullPointerException and returns the same builder.
         */
        public Builder setApplication(Application application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }
    }
}
