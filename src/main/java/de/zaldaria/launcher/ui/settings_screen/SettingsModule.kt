/*
 * Dagger bindings for the settings screen: the interactor wraps the injected fragment, and
 * analytics is obtained from the fragment's context.
 */
package de.zaldaria.launcher.ui.settings_screen

import android.content.Context
import android.os.Build
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Module
import dagger.Provides
import de.zaldaria.launcher.data.ThemeRepository

@Module
class SettingsModule {
    @Provides
    fun createInteractor(fragment: SettingsFragment, themeRepository: ThemeRepository): ClearCacheInteractor {
        return ClearCacheInteractor(fragment, themeRepository)
    }

    @Provides
    fun provideFirebaseAnalytics(fragment: SettingsFragment): FirebaseAnalytics {
        // fragment.context exists only from API 23, so older devices use the activity; a detached
        // fragment hits the explicit exception.
        val context: Context = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) fragment.context else fragment.activity)
                ?: throw NullPointerException("Context can't be null!")

        return FirebaseAnalytics.getInstance(context)
    }
}
