package de.zaldaria.launcher.data.models.responses

import de.zaldaria.launcher.data.models.BannerToAction
import de.zaldaria.launcher.data.models.BannerToStoreItem
import de.zaldaria.launcher.data.models.Category
import de.zaldaria.launcher.data.models.StoreItem

/**
 * Response containing the featured items, the banners and the categories of the store.
 */
data class StoreItemsResponse(
	val featured: List<StoreItem>,
	val firstBanner: BannerToAction,
	val secondBanner: BannerToStoreItem,
	val categories: List<Category>
)
