/*
 * Maintains links between store items and categories, which can be removed per category or all at
 * once.
 */
package de.zaldaria.launcher.data.local

import de.zaldaria.launcher.data.models.StoreItemToCategoryMapping

interface StoreItemToCategoryDao {
    fun insertCategoryMappings(mappings: List<StoreItemToCategoryMapping>)
    fun deleteCategoryMappings(categoryId: Long)
    fun deleteAllCategoryMappings()
}
