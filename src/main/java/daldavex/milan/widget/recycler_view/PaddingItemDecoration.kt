/*
 * Adds a gap between list items by offsetting the leading edge of every item except the first, on
 * top of the PaddingDefaults offsets, so n items get n-1 gaps.
 */
package daldavex.milan.widget.recycler_view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import daldavex.milan.widget.recycler_view.decoration.PaddingDefaults

/**
 * Puts a gap of [padding] px between neighbouring items, along the list's orientation.
 */
class PaddingItemDecoration(private val padding: Int, private val defaults: PaddingDefaults) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(defaults.left, defaults.top, defaults.right, defaults.bottom)
        val position = parent.getChildAdapterPosition(view)
        // Position 0 keeps only the defaults, so with padding 8 the item at position 1 sits 8 px
        // after it. Views without a position also keep the defaults.
        if (position == RecyclerView.NO_POSITION || position == 0) return
        if ((parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL) {
            outRect.left += padding
        } else {
            outRect.top += padding
        }
    }
}
