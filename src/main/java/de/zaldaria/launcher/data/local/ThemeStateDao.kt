package de.zaldaria.launcher.data.local

import de.zaldaria.launcher.data.models.ThemeState

import io.reactivex.Flowable
import io.reactivex.Maybe

/**
 * Persisted install or purchase state per theme, keyed by store item id.
 */
interface ThemeStateDao {

    fun getThemeState(id: Long): Flowable<ThemeState>

    fun getDownloadedThemeStates(): Maybe<List<ThemeState>>

    /**
     * Synchronous, unlike the other reads, so it must not run on the main thread.
     */
    fun getThemeStates(ids: List<Long>): List<ThemeState>

    /**
     * Stores the DownloadManager id of the theme's row.
     */
    fun updateThemeStateId(themeId: Long, downloadId: Long)

    fun updateThemeStatus(id: Long, status: ThemeState.Status)

    /**
     * Bulk update, for example resetting every row to one status.
     */
    fun updateAllStatus(status: ThemeState.Status)

    fun insertThemeState(themeState: ThemeState)

    fun getPendingDownloadIds(): Maybe<List<Long>>

    fun setThemeStatus(id: Long, status: ThemeState.Status)

    fun clearApplied()

}
