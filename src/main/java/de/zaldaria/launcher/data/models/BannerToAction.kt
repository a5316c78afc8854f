/*
 * List model for a banner that triggers an Action instead of showing an item; it reports item type
 * 300, distinct from BannerToStoreItem's 400, and isContentsEqual compares every field.
 */
package de.zaldaria.launcher.data.models

import daldavex.milan.widget.recycler_view.ModelAdapter

data class BannerToAction(
    val id: Long,
    val action: Action,
    val title: String,
    val subTitle: String,
    val imageUrl: String
) : ModelAdapter.ItemModel {

    @Suppress("UNUSED")
    fun isContentsEqual(other: BannerToAction): Boolean {
        when {
            id != other.id ->
                return false
            action != other.action ->
                return false
            title != other.title ->
                return false
            subTitle != other.subTitle ->
                return false
            imageUrl != other.imageUrl ->
                return false
            else -> return true
        }
    }

    override fun getItemType(): Int = 300

    /**
     * Each constant's type string equals its own name; LICENSED_PARTNERS is the only action.
     */
    enum class Action(val type: String) {
        LICENSED_PARTNERS("LICENSED_PARTNERS")
    }

}
