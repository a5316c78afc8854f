package de.zaldaria.launcher.data.local

import de.zaldaria.launcher.data.models.Category
import de.zaldaria.launcher.data.models.LocalCategory

import io.reactivex.Single

/**
 * Reads one cached category by its id.
 */
interface LocalCategoryDao {
    fun getLocalCategory(id: Long): Single<LocalCategory>

    /**
     * Stores the id and name of each category, replacing a row with the same id.
     */
    fun insertCategories(categories: List<Category>)
}
