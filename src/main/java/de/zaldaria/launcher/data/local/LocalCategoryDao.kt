package de.zaldaria.launcher.data.local

import de.zaldaria.launcher.data.models.LocalCategory

import io.reactivex.s

/**
 * Reads one cached category by its id.
 */
interface LocalCategoryDao {
    fun getLocalCategory(id: Long): s<LocalCategory>
}
