package de.zaldaria.launcher.data.local

import de.zaldaria.launcher.data.models.ThemeState

import io.reactivex.h_2
import io.reactivex.l

/**
 * Persisted install or purchase state per theme, keyed by store item id.
 */
interface ThemeStateDao {

    fun getThemeState(id: Long): h_2<ThemeState>

    fun getAllThemeStates(): l<List<ThemeState>>

    /**
     * Synchronous, unlike the other reads, so it must not run on the main thread.
     */
    fun getThemeStates(ids: List<Long>): List<ThemeState>

    /**
     * Moves the state row to a new id.
     */
    fun updateThemeStateId(oldId: Long, newId: Long)

    fun updateThemeStatus(id: Long, status: ThemeState.Status)

    /**
     * Bulk removal, for example clearing every row in one status.
     */
    fun deleteThemeStatesWithStatus(status: ThemeState.Status)

    fun insertThemeState(themeState: ThemeState)

    fun getAllThemeStateIds(): l<List<Long>>

    fun setThemeStatus(id: Long, status: ThemeState.Status)

    fun deleteAllThemeStates()

}
