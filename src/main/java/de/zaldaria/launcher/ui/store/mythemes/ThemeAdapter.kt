/*
 * Shows themes in a RecyclerView, each as a pair of a ThemeState and a LocalStoreItem. ListAdapter
 * diffs every submitted list with diffCallback, which matches rows by item id and rebinds a row
 * when its state or item contents change. Each holder sets the title and sets the button's label
 * and enabled flag from the status. It loads a preview image with Glide and gives the image a
 * transition name. A tap anywhere in the row logs the click and opens DetailsActivity, with the
 * image passed along, but only for the supported theme types.
 */
package de.zaldaria.launcher.ui.store.mythemes

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.utils.AnalyticsLogger
import de.zaldaria.launcher.data.models.LocalStoreItem
import de.zaldaria.launcher.data.models.StoreItem
import de.zaldaria.launcher.data.models.ThemeState
import de.zaldaria.launcher.ui.details.DetailsActivity

class ThemeAdapter(
    private val layoutInflater: LayoutInflater,
    private val firebaseAnalytics: FirebaseAnalytics
) : ListAdapter<Pair<ThemeState, LocalStoreItem>, ThemeAdapter.ThemeViewHolder>(diffCallback) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
        return createThemeHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        bindThemeHolder(holder, position)
    }

    /**
     * viewType is not used, because every row inflates the same layout.
     */
    fun createThemeHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
        val theme = layoutInflater.inflate(R.layout.item_downloaded_theme, parent, false)
        return ThemeViewHolder(theme, firebaseAnalytics)
    }

    fun bindThemeHolder(holder: ThemeViewHolder, position: Int) {
        val itemCurrent = getItem(position)
        holder.bind(itemCurrent)
    }

    class ThemeViewHolder(
        private val view: View,
        private val analytics: FirebaseAnalytics
    ) : RecyclerView.ViewHolder(view), View.OnClickListener {
        /**
         * This keeps the last bound pair so that onClick knows which theme was tapped. It is null
         * until the first bind, and onClick returns early in that case.
         */
        private var item: Pair<ThemeState, LocalStoreItem>? = null
        private val title: TextView = view.findViewById(com.android.launcher3.R.id.titleText)
        private val bkgImage: ImageView = view.findViewById(com.android.launcher3.R.id.bkgImage)
        private val actionButton: Button = view.findViewById(com.android.launcher3.R.id.applyButton)

        /**
         * All three views share one handler, so tapping the action button does the same as tapping
         * the row: it opens the details screen.
         */
        init {
            view.setOnClickListener(this)
            bkgImage.setOnClickListener(this)
            actionButton.setOnClickListener(this)
        }

        fun bind(model: Pair<ThemeState, LocalStoreItem>) {
            item = model

            title.text = model.second.name

            // The status picks the label and whether the button is enabled. For example,
            // DOWNLOADING disables it and shows the Downloading string, while NOT_DOWNLOADED
            // enables it with the Download string.
            actionButton.apply {
                if (model.first.status == ThemeState.Status.APPLIED) {
                    isEnabled = false
                    text = view.context.getString(R.string.Applied)
                } else if (model.first.status == ThemeState.Status.DOWNLOADED) {
                    isEnabled = true
                    text = view.context.getString(R.string.Apply)
                } else if (model.first.status == ThemeState.Status.DOWNLOADING) {
                    isEnabled = false
                    text = view.context.getString(R.string.Downloading)
                } else if (model.first.status == ThemeState.Status.NOT_DOWNLOADED) {
                   isEnabled = true
                   text = view.context.getString(R.string.Download)
               }


            }
            // Glide loads with the application context. It shows the placeholder, then a thumbnail
            // at 0.1 of full size, then the full home-screen image.
            Glide.with(view.context.applicationContext)
                .load(model.second.homeScreenImageUrl)
                .thumbnail(0.1f)
                .placeholder(R.drawable.theme_image_placeholder)
                .into(bkgImage)

            // The transition name is derived from the pair's string form, so each row's image gets
            // a name tied to its content. The image is later handed to extras.startActivity.
            ViewCompat.setTransitionName(bkgImage, model.toString())
        }

        override fun onClick(v: View?) {
            val item = item ?: return
            // Only the NORMAL, ANIMATED and PERSONALIZED types open details. Taps on any other
            // type do nothing.
            if (item.second.type == StoreItem.Type.NORMAL ||
                item.second.type == StoreItem.Type.ANIMATED ||
                item.second.type == StoreItem.Type.PERSONALIZED
            ) {
                AnalyticsLogger.logThemeClick(analytics, item.second)
                val extras = DetailsActivity.Extras(item.second)
                // This cast requires the row's context to be an Activity, which depends on the
                // context the adapter's layoutInflater was created from.
                val context = v!!.context as Activity
                extras.startActivity(context, bkgImage)
            }
        }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<Pair<ThemeState, LocalStoreItem>>() {
            // Rows count as the same item when the LocalStoreItem ids match, even if the
            // ThemeState differs.
            override fun areItemsTheSame(oldItem: Pair<ThemeState, LocalStoreItem>, newItem: Pair<ThemeState, LocalStoreItem>): Boolean {
                return oldItem.second.id == newItem.second.id
            }

            // Both halves are compared, so a status change alone, such as DOWNLOADING to
            // DOWNLOADED for the same id, triggers a rebind.
            override fun areContentsTheSame(oldItem: Pair<ThemeState, LocalStoreItem>, newItem: Pair<ThemeState, LocalStoreItem>): Boolean {
                return newItem.first.isContentsEqual(oldItem.first) &&
                        newItem.second.isContentsEqual(oldItem.second)
            }
        }
    }
}
