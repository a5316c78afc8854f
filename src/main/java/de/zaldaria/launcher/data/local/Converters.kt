/*
 * Turns the store's enum values into their constant names and back, so they can be stored as plain
 * text.
 */
package de.zaldaria.launcher.data.local

import com.google.gson.GsonBuilder

import de.zaldaria.launcher.data.models.StoreItem
import de.zaldaria.launcher.data.models.StoreItemToTypeMapping
import de.zaldaria.launcher.data.models.ThemeState

class Converters {

    private val gson = GsonBuilder().create()

    fun typeToString(value: StoreItem.Type): String {
        return value.name
    }

    /**
     * valueOf throws IllegalArgumentException for a stored string that matches no constant, for
     * example after a constant has been renamed.
     */
    fun stringToType(value: String): StoreItem.Type {
        return StoreItem.Type.valueOf(value)
    }

    fun statusToString(value: ThemeState.Status): String {
        return value.name
    }

    fun stringToStatus(value: String): ThemeState.Status {
        return ThemeState.Status.valueOf(value)
    }

    fun downloadedViaTypeToString(value: StoreItemToTypeMapping.DownloadedViaType): String {
        return value.name
    }

}
