/*
 * Carries a partner's id, name, image URL and motto through a Parcel in that order; the private
 * Parcel constructor must read them back in the order writeToParcel writes them.
 */
package de.zaldaria.launcher.data.models

import android.os.Parcel
import android.os.Parcelable

import daldavex.milan.util.DefaultParcelable

/**
 * A licensed partner of the store; an id of -1 means "none".
 */
data class PartnerStruct(
    val id: Long = -1,
    val name: String = "",
    val imageUrl: String = "",
    val motto: String = ""
) : DefaultParcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(imageUrl)
        dest.writeString(motto)
    }

    /**
     * Data-class equality over all four fields, so a partner whose motto alone changed counts as
     * different.
     */
    fun isContentsEqual(other: PartnerStruct): Boolean = this == other

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartnerStruct> = object : Parcelable.Creator<PartnerStruct> {
            override fun createFromParcel(source: Parcel): PartnerStruct = PartnerStruct(source)

            override fun newArray(size: Int): Array<PartnerStruct?> = arrayOfNulls(size)
        }
    }
}
