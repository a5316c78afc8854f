/*
 * Supplies the store screen's objects through Dagger @Provides methods, each built from the
 * injected StoreActivity. The slides adapter and the FirebaseAuthInteractor get the same EventBus
 * type, so button clicks posted by the slides can reach whatever listens on that bus. The other
 * providers create a StoreNavigator for the activity and fetch FirebaseAnalytics for it.
 */
package de.zaldaria.launcher.ui.store

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import dagger.Provides
import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.data.ThemeRepository
import de.zaldaria.launcher.ui.FirebaseAuthInteractor
import daldavex.milan.eventbus.EventBus

class StoreModule {

    @Provides
    fun provideSlidesAdapter(context: StoreActivity, eventBus: EventBus): StoreSlidesAdapter {
        // The order of this list is the page order: page 0 shows slide 0, and so on up to page 3.
        // StoreSlidesAdapter binds buttons only for these four layout ids.
        return StoreSlidesAdapter(context, listOf(
                StoreSlidesAdapter.Item(R.layout.bottom_sheet_store_slide_0),
                StoreSlidesAdapter.Item(R.layout.bottom_sheet_store_slide_1),
                StoreSlidesAdapter.Item(R.layout.bottom_sheet_store_slide_2),
                StoreSlidesAdapter.Item(R.layout.bottom_sheet_store_slide_3)
        ), eventBus)
    }

    @Provides
    fun provideStoreNavigator(context: StoreActivity): StoreNavigator {
        return StoreNavigator(context)
    }

    @Provides
    fun provideSignInController(context: StoreActivity,
                                firebaseAuth: FirebaseAuth,
                                eventBus: EventBus,
                                themeRepository: ThemeRepository): FirebaseAuthInteractor {
        // The activity is passed twice: once as the plain context argument and once cast to
        // StoreActivity for the last constructor parameter.
        return FirebaseAuthInteractor(context, firebaseAuth, eventBus, themeRepository,
                context as StoreActivity)
    }

    @Provides
    fun provideFirebaseAnalytics(activity: StoreActivity): FirebaseAnalytics {
        // Analytics is obtained through the injected activity instead of being built here.
        return FirebaseAnalytics.getInstance(activity)
    }

}
