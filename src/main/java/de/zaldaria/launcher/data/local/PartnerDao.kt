package de.zaldaria.launcher.data.local

import de.zaldaria.launcher.data.models.PartnerStruct

import io.reactivex.l
import io.reactivex.s

/**
 * Local cache of partners, refreshed by deleting all rows and inserting again.
 */
interface PartnerDao {
    fun getPartner(id: Long): l<PartnerStruct>

    fun getAllPartners(): s<List<PartnerStruct>>

    fun insertPartners(partners: List<PartnerStruct>)

    fun deleteAllPartners()
}
