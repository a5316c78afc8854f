package daldavex.milan.util

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcel helpers for the types Parcel has no plain method for.
 */
object ParcelUtils {

    fun writeBoolean(dest: Parcel, value: Boolean) {
        // 1 for true, 0 for false; readBoolean treats any nonzero Int as true.
        dest.writeInt(if (value) 1 else 0)
    }

    fun readBoolean(source: Parcel): Boolean = source.readInt() != 0

    /** Writes the ordinal as an Int, -1 for null; read it back with readInt and values(). */
    fun writeEnum(dest: Parcel, value: Enum<*>?) {
        // -1 marks null, since ordinals start at 0.
        dest.writeInt(value?.ordinal ?: -1)
    }
}

/**
 * Reads a list written with Parcel.writeTypedList.
 */
fun <T> readParcelableList(source: Parcel, creator: Parcelable.Creator<T>): List<T> =
        source.createTypedArrayList(creator) ?: ArrayList()
