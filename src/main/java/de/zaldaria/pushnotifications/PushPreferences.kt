/*
 * Stores the push user id and the registration flag in a private SharedPreferences file, writing
 * asynchronously with apply.
 */
package de.zaldaria.pushnotifications

import android.content.Context
import android.content.SharedPreferences

private const val PREFS_NAME = "de.zaldaria.pushnotifications.preferences"
private const val KEY_REGISTERED = "pref_registered"

class PushPreferences(context: Context) {

    private var prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private var editor: SharedPreferences.Editor = prefs.edit()

    fun setRegistered(registered: Boolean) {
        editor
            .putBoolean(KEY_REGISTERED, registered)
            .apply()
    }

    /**
     * Reading before any id was stored, or after a stored null, yields an empty string.
     */
    var userId: String
        set(value) {
            editor
                .putString("pref_user_id", value)
                .apply()
        }
        get() = prefs.getString("pref_user_id", "") ?: ""
}
