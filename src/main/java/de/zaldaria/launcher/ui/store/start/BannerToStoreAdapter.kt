/*
 * Shows a list of two kinds of banner rows: action banners, which open a store screen, and banners
 * that open the detail screen of a store item. updateModels replaces the adapter's items, either
 * with animated change notifications or with a full refresh. Each row's holder loads its image
 * with Glide when bound and handles its own clicks. Store item banners log an analytics event and
 * then start the details screen, and their image load is cleared when the row is recycled.
 */
package de.zaldaria.launcher.ui.store.start

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.FirebaseAnalytics
import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.utils.AnalyticsLogger
import de.zaldaria.launcher.data.models.BannerToAction
import de.zaldaria.launcher.data.models.BannerToStoreItem
import de.zaldaria.launcher.data.models.LocalStoreItem
import de.zaldaria.launcher.ui.details.DetailsActivity
import de.zaldaria.launcher.ui.store.StoreActivity
import daldavex.milan.glide.CenterCropViaWidthTransformation
import daldavex.milan.widget.recycler_view.ModelAdapter

class BannerToStoreAdapter(private val layoutInflater: LayoutInflater, private val firebaseAnalytics: FirebaseAnalytics) : ModelAdapter<ModelAdapter.ItemModel>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The featured response's action banners (view type 300) get their own row.
        if (viewType == 300) {
            return ActionViewHolder(layoutInflater.inflate(R.layout.item_banner_to_action, parent, false))
        }
        // Every view type other than 300 gets a store item banner row, whose holder also receives
        // the analytics instance for click logging.
        val view = layoutInflater.inflate(R.layout.item_banner_to_store_item, parent, false)
        return BannerViewHolder(view, firebaseAnalytics)
    }

    /**
     * Only store item banners cancel their image load here, so a reused row does not receive a
     * late image meant for its previous model.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? BannerViewHolder)?.clear()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder type decides the model cast: an action holder expects a BannerToAction and
        // any other holder a BannerToStoreItem, so a mismatch throws ClassCastException.
        if (holder is ActionViewHolder) {
            holder.bind(items[position] as BannerToAction)
            return
        }
        (holder as BannerViewHolder).bind(items[position] as BannerToStoreItem)
    }

    fun updateModels(newModels: List<ModelAdapter.ItemModel>, animate: Boolean) {
        if (animate) {
            // The diff compares this snapshot with newModels; passing true below reports reordered
            // banners as moves instead of removals plus insertions.
            val oldModels = ArrayList(items)
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return oldModels.size
                }

                override fun getNewListSize(): Int {
                    return newModels.size
                }

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val item = newModels[newItemPosition]
                    val oldItem = oldModels[oldItemPosition]
                    // Both the class and the id must match, so a BannerToAction with id 5 and a
                    // BannerToStoreItem with id 5 count as different rows.
                    return item.javaClass == oldItem.javaClass && idOf(item) == idOf(oldItem)
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val item = newModels[newItemPosition]
                    val oldItem = oldModels[oldItemPosition]
                    // Equal models are not rebound, so a changed image URL or title only shows if
                    // it makes the models unequal.
                    return item == oldItem
                }
            }, true)

            diffResult.dispatchUpdatesTo(this)

            items.clear()
            items.addAll(newModels)
        } else {
            items.clear()
            items.addAll(newModels)

            // Without animation, every row is rebound and no move or change animations run.
            notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Any model that is not a BannerToAction is cast to BannerToStoreItem, so any other
         * ItemModel type throws here.
         */
        private fun idOf(model: ModelAdapter.ItemModel): Long =
                if (model is BannerToAction) model.id else (model as BannerToStoreItem).id
    }

    /**
     * A banner that opens a screen of the store instead of an item: LICENSED_PARTNERS opens the
     * official licensed partners.
     */
    class ActionViewHolder(private val view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * Stays null until bind, so a click on an unbound row does nothing.
         */
        private var item: BannerToAction? = null

        init {
            view.setOnClickListener(this)
        }

        fun bind(model: BannerToAction) {
            item = model
            view.findViewById<TextView>(com.android.launcher3.R.id.titleText).text = model.title
            view.findViewById<TextView>(com.android.launcher3.R.id.subtitleText).text = model.subTitle
            // Using the application context ties the load to the application rather than to the
            // hosting activity.
            Glide.with(view.context.applicationContext)
                .load(model.imageUrl)
                .into(view.findViewById<ImageView>(com.android.launcher3.R.id.bannerImage))
        }

        override fun onClick(v: View?) {
            // The row's context must be a StoreActivity, or this cast throws when a partners
            // banner is tapped.
            if (item?.action == BannerToAction.Action.LICENSED_PARTNERS) {
                (view.context as StoreActivity).showPartnersFragment()
            }
        }
    }

    class BannerViewHolder(private val view: View, private val firebaseAnalytics: FirebaseAnalytics) : RecyclerView.ViewHolder(view), View.OnClickListener {

        private val options: MultiTransformation<Bitmap>

        private var item: BannerToStoreItem? = null

        init {
            val cornerRadius = view.context.resources.getDimensionPixelSize(R.dimen.item_banner_to_store_item_image_corner_radius)
            val all = arrayOf<Transformation<Bitmap>>(CenterCropViaWidthTransformation(), RoundedCorners(cornerRadius))
            // The image is first center-cropped by width and only then given rounded corners, so
            // the corners apply to the cropped bitmap.
            options = MultiTransformation<Bitmap>(*all)

            // Only the banner image reacts to taps, not the whole row.
            view.findViewById<ImageView>(com.android.launcher3.R.id.bannerImage).setOnClickListener(this)
        }

        fun bind(model: BannerToStoreItem) {
            item = model

            Glide.with(view.context.applicationContext)
                .load(model.storeItem.bannerImageUrl)
                .apply(RequestOptions.bitmapTransform(options))
                .into(view.findViewById<ImageView>(com.android.launcher3.R.id.bannerImage))

            // The transition name comes from the model's string form, so each bound model gives
            // the image its own name.
            ViewCompat.setTransitionName(view.findViewById<ImageView>(com.android.launcher3.R.id.bannerImage), model.toString())
        }

        fun clear() {
            Glide.with(view.context.applicationContext)
                .clear(view.findViewById<ImageView>(com.android.launcher3.R.id.bannerImage))
        }

        override fun onClick(view: View?) {
            // Throws if the image is tapped before bind has set item.
            val localStoreItem = LocalStoreItem(item!!.storeItem, -1L)
            AnalyticsLogger.logThemeClick(firebaseAnalytics, localStoreItem)

            // The view passed in here is the tapped image, and its context must be an Activity to
            // start the details screen.
            DetailsActivity.Extras(LocalStoreItem(item!!.storeItem, -1L)).startActivity(view!!.context as Activity)
        }
    }
}
