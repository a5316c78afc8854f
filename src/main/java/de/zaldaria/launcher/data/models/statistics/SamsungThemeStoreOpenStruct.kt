/*
 * Holds a timestamped record with two string ids plus a theme's id and name, and converts it to
 * and from an Android Parcel. Parcel values carry no names, so writeToParcel and the private
 * Parcel constructor must use the same field order. The platform rebuilds instances through
 * CREATOR.
 */
package de.zaldaria.launcher.data.models.statistics

import android.os.Parcel
import android.os.Parcelable

import daldavex.milan.util.DefaultParcelable

data class SamsungThemeStoreOpenStruct(
        val timestamp: Long,
        val launcherId: String,
        val userId: String,
        val themeId: Long,
        val themeName: String
) : DefaultParcelable {

    override fun describeContents() = super.describeContents()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(timestamp)
        dest.writeString(launcherId)
        dest.writeString(userId)
        dest.writeLong(themeId)
        dest.writeString(themeName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SamsungThemeStoreOpenStruct> =
                object : Parcelable.Creator<SamsungThemeStoreOpenStruct> {
                    override fun createFromParcel(source: Parcel): SamsungThemeStoreOpenStruct =
                            SamsungThemeStoreOpenStruct(source)

                    override fun newArray(size: Int): Array<SamsungThemeStoreOpenStruct?> =
                            arrayOfNulls(size)
                }
    }

    /**
     * Reads must follow writeToParcel's order exactly. Any mismatch shifts every later field.
     */
    private constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readLong(),
            parcel.readString()!!
    )
}
