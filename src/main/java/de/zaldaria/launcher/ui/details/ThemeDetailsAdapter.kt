/*
 * Shows a list of LocalStoreItem entries as rounded preview images that open a details screen when
 * tapped. The ListAdapter base uses DIFF_CALLBACK to work out list changes: rows match by id and
 * are redrawn only when isContentsEqual says their contents differ. onCreateViewHolder inflates a
 * row and onBindViewHolder hands its item to ThemeViewHolder. The holder loads the image with
 * Glide and stores the item, so the single click handler set in init acts on whatever item the row
 * shows at that moment.
 */
package de.zaldaria.launcher.ui.details

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.data.models.LocalStoreItem
import de.zaldaria.launcher.data.models.StoreItem

class ThemeDetailsAdapter(
		private val layoutInflater: LayoutInflater
) : ListAdapter<LocalStoreItem, ThemeDetailsAdapter.ThemeViewHolder>(DIFF_CALLBACK) {
	
	override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
		val model = getItem(position)
		holder.bind(model)
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
		val view = layoutInflater.inflate(
				R.layout.item_theme_on_theme_details,
				parent,
				false
		)
		return ThemeViewHolder(view)
	}
	
	class ThemeViewHolder(
			private val view: View
	) : RecyclerView.ViewHolder(view), View.OnClickListener {
		
		/**
		 * Stays null until the first bind; a click before then falls to the empty else branch.
		 */
		private var item: LocalStoreItem? = null
		
		fun bind(model: LocalStoreItem) {
			item = model
			
			val context = view.context
			val requestBuilder = Glide.with(context.applicationContext)
					.load(model.homeScreenImageUrl)
					.placeholder(R.drawable.theme_image_placeholder)
			
			// The corner radius is read from resources, so it is in pixels for this device's
			// density.
			val cornersRadius = context.resources.getDimensionPixelSize(R.dimen.store_item_image_rounded_corners_radius)
			requestBuilder.transform(RoundedCorners(cornersRadius))
					.into(view.findViewById<ImageView>(R.id.bkgImage))
			// The shared-element transition name is the model's toString(), so the screen it opens
			// must use the same string to pair the views.
			ViewCompat.setTransitionName(view.findViewById<ImageView>(R.id.bkgImage), model.toString())
		}
		
		override fun onClick(v: View?) {
			// Only the NORMAL, ANIMATED and PERSONALIZED types start the details activity; any
			// other type, or a null item, does nothing.
			when(item?.type) {
				StoreItem.Type.NORMAL,
				StoreItem.Type.ANIMATED,
				StoreItem.Type.PERSONALIZED -> DetailsActivity.Extras(item!!).startActivity(v!!.context as Activity)
				else -> {}
			}
		}
		
		init {
			view.setOnClickListener(this)
			
			// The root and the image both send their taps to the same onClick.
			view.findViewById<ImageView>(R.id.bkgImage).setOnClickListener(this)
		}
	}
	
	companion object {
		private val DIFF_CALLBACK = object: DiffUtil.ItemCallback<LocalStoreItem>() {
			override fun areItemsTheSame(_old: LocalStoreItem, _new: LocalStoreItem): Boolean {
				return _old.id == _new.id
			}
	
			// Called only for pairs that areItemsTheSame already matched by id.
			override fun areContentsTheSame(_old: LocalStoreItem, _new: LocalStoreItem): Boolean {
				return _old.isContentsEqual(_new)
			}
		}
	}
}
