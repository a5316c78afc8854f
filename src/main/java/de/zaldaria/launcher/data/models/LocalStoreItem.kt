/*
 * Pairs a store item with the category it was loaded for and carries it through a Parcel. The
 * secondary constructor copies a StoreItem field by field and puts the category id between rating
 * and partnerId, the same slot it holds in the parcel layout. convert applies that to a whole
 * list. writeToParcel and the private Parcel constructor must keep the same fourteen-field order.
 */
package de.zaldaria.launcher.data.models

import android.os.Parcel
import android.os.Parcelable

import daldavex.milan.util.DefaultParcelable

/**
 * A [StoreItem] as a list shows it, with the category it was loaded for (-1 for none).
 */
data class LocalStoreItem(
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
    val categoryId: Long,
    val partnerId: Long,
    val purchased: Boolean,
    val type: StoreItem.Type
) : DefaultParcelable {

    constructor(storeItem: StoreItem, categoryId: Long) : this(
        storeItem.id,
        storeItem.name,
        storeItem.bannerImageUrl,
        storeItem.lockScreenImageUrl,
        storeItem.homeScreenImageUrl,
        storeItem.iconPackImageUrl,
        storeItem.logoImageUrl,
        storeItem.currency,
        storeItem.price,
        storeItem.rating,
        categoryId,
        storeItem.partnerId,
        storeItem.purchased,
        storeItem.type
    )

    /**
     * Only bannerImageUrl is read without !!, as it is the one nullable field. The boolean comes
     * back true for any non-zero int. valueOf throws IllegalArgumentException if the stored type
     * name matches no Type constant.
     */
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
        parcel.readLong(),
        parcel.readInt() != 0,
        StoreItem.Type.valueOf(parcel.readString()!!)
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
        dest.writeLong(categoryId)
        dest.writeLong(partnerId)
        dest.writeInt(if (purchased) 1 else 0)
        dest.writeString(type.name)
    }

    /**
     * Data-class equality over all fourteen fields, categoryId included: the same StoreItem
     * wrapped with category 3 and with -1 is not contents-equal.
     */
    fun isContentsEqual(other: LocalStoreItem): Boolean = this == other

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocalStoreItem> = object : Parcelable.Creator<LocalStoreItem> {
            override fun createFromParcel(source: Parcel): LocalStoreItem = LocalStoreItem(source)

            override fun newArray(size: Int): Array<LocalStoreItem?> = arrayOfNulls(size)
        }

        /**
         * Wraps each item with the given category id, keeping the order.
         */
        fun convert(categoryId: Long, items: List<StoreItem>): List<LocalStoreItem> =
            items.map { LocalStoreItem(it, categoryId) }
    }
}
