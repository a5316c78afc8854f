package de.zaldaria.launcher.data.local

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

/**
 * Private SharedPreferences file for store data; gson is kept for serialising stored values.
 */
class StorePreferences(context: Context, private val gson: Gson) {

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    /**
     * A single editor is shared, so changes apply only after commit or apply is called on it.
     */
    private val editor: SharedPreferences.Editor = prefs.edit()

    companion object {
        private var PREFERENCES_NAME = "de.butterfly_effected.theme_store.data.store_preferences"
    }
}
