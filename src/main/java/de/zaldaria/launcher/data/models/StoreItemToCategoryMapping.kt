package de.zaldaria.launcher.data.models

/**
 * Links a store item to a category; an id of 0 lets SQLite assign one.
 */
data class StoreItemToCategoryMapping(
    val id: Long = 0,
    val storeItemId: Long,
    val categoryId: Long
) {

    companion object {
        /**
         * Keeps the list order. Every mapping gets the same categoryId and id 0.
         */
        fun extract(categoryId: Long, items: List<StoreItem>): List<StoreItemToCategoryMapping> =
            items.map { StoreItemToCategoryMapping(storeItemId = it.id, categoryId = categoryId) }
    }
}
