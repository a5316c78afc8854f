package de.zaldaria.launcher.data.models

/**
 * Records how a store item came into the cache (featured, purchased or partner list); an id of 0
 * lets SQLite assign one.
 */
data class StoreItemToTypeMapping(
    val id: Long = 0,
    val storeItemId: Long,
    val downloadedViaType: DownloadedViaType
) {

    /**
     * Stored by name; the StoreItem queries compare against these names.
     */
    enum class DownloadedViaType {
        FEATURED, PURCHASED, PARTNER
    }

    companion object {
        fun extract(items: List<StoreItem>, type: DownloadedViaType): List<StoreItemToTypeMapping> =
            items.map { StoreItemToTypeMapping(storeItemId = it.id, downloadedViaType = type) }
    }
}
