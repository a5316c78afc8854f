package de.zaldaria.launcher.data.local

import de.zaldaria.launcher.data.models.LocalStoreItem
import de.zaldaria.launcher.data.models.StoreItem

import io.reactivex.Maybe

/**
 * Cached store items; the "After" queries page by lastItemId with at most count rows.
 */
interface StoreItemDao {
    /**
     * Purchased items, newest purchase first.
     */
    fun getStoreItemsPage(count: Int): Maybe<List<StoreItem>>
    fun getStoreItemsPageAfter(lastItemId: Long, count: Int): Maybe<List<StoreItem>>
    fun insertStoreItems(storeItems: List<StoreItem>)
    /**
     * The featured items.
     */
    fun getAllStoreItems(): Maybe<List<StoreItem>>
    fun getCategoryItems(categoryId: Long, count: Int): Maybe<List<LocalStoreItem>>
    fun getCategoryItemsAfter(categoryId: Long, lastItemId: Long, count: Int): Maybe<List<LocalStoreItem>>
    fun getPartnerItems(partnerId: Long, count: Int): Maybe<List<StoreItem>>
    fun getPartnerItemsAfter(partnerId: Long, lastItemId: Long, count: Int): Maybe<List<StoreItem>>
    /**
     * A partner's items other than the given theme (similar themes on the details screen).
     */
    fun getThemeItems(themeId: Long, partnerId: Long, count: Int): Maybe<List<StoreItem>>
    /**
     * A category's items other than the given theme (similar themes on the details screen).
     */
    fun getThemeItemsAfter(themeId: Long, categoryId: Long, count: Int): Maybe<List<LocalStoreItem>>
    /**
     * Clears the purchased flag of every item.
     */
    fun deleteDownloadedItems()
    fun deleteAllStoreItems()
}
