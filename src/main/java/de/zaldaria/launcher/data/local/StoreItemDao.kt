package de.zaldaria.launcher.data.local

import de.zaldaria.launcher.data.models.LocalStoreItem
import de.zaldaria.launcher.data.models.StoreItem

import io.reactivex.l

/**
 * Cached store items; the "After" queries page by lastItemId with at most count rows.
 */
interface StoreItemDao {
    fun getLatestStoreItems(count: Int): l<List<StoreItem>>
    fun getStoreItemsByCategory(categoryId: Long, count: Int): l<List<StoreItem>>
    /**
     * The Local variants return LocalStoreItem rows instead of StoreItem.
     */
    fun getLocalStoreItemsByCategoryAfter(categoryId: Long, lastItemId: Long, count: Int): l<List<LocalStoreItem>>
    fun insertStoreItems(storeItems: List<StoreItem>)
    fun getAllStoreItems(): l<List<StoreItem>>
    fun getLocalStoreItemsByPartner(partnerId: Long, count: Int): l<List<LocalStoreItem>>
    fun getLocalStoreItemsByPartnerAfter(partnerId: Long, lastItemId: Long, count: Int): l<List<LocalStoreItem>>
    fun getStoreItemsByPartner(partnerId: Long, count: Int): l<List<StoreItem>>
    fun getStoreItemsByPartnerAfter(partnerId: Long, lastItemId: Long, count: Int): l<List<StoreItem>>
    /**
     * Removes items no longer referenced by a mapping, so run it after the mappings change.
     */
    fun deleteOrphanedStoreItems()
    fun getStoreItemsAfter(id: Long, lastItemId: Long, count: Int): l<List<StoreItem>>
    fun deleteAllStoreItems()
}
