/*
 * Builds the FirebaseAnalytics instance for an ImprintFragment. It takes fragment.context on API
 * 23 and later and the fragment's activity below that, and throws NullPointerException when
 * neither is available.
 */
package de.zaldaria.launcher.ui.store.imprint

import android.os.Build
import com.google.firebase.analytics.FirebaseAnalytics

class ImprintModule {
    fun provideAnalytics(fragment: ImprintFragment): FirebaseAnalytics {
        val context = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fragment.context
        } else {
            fragment.activity
        }
        if (context == null) {
            throw NullPointerException("Context can't be null!")
        }
        return FirebaseAnalytics.getInstance(context)
    }
}
