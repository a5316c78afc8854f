/*
 * Shows a list of LocalStoreItem rows, each with a title, a one-decimal rating, a price or
 * purchased label, and a rounded background image. ListAdapter diffs new lists through
 * diffCallback, matching rows by id and redrawing only when isContentsEqual fails.
 * onCreateViewHolder inflates item_see_all for each holder, and onBindViewHolder hands that holder
 * the item at its position. A holder keeps the last bound item, so a tap on the row or its image
 * can log the click and open DetailsActivity with the image as the shared element.
 */
package de.zaldaria.launcher.ui.store.seeall

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.google.firebase.analytics.FirebaseAnalytics
import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.utils.AnalyticsLogger.logThemeClick
import de.zaldaria.launcher.data.models.LocalStoreItem
import de.zaldaria.launcher.data.models.StoreItem
import de.zaldaria.launcher.ui.details.DetailsActivity
import daldavex.milan.util.price.PriceFormatter

// The views of item_see_all, looked up by id.
private val View.titleText: TextView get() = findViewById(R.id.titleText)
private val View.ratingText: TextView get() = findViewById(R.id.ratingText)
private val View.priceText: TextView get() = findViewById(R.id.priceText)
private val View.bkgImage: ImageView get() = findViewById(R.id.bkgImage)

class StoreItemAdapter(private val layoutInflater: LayoutInflater,
                       private val firebaseAnalytics: FirebaseAnalytics) :
    ListAdapter<LocalStoreItem, StoreItemAdapter.ItemViewHolder>(diffCallback) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(layoutInflater.inflate(R.layout.item_see_all, parent, false), firebaseAnalytics)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // Registered as the click listener of both the row and its image, so either tap reaches
    // onClick.
    class ItemViewHolder(private val view: View, private val firebaseAnalytics: FirebaseAnalytics) : RecyclerView.ViewHolder(view), View.OnClickListener {

        /**
         * Stays null until the first bind, so a click before that does nothing.
         */
        private var item: LocalStoreItem? = null

        init {
            view.setOnClickListener(this)
            itemView.findViewById<ImageView>(R.id.bkgImage).setOnClickListener(this)
        }

        fun bind(model: LocalStoreItem) {
            this.item = model
            itemView.titleText.text = model.name
            // Rounds to one decimal in the default locale, so 4.25 shows as "4.3".
            itemView.ratingText.text = String.format("%.1f", model.rating)

            if (model.purchased) {
                itemView.priceText.text = this@ItemViewHolder.view.context.getString(R.string.Purchased)
            } else {
                // The price is formatted on its own first, then combined with the currency.
                itemView.priceText.text = PriceFormatter.format(model.currency, PriceFormatter.format(model.price))
            }

            // Loaded through the application context, so the request is not bound to the
            // activity's lifecycle; a tenth-size thumbnail and a placeholder show until the full
            // image arrives.
            Glide.with(this@ItemViewHolder.view.context.applicationContext)
                    .load(model.homeScreenImageUrl)
                    .transform(RoundedCorners(this@ItemViewHolder.view.context.resources.getDimensionPixelSize(R.dimen.store_item_image_rounded_corners_radius)))
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.theme_image_placeholder)
                    .into(itemView.bkgImage)


            // Names the image for the shared-element transition that onClick starts with this same
            // view.
            ViewCompat.setTransitionName(itemView.bkgImage, model.toString())
        }

        override fun onClick(v: View?) {
            // Only the three listed types open details; any other type, or a null item, ignores
            // the click.
            when (item?.type) {
                StoreItem.Type.NORMAL,
                StoreItem.Type.ANIMATED,
                StoreItem.Type.PERSONALIZED -> {
                    item?.let {
                        logThemeClick(firebaseAnalytics, it)
                        // Assumes the clicked view's context is an Activity; any other context
                        // fails the cast.
                        DetailsActivity.Extras(it).startActivity(v!!.context as Activity, itemView.bkgImage)
                    }
                }
                else -> {
                }
            }
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<LocalStoreItem>() {
            // Matching ids mean the same row, so DiffUtil can move or update it instead of
            // removing and re-adding it.
            override fun areItemsTheSame(_old: LocalStoreItem, _new: LocalStoreItem): Boolean {
                return _old.id == _new.id
            }

            override fun areContentsTheSame(_old: LocalStoreItem, _new: LocalStoreItem): Boolean {
                return _old.isContentsEqual(_new)
            }
        }
    }
}
