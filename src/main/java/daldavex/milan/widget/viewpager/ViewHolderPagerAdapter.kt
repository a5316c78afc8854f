package daldavex.milan.widget.viewpager

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * A PagerAdapter over a fixed list of models: each page's view is created, bound through a
 * view holder and added to the pager.
 */
abstract class ViewHolderPagerAdapter<M, VH : ViewHolderPagerAdapter.ViewHolder<M>>(private val data: List<M>) : PagerAdapter() {

    abstract fun createView(position: Int, pager: ViewPager): View

    abstract fun createViewHolder(view: View, position: Int): VH

    fun getItem(position: Int): M = data[position]

    override fun getCount(): Int = data.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The cast fails for any container other than a ViewPager.
        val view = createView(position, container as ViewPager)
        // The holder is not kept; only the view is returned as the page's key.
        createViewHolder(view, position).bind(getItem(position))
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }

    /**
     * The page key is the view itself, matching what instantiateItem returns.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    abstract class ViewHolder<M>(val view: View) {
        abstract fun bind(model: M)
    }
}
