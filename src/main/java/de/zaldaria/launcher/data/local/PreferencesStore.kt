package de.zaldaria.launcher.data.local

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson

import daldavex.milan.widget.recycler_view.ModelAdapter

import de.zaldaria.launcher.data.models.BannerToAction
import de.zaldaria.launcher.data.models.BannerToStoreItem

/**
 * Private SharedPreferences file for store data; gson is kept for serialising stored values.
 */
class PreferencesStore(context: Context, private val gson: Gson) {

    /**
     * MODE_PRIVATE keeps this file to this app.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    /**
     * A single editor is shared, so changes apply only after commit or apply is called on it.
     */
    private val editor: SharedPreferences.Editor = prefs.edit()

    /**
     * Keeps the two banners of the last featured response (as JSON); a missing one is removed.
     */
    fun saveBanners(firstBanner: BannerToAction?, secondBanner: BannerToStoreItem?) {
        // apply() writes to disk in the background, but prefs sees the new values at once, so a
        // getBanners call right after returns them.
        editor.putString(KEY_FIRST_BANNER, firstBanner?.let { gson.toJson(it) })
            .putString(KEY_SECOND_BANNER, secondBanner?.let { gson.toJson(it) })
            .apply()
    }

    /**
     * The stored banners, first then second; empty before any featured response was stored.
     */
    fun getBanners(): List<ModelAdapter.ItemModel> = listOfNotNull(
        prefs.getString(KEY_FIRST_BANNER, null)?.let { gson.fromJson(it, BannerToAction::class.java) },
        prefs.getString(KEY_SECOND_BANNER, null)?.let { gson.fromJson(it, BannerToStoreItem::class.java) }
    )

    companion object {
        // Changing this name switches to another file, and banners stored under the old name are
        // no longer read.
        private var PREFERENCES_NAME = "de.butterfly_effected.theme_store.data.store_preferences"
        private const val KEY_FIRST_BANNER = "first_banner"
        private const val KEY_SECOND_BANNER = "second_banner"
    }
}
