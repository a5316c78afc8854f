/*
 * Shows a RecyclerView list that mixes a caption row with partner rows, where each ItemModel's
 * type code (100 for CaptionItem, 200 for PartnerItem) picks the layout and view holder.
 * onBindViewHolder casts the item at a position to the class that matches its holder. updateModels
 * replaces the whole item list, either animated through a DiffUtil pass or with a full refresh.
 * Partner rows load their banner with Glide, and a tap on the banner or the show-all button logs
 * an analytics event and posts a PartnerItemClickEvent on the EventBus.
 */
package de.zaldaria.launcher.ui.store.officiallicensedpartners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics

import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.utils.AnalyticsLogger
import de.zaldaria.launcher.data.models.PartnerStruct
import daldavex.milan.eventbus.EventBus
import daldavex.milan.widget.recycler_view.ModelAdapter
import daldavex.milan.widget.recycler_view.ModelAdapter.ItemModel

// The views of item_official_licensed_partner, looked up by id.
private val View.showAllButton: View get() = findViewById(R.id.showAllButton)
/**
 * Each of these getters calls findViewById on every access, so nothing is cached between calls.
 */
private val View.bannerImageView: ImageView get() = findViewById(R.id.bannerImageView)
private val View.titleText: TextView get() = findViewById(R.id.titleText)
private val View.subtitleText: TextView get() = findViewById(R.id.subtitleText)

@Suppress("UNCHECKED_CAST")
class PartnersRecyclerAdapter(private val layoutInflater: LayoutInflater, private val eventBus: EventBus, private val firebaseAnalytics: FirebaseAnalytics) : ModelAdapter<ItemModel>() {

    // The type codes here must match getItemType of CaptionItem (100) and PartnerItem (200); any
    // other code throws.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = when (viewType) {
            100 -> layoutInflater.inflate(R.layout.item_official_licensed_partner_caption, parent, false).let { view ->
                CaptionViewHolder(view)
            }
            200 -> layoutInflater.inflate(R.layout.item_official_licensed_partner, parent, false).let { view ->
                PartnerViewHolder(view, eventBus, firebaseAnalytics)
            }
            else -> throw IllegalStateException("Cannot find a ViewHolder to inflate for View with type $viewType.")
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder was built from this item's own type code, so the cast matches the class only
        // while type codes and classes stay paired.
        if (holder is CaptionViewHolder) {
            holder.bind(items[position] as CaptionItem)
        } else if (holder is PartnerViewHolder) {
            holder.bind(items[position] as PartnerItem)
        }
    }

    fun updateModels(newModels: List<ItemModel>, animate: Boolean) {
        if (animate) {
            // The old list is copied first because the DiffUtil callback reads old positions while
            // this.items is about to be replaced.
            val oldModels = ArrayList<ItemModel>(this.items)

            // The true argument asks DiffUtil to detect moved rows as well.
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return oldModels.size
                }

                override fun getNewListSize(): Int {
                    return newModels.size
                }

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val newModel = newModels[newItemPosition]
                    val oldModel = oldModels[oldItemPosition]

                    // Items of different classes never match, so the PartnerItem casts below only
                    // run when both items are PartnerItems.
                    if (newModel.javaClass != oldModel.javaClass) {
                        return false
                    }

                    // Any caption matches any other caption, so an unchanged caption row is kept
                    // in place rather than removed and re-added.
                    if (newModel is CaptionItem) {
                        return true
                    } else if (newModel is PartnerItem) {
                        return newModel.isSameItem(oldModel as PartnerItem)
                    }
                    return false
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val newModel = newModels[newItemPosition]
                    val oldModel = oldModels[oldItemPosition]

                    if (newModel.javaClass != oldModel.javaClass) {
                        return false
                    }

                    if (newModel is CaptionItem) {
                        return true
                    } else if (newModel is PartnerItem) {
                        // A false result from isContentsEqual makes the row rebind while keeping
                        // its position.
                        return newModel.hasSameContents(oldModel as PartnerItem)
                    }

                    return false
                }
            }, true).dispatchUpdatesTo(this)

            // The list is swapped in the same call as the dispatch, so the next layout pass binds
            // against the new items.
            this.items.clear()
            this.items.addAll(newModels)
        } else {
            this.items.clear()
            this.items.addAll(newModels)
            // Without animation every row is rebound and no change animations run.
            notifyDataSetChanged()
        }
    }

    class CaptionViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Nothing is bound; the caption layout is static.
         */
        fun bind(model: CaptionItem) {

        }
    }

    class CaptionItem : ItemModel {
        override fun getItemType(): Int {
            return 100
        }
    }

    class PartnerViewHolder(private val view: View, private val eventBus: EventBus, private val firebaseAnalytics: FirebaseAnalytics) : RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * Stays null until the first bind, and onClick ignores taps until then.
         */
        private var model: PartnerItem? = null

        /**
         * Listeners are attached once per holder rather than on each bind; both views share the
         * same handler.
         */
        init {
            view.showAllButton.setOnClickListener(this)
            view.bannerImageView.setOnClickListener(this)
        }

        fun bind(model: PartnerItem) {
            this.model = model
            view.titleText.text = model.data.name
            view.subtitleText.text = model.data.motto

            // Glide is given the application context, so the load is not tied to an activity
            // lifecycle; the placeholder shows until the image arrives.
            Glide.with(view.context.applicationContext).load(model.data.imageUrl).placeholder(R.drawable.item_licensed_partner_bkg_placeholder).into(view.bannerImageView)
        }

        /**
         * The clicked view is not checked, so the banner and the show-all button produce the same
         * log entry and event.
         */
        override fun onClick(view: View) {
            model?.let {
                AnalyticsLogger.logPartnerClick(firebaseAnalytics, it.data)
                eventBus.post(PartnerItemClickEvent(it))
            }
        }
    }

    class PartnerItem(val data: PartnerStruct) : ItemModel {
        override fun getItemType(): Int = 200

        /**
         * Identity is the partner id alone, so two items with id 7 but different names count as
         * the same row with changed contents.
         */
        fun isSameItem(other: PartnerItem): Boolean {
            return data.id == other.data.id
        }

        fun hasSameContents(other: PartnerItem): Boolean {
            return data.isContentsEqual(other.data)
        }

    }

    // Carries the whole PartnerItem, so subscribers can read its PartnerStruct.
    data class PartnerItemClickEvent(val data: PartnerItem)

    companion object
}
