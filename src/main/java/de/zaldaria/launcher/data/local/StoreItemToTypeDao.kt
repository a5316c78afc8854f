/*
 * Maintains links between store items and the way they were downloaded, removable per download
 * type or entirely.
 */
package de.zaldaria.launcher.data.local

import de.zaldaria.launcher.data.models.StoreItemToTypeMapping

interface StoreItemToTypeDao {
    fun insertTypeMappings(mappings: List<StoreItemToTypeMapping>)
    fun deleteTypeMappings(downloadedViaType: StoreItemToTypeMapping.DownloadedViaType)
    fun deleteAllTypeMappings()
}
