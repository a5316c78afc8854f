/*
 * Gives every item the PaddingDefaults offsets, then adds padding on the leading side of position
 * 0 and on the trailing side of the last position. It uses left and right for horizontal linear
 * lists and top and bottom otherwise.
 */
package daldavex.milan.widget.recycler_view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import daldavex.milan.widget.recycler_view.decoration.PaddingDefaults

/**
 * Puts [padding] px before the first item and after the last one, along the list's orientation.
 */
class EdgePaddingItemDecoration(private val padding: Int, private val defaults: PaddingDefaults) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(defaults.left, defaults.top, defaults.right, defaults.bottom)
        val position = parent.getChildAdapterPosition(view)
        // Views without an adapter position, such as ones being removed, keep only the defaults.
        if (position == RecyclerView.NO_POSITION) return
        // Any layout manager other than a horizontal LinearLayoutManager counts as vertical.
        val horizontal = (parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL
        if (position == 0) {
            if (horizontal) outRect.left += padding else outRect.top += padding
        }
        // This is not an else-if: a one-item list is both first and last, so with padding 8 it
        // gets 8 px at both ends.
        if (position == state.itemCount - 1) {
            if (horizontal) outRect.right += padding else outRect.bottom += padding
        }
    }
}
