package daldavex.milan.util

import android.os.Parcelable

/**
 * A Parcelable whose contents hold no file descriptors.
 */
interface DefaultParcelable : Parcelable {
    /**
     * 0 means the CONTENTS_FILE_DESCRIPTOR bit is not set. Implementers holding descriptors must
     * override this.
     */
    override fun describeContents(): Int = 0
}
