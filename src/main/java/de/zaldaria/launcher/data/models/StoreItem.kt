/*
 * Carries a store theme through a Parcel field by field, in the same order as LocalStoreItem
 * without the category id. writeToParcel and the private Parcel constructor must keep one
 * thirteen-field order; the boolean goes as 1 or 0 and the type as its enum name.
 */
package de.zaldaria.launcher.data.models

import android.os.Parcel
import android.os.Parcelable

import daldavex.milan.util.DefaultParcelable

/**
 * A theme as the store lists it; also the row of the StoreItem table.
 */
data class StoreItem(
    val id: Long,
    val name: String,
    val bannerImageUrl: String?,
    val lockScreenImageUrl: String,
    val homeScreenImageUrl: String,
    val iconPackImageUrl: String,
    val logoImageUrl: String,
    val currency: String,
    val price: Int,
    val rating: Float,
    val partnerId: Long,
    val purchased: Boolean,
    val type: Type
) : DefaultParcelable {

    /**
     * Kind of theme; stored and sent by name.
     */
    enum class Type {
        /**
         * Because parcels carry the name, valueOf throws IllegalArgumentException for a name with
         * no matching constant; the order of the constants does not affect the parcel.
         */
        NORMAL, BUILT_IN, ANIMATED, PERSONALIZED
    }

    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readLong(),
        parcel.readInt() != 0,
        Type.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        dest.writeString(bannerImageUrl)
        dest.writeString(lockScreenImageUrl)
        dest.writeString(homeScreenImageUrl)
        dest.writeString(iconPackImageUrl)
        dest.writeString(logoImageUrl)
        dest.writeString(currency)
        dest.writeInt(price)
        dest.writeFloat(rating)
        dest.writeLong(partnerId)
        dest.writeInt(if (purchased) 1 else 0)
        dest.writeString(type.name)
    }

    /**
     * Data-class equality over all thirteen fields, so two items with the same id differ if only
     * purchased or rating changed.
     */
    fun isContentsEqual(other: StoreItem): Boolean = this == other

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoreItem> = object : Parcelable.Creator<StoreItem> {
            override fun createFromParcel(source: Parcel): StoreItem = StoreItem(source)

            override fun newArray(size: Int): Array<StoreItem?> = arrayOfNulls(size)
        }
    }
}
