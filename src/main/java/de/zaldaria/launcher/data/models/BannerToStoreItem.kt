package de.zaldaria.launcher.data.models

import daldavex.milan.widget.recycler_view.ModelAdapter

/**
 * A banner model that shows a [StoreItem].
 */
data class BannerToStoreItem(
    val id: Long,
    /**
     * Returns the [StoreItem].
     */
    val storeItem: StoreItem
) : ModelAdapter.ItemModel {

    /**
     * Returns whether the other [BannerToStoreItem]'s contents are equal to each other.
     *
     * @param other the other [BannerToStoreItem] to compare with.
     */
    @Suppress("UNUSED")
    fun isContentsEqual(other: BannerToStoreItem): Boolean {
        // Items are compared by content, not by reference.
        when {
            id != other.id ->
                return false
            !storeItem.isContentsEqual(other.storeItem) ->
                return false
            else -> return true
        }
    }

    /**
     * View type 400 must stay distinct from the other item models' types.
     */
    override fun getItemType(): Int = 400

}
