/*
 * Holds one store theme's texts, image URLs, pricing, rating and purchase state, and moves it
 * through Android's Parcel mechanism. An instance comes from the default constructor, from a
 * LocalStoreItem or from a Parcel through CREATOR. writeToParcel and the private Parcel
 * constructor must handle the fields in the same order, since a Parcel is read back by position
 * alone. isContentsEqual compares two instances field by field.
 */
package de.zaldaria.launcher.data.models

import android.os.Parcel
import android.os.Parcelable
import daldavex.milan.util.DefaultParcelable
import daldavex.milan.util.ParcelUtils

/**
 * Defaults use -1 for ids and counts, empty strings for texts, and NORMAL for type.
 */
data class ThemeDetails(
    var id: Long = -1,
    var name: String = "",
    var description: String = "",
    var copyright: String? = "",
    var homeScreenWallpaperImageUrl: String = "",
    var lockScreenImageUrl: String = "",
    var homeScreenImageUrl: String = "",
    var iconPackImageUrl: String = "",
    var logoImageUrl: String = "",
    var currency: String = "",
    var googleIabSku: String = "",
    var samsungThemePackage: String? = null,
    var samsungContentId: String? = null,
    var partnerId: Long = -1,
    var numberOfDownloads: Int = -1,
    var numberOfRatings: Int = -1,
    var userRating: Int = -1,
    var averageRating: Float = 0f,
    var price: Int = 0,
    var purchased: Boolean = false,
    var useSamsungThemeStore: Boolean = false,
    var type: StoreItem.Type = StoreItem.Type.NORMAL
) : DefaultParcelable {

    constructor(storeItem: LocalStoreItem) : this(
        storeItem.id,
        storeItem.name,
        "",
        "",
        "",

        storeItem.lockScreenImageUrl,
        storeItem.homeScreenImageUrl,
        storeItem.iconPackImageUrl,
        storeItem.logoImageUrl,
        storeItem.currency,
        "",
        null,
        null,
        storeItem.partnerId,
        -1,
        -1,
        0,
        storeItem.rating,
        storeItem.price,
        storeItem.purchased,
        false,
        storeItem.type
    )

    /**
     * Writes each field once, in declaration order. Inserting, removing or reordering a write here
     * without the same change in the Parcel constructor shifts every later read onto the wrong
     * field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeLong(id)
            writeString(name)
            writeString(description)
            writeString(copyright)
            writeString(homeScreenWallpaperImageUrl)
            writeString(lockScreenImageUrl)
            writeString(homeScreenImageUrl)
            writeString(iconPackImageUrl)
            writeString(logoImageUrl)
            writeString(currency)
            writeString(googleIabSku)
            writeString(samsungThemePackage)
            writeString(samsungContentId)
            writeLong(partnerId)
            writeInt(numberOfDownloads)
            writeInt(numberOfRatings)
            writeInt(userRating)
            writeFloat(averageRating)
            writeInt(price)
            ParcelUtils.writeBoolean(dest, purchased)
            ParcelUtils.writeBoolean(dest, useSamsungThemeStore)
            ParcelUtils.writeEnum(dest, type)
        }
    }

    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readInt(),
        ParcelUtils.readBoolean(parcel),
        ParcelUtils.readBoolean(parcel),
        // type is stored by ordinal, a negative value meaning none
        parcel.readInt().run { if (this >= 0) StoreItem.Type.values()[this] else null }!!,
        )

    companion object {
        // @JvmField exposes CREATOR as a static field, which is where the Android framework looks
        // for a Parcelable's creator.
        @JvmField
        val CREATOR = object : Parcelable.Creator<ThemeDetails> {
            override fun createFromParcel(source: Parcel): ThemeDetails {
                return ThemeDetails(source)
            }

            // The array starts with every slot null, which is why its element type is nullable.
            override fun newArray(size: Int): Array<ThemeDetails?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns false at the first field that differs and true only when all of them match,
     * including the nullable strings and type.
     */
    fun isContentsEqual(other: ThemeDetails): Boolean {
        if (id != other.id) return false
        if (name != other.name) return false
        if (description != other.description) return false
        if (copyright != other.copyright) return false
        if (homeScreenWallpaperImageUrl != other.homeScreenWallpaperImageUrl) return false
        if (lockScreenImageUrl != other.lockScreenImageUrl) return false
        if (homeScreenImageUrl != other.homeScreenImageUrl) return false
        if (iconPackImageUrl != other.iconPackImageUrl) return false
        if (logoImageUrl != other.logoImageUrl) return false
        if (currency != other.currency) return false
        if (googleIabSku != other.googleIabSku) return false
        if (samsungThemePackage != other.samsungThemePackage) return false
        if (samsungContentId != other.samsungContentId) return false
        if (partnerId != other.partnerId) return false
        if (numberOfDownloads != other.numberOfDownloads) return false
        if (numberOfRatings != other.numberOfRatings) return false
        if (userRating != other.userRating) return false
        if (averageRating != other.averageRating) return false
        if (price != other.price) return false
        if (purchased != other.purchased) return false
        if (useSamsungThemeStore != other.useSamsungThemeStore) return false
        if (type != other.type) return false

        return true
    }
}
