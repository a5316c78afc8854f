package daldavex.milan.widget.viewpager

import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * The form of [ViewHolderPagerAdapter] whose page views come from [createItemView] and whose view
 * holders reach their page as [ViewHolder.itemView].
 */
abstract class ViewPagerItemAdapter<M>(data: List<M>) :
    ViewHolderPagerAdapter<M, ViewHolderPagerAdapter.ViewHolder<M>>(data) {

    abstract fun createItemView(position: Int, pager: ViewPager): View

    /**
     * createView always delegates here, so subclasses supply each page only through
     * createItemView; overriding createView would bypass it.
     */
    override fun createView(position: Int, pager: ViewPager): View = createItemView(position, pager)

    abstract class ViewHolder<M>(val itemView: View) : ViewHolderPagerAdapter.ViewHolder<M>(itemView)
}
