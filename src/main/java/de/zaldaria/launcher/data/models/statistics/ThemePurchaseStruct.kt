/*
 * Holds a timestamped purchase record with two string ids, a theme's id and name, a currency
 * string and an integer price, and converts it to and from an Android Parcel. writeToParcel writes
 * seven values in a fixed order, and the private Parcel constructor must read them back in that
 * same order. The platform reaches that constructor through CREATOR.
 */
package de.zaldaria.launcher.data.models.statistics

import android.os.Parcel
import android.os.Parcelable

import daldavex.milan.util.DefaultParcelable

data class ThemePurchaseStruct(
        val timestamp: Long,
        val launcherId: String,
        val userId: String,
        val themeId: Long,
        val themeName: String,
        val currency: String,
        val price: Int
) : DefaultParcelable {

    override fun describeContents() = super.describeContents()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(timestamp)
        dest.writeString(launcherId)
        dest.writeString(userId)
        dest.writeLong(themeId)
        dest.writeString(themeName)
        dest.writeString(currency)
        // Price is written last, as an Int, so the constructor reads it with readInt after the six
        // earlier values.
        dest.writeInt(price)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThemePurchaseStruct> =
                object : Parcelable.Creator<ThemePurchaseStruct> {
                    override fun createFromParcel(source: Parcel): ThemePurchaseStruct =
                            ThemePurchaseStruct(source)

                    override fun newArray(size: Int): Array<ThemePurchaseStruct?> =
                            arrayOfNulls(size)
                }
    }

    private constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt()
    )
}
