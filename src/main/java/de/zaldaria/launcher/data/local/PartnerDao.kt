/*
 * Cache access for partners: one by id as a Maybe, all as a Single, plus bulk insert and full
 * delete.
 */
package de.zaldaria.launcher.data.local

import de.zaldaria.launcher.data.models.PartnerStruct

import io.reactivex.Maybe
import io.reactivex.Single

interface PartnerDao {
    fun getPartner(id: Long): Maybe<PartnerStruct>

    fun getAllPartners(): Single<List<PartnerStruct>>

    fun insertPartners(partners: List<PartnerStruct>)

    fun deleteAllPartners()
}
