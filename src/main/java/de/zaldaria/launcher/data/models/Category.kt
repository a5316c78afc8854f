package de.zaldaria.launcher.data.models

import android.os.Parcel
import android.os.Parcelable

import daldavex.milan.util.CollectionUtils
import daldavex.milan.util.DefaultParcelable
import daldavex.milan.util.readParcelableList

/**
 * A category of store [items].
 */
data class Category(
    /**
     * Returns the [id] of the category.
     */
    var id: Long = -1,
    /**
     * Returns the [name] of the category.
     */
    var name: String = "",
    /**
     * Returns the [items] of the category.
     */
    var items: List<StoreItem> = emptyList()
) : DefaultParcelable {

    /**
     * Reads fields in the same order writeToParcel writes them: id, name, items.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString()!!,
        readParcelableList(parcel, StoreItem.CREATOR)
    )

    /**
     * Keep this order in step with the Parcel constructor, or fields get read into the wrong
     * slots.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(name)
        // Typed list without class names; reading it back relies on StoreItem.CREATOR.
        dest.writeTypedList(items)
    }

    /**
     * Returns whether the other [Category]'s contents are equal to each other.
     *
     * @param other the other [Category] to compare with.
     */
    @Suppress("UNUSED")
    fun isContentsEqual(other: Category): Boolean {
        // Both lists must hold matching items, each checked with isContentsEqual.
        when {
            id != other.id ->
                return false
            name != other.name ->
                return false
            // The comparator returns 0 for equal contents and -1 otherwise; it gives no ordering,
            // only an equality test.
            !CollectionUtils.areContentsEqual(items, other.items,
                Comparator<StoreItem> { o1, o2 -> if (o1.isContentsEqual(o2)) 0 else -1 }) ->
                return false
            else -> return true
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Parcelable needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Category> = object : Parcelable.Creator<Category> {
            override fun createFromParcel(source: Parcel): Category = Category(source)

            override fun newArray(size: Int): Array<Category?> = arrayOfNulls(size)
        }
    }
}
