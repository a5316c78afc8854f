package daldavex.milan.widget.recycler_view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the cells of a vertical grid: [betweenPadding] px between cells, [edgePadding] px
 * between the outer cells and the grid's edges. Every column ends up the same width.
 */
class GridItemDecoration(private val layoutManager: GridLayoutManager,
                         private val betweenPadding: Int,
                         private val edgePadding: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 0)
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val spans = layoutManager.spanCount
        val lookup = layoutManager.spanSizeLookup
        val column = lookup.getSpanIndex(position, spans)
        val lastColumn = column + lookup.getSpanSize(position) - 1
        // All spacing across a row, shared out so that each column loses the same width.
        val total = 2 * edgePadding + (spans - 1) * betweenPadding
        // Example with 3 spans, edge 16 and between 8: total is 48, lefts are 16, 8, 0 and rights
        // 0, 8, 16. Each column loses 16.
        outRect.left = edgePadding + column * betweenPadding - column * total / spans
        outRect.right = (lastColumn + 1) * total / spans - edgePadding - lastColumn * betweenPadding
        val row = lookup.getSpanGroupIndex(position, spans)
        // The row of the last item is the last row; its cells get the bottom edge.
        val lastRow = lookup.getSpanGroupIndex(state.itemCount - 1, spans)
        // Rows after the first take the gap as their top offset, so no row needs a bottom gap.
        outRect.top = if (row == 0) edgePadding else betweenPadding
        outRect.bottom = if (row == lastRow) edgePadding else 0
    }
}
