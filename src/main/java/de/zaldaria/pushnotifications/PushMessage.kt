/*
 * Holds one message's four optional texts and lets it travel in a Parcel; the private Parcel
 * constructor reads the fields in the same order that writeToParcel writes them, and CREATOR
 * exposes that constructor to Android.
 */
package de.zaldaria.pushnotifications

import android.os.Parcel
import android.os.Parcelable

import daldavex.milan.util.DefaultParcelable

class PushMessage(
    val titleText: String? = "",
    val descriptionText: String? = "",
    val imageUrl: String? = "",
    val actionUrl: String? = "",
) : DefaultParcelable {

    /**
     * Any field written as null comes back as null, so the empty-string defaults only apply to
     * direct construction.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    /**
     * These four writes must stay in the order the Parcel constructor reads them; reordering
     * either side swaps fields on the receiving end.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(titleText)
        dest.writeString(descriptionText)
        dest.writeString(imageUrl)
        dest.writeString(actionUrl)
    }

    /**
     * Two messages are equal when all four fields match, nulls included; hashCode folds the same
     * four fields with multiplier 31 and 0 for null, so equal messages hash alike.
     */
    override fun equals(obj: Any?): Boolean {
        if (obj is PushMessage
            && titleText == obj.titleText
            && descriptionText == obj.descriptionText
            && imageUrl == obj.imageUrl
            && actionUrl == obj.actionUrl
        ) {
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        var result = titleText?.hashCode() ?: 0
        result = 31 * result + (descriptionText?.hashCode() ?: 0)
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (actionUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PushMessageModel(" +
                "titleText=" + titleText +
                ", " +
                "descriptionText=" + descriptionText +
                ", " +
                "imageUrl=" + imageUrl +
                ", " +
                "actionUrl=" + actionUrl +
                ')'
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PushMessage> = object : Parcelable.Creator<PushMessage> {
            override fun createFromParcel(parcel: Parcel) =
                PushMessage(parcel)

            override fun newArray(size: Int) = arrayOfNulls<PushMessage>(size)
        }
    }
}
