package daldavex.milan.widget.recycler_view

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Reports, after each scroll, which adapter positions the list shows, so that paging code can
 * tell when the end of the loaded items is reached.
 */
abstract class ScrollPositionListener(private val layoutManager: LinearLayoutManager,
                                      private val adapter: RecyclerView.Adapter<*>) : RecyclerView.OnScrollListener() {

    /**
     * @param firstVisible first (partly) visible position
     * @param lastVisible last (partly) visible position
     * @param firstCompletelyVisible first completely visible position
     * @param lastCompletelyVisible last completely visible position
     * @param itemCount the adapter's item count
     * @param lastVisibleBottom bottom edge (px) of the last visible item's view, 0 if none
     */
    abstract fun onPositionsChanged(firstVisible: Int, lastVisible: Int, firstCompletelyVisible: Int,
                                    lastCompletelyVisible: Int, itemCount: Int, lastVisibleBottom: Int)

    /**
     * RecyclerView also calls this after layout changes with dx and dy 0. Subclasses must
     * therefore tolerate repeated calls with unchanged positions.
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Read once so the bottom edge below belongs to the same position. On an empty list it is
        // NO_POSITION (-1), findViewByPosition gives null, and the bottom is 0.
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        onPositionsChanged(
                layoutManager.findFirstVisibleItemPosition(),
                lastVisible,
                layoutManager.findFirstCompletelyVisibleItemPosition(),
                layoutManager.findLastCompletelyVisibleItemPosition(),
                adapter.itemCount,
                layoutManager.findViewByPosition(lastVisible)?.bottom ?: 0)
    }
}
