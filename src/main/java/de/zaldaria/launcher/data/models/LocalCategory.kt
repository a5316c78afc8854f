/*
 * Carries a cached category's id and name through a Parcel, written and read back in that order.
 */
package de.zaldaria.launcher.data.models

import android.os.Parcel
import android.os.Parcelable

import daldavex.milan.util.DefaultParcelable

/**
 * A category row of the local cache (id and name, without items).
 */
data class LocalCategory(
    var id: Long = -1,
    var name: String = ""
) : DefaultParcelable {

    /**
     * Must read in writeToParcel's order; the !! throws on a null string, which never gets written
     * because name is non-null.
     */
    private constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readString()!!)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocalCategory> = object : Parcelable.Creator<LocalCategory> {
            override fun createFromParcel(source: Parcel): LocalCategory = LocalCategory(source)

            override fun newArray(size: Int): Array<LocalCategory?> = arrayOfNulls(size)
        }
    }
}
