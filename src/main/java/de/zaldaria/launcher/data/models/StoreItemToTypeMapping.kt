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
        /**
         * Renaming a constant breaks the queries that match these names.
         */
        FEATURED, PURCHASED, PARTNER
    }

    /**
     * For example, items [A, B, C] give mappings for C, B, A, so A is inserted last and gets the
     * highest id.
     */
    companion object {
        /**
         * Made last item first: the purchased pages are read back by mapping id, highest first, so
         * the list's first item must get the highest id (the order and cursor of the server's page).
         */
        fun extract(items: List<StoreItem>, type: DownloadedViaType): List<StoreItemToTypeMapping> =
            items.asReversed().map { StoreItemToTypeMapping(storeItemId = it.id, downloadedViaType = type) }
    }
}
