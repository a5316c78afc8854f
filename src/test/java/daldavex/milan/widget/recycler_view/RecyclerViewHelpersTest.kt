/*
 * Robolectric tests that lay out a real RecyclerView at exactly 400×400 px and read back the
 * decoration offsets its layout manager recorded. Items are 100 px tall. In a grid they match the
 * cell width, so equal columns can be checked; otherwise they are 100 px wide. A last test scrolls
 * a list and checks the positions a scroll listener reports.
 */
package daldavex.milan.widget.recycler_view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import daldavex.milan.widget.recycler_view.decoration.PaddingDefaults
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecyclerViewHelpersTest {

    private val context = RuntimeEnvironment.getApplication()

    private fun list(manager: RecyclerView.LayoutManager, items: Int, vararg decorations: RecyclerView.ItemDecoration) =
        RecyclerView(context).apply {
            layoutManager = manager
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = items
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(context).apply {
                        layoutParams = RecyclerView.LayoutParams(
                            if (manager is GridLayoutManager) ViewGroup.LayoutParams.MATCH_PARENT else 100, 100)
                    }) {}
            }
            decorations.forEach { addItemDecoration(it) }
            // Measuring and laying out here creates the children; without it, findViewByPosition
            // finds nothing and offsets fails.
            measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
            layout(0, 0, 400, 400)
        }

    /** [left, top, right, bottom] offsets the decorations gave the item at [position]. */
    private fun RecyclerView.offsets(position: Int): List<Int> {
        val lm = layoutManager!!
        val child = lm.findViewByPosition(position)!!
        return listOf(lm.getLeftDecorationWidth(child), lm.getTopDecorationHeight(child),
            lm.getRightDecorationWidth(child), lm.getBottomDecorationHeight(child))
    }

    /** The see-all and my-themes grids: 2 columns of equal width, edge gaps outside, between gaps inside. */
    @Test
    fun gridDecorationSpacesCellsAndKeepsColumnsEqual() {
        val grid = GridLayoutManager(context, 2)
        val view = list(grid, 5, GridItemDecoration(grid, 8, 16))

        // Spacing 8 is split 4 and 4 between the columns, and the edges get 16. Each row after the
        // first gets 8 on top. Only the last row, item 4 alone, gets 16 at the bottom.
        assertEquals(listOf(16, 16, 4, 0), view.offsets(0))
        assertEquals(listOf(4, 16, 16, 0), view.offsets(1))
        assertEquals(listOf(16, 8, 4, 0), view.offsets(2))
        assertEquals(listOf(16, 8, 4, 16), view.offsets(4))
        // Both columns lose 20 px (16 + 4) of their 200 px spans, so each cell is 180 px wide.
        assertEquals(view.getChildAt(0).width, view.getChildAt(1).width)
    }

    /** The details screen's horizontal list of similar themes carries both decorations. */
    @Test
    fun edgeAndBetweenPaddingFollowTheListOrientation() {
        val none = PaddingDefaults.defaultPadding()
        val row = list(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false), 3,
            EdgePaddingItemDecoration(16, none), PaddingItemDecoration(8, none))
        // Each item is 100 px wide, and 16 + 100 + 8 + 100 + 8 + 100 + 16 = 348 px fits in 400, so
        // all three are laid out. The between gap sits left of every item but the first.
        assertEquals(listOf(16, 0, 0, 0), row.offsets(0))
        assertEquals(listOf(8, 0, 0, 0), row.offsets(1))
        assertEquals(listOf(8, 0, 16, 0), row.offsets(2))

        // The partners list is vertical.
        val column = list(LinearLayoutManager(context), 2, EdgePaddingItemDecoration(16, none))
        // Vertically, the edge padding moves to the top of the first item and the bottom of the
        // last.
        assertEquals(listOf(0, 16, 0, 0), column.offsets(0))
        assertEquals(listOf(0, 0, 0, 16), column.offsets(1))
    }

    /** Paging (SeeAllFragment) asks for the next page when the last visible position is the last item. */
    @Test
    fun scrollListenerReportsTheVisiblePositions() {
        val manager = LinearLayoutManager(context)
        val view = list(manager, 10)
        var reported = emptyList<Int>()
        view.addOnScrollListener(object : ScrollPositionListener(manager, view.adapter!!) {
            override fun onPositionsChanged(firstVisible: Int, lastVisible: Int, firstCompletelyVisible: Int,
                                            lastCompletelyVisible: Int, itemCount: Int, lastVisibleBottom: Int) {
                reported = listOf(firstVisible, lastVisible, firstCompletelyVisible, lastCompletelyVisible, itemCount, lastVisibleBottom)
            }
        })

        // With 100 px items, scrolling 550 px shows 550 to 950: item 5 partly, 6 to 8 whole, and
        // item 9 partly, with its bottom at 1000 − 550 = 450 px.
        view.scrollBy(0, 550)

        assertEquals(listOf(5, 9, 6, 8, 10, 450), reported)
    }
}
