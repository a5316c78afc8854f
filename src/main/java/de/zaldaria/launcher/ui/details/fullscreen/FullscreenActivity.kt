package de.zaldaria.launcher.ui.details.fullscreen

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.github.piasy.biv.BigImageViewer
import com.github.piasy.biv.indicator.progresspie.ProgressPieIndicator
import com.github.piasy.biv.loader.glide.GlideImageLoader
import com.github.piasy.biv.view.BigImageView
import de.zaldaria.android10.fast.and.furious.theme.store.R
import daldavex.milan.navigation.activity.ActivityExtras

/**
 * Full-screen image activity that shows and hides the system UI (i.e.
 * status bar and navigation/system bar) with user interaction.
 */
class FullscreenActivity : AppCompatActivity() {
	
	/**
	 * Throws if the intent has no image URL, so start this activity only through
	 * Extras.createIntent.
	 */
	private val extras: Extras by lazy {
		Extras(intent.getStringExtra(IMAGE_URL_EXTRAS_KEY)!!)
	}
	
	private val hideHandler = Handler()
	/**
	 * Sets immersive-sticky fullscreen on the image view, hiding the status and navigation bars.
	 */
	private val hideRunnable = Runnable {
		// Delayed removal of status and navigation bar
		findViewById<BigImageView>(R.id.bigImageView)
				.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE or
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
						View.SYSTEM_UI_FLAG_FULLSCREEN or
						View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
						View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
						View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
	}
	private val showRunnable = Runnable {
		// Delayed display of UI elements
		supportActionBar?.show()
	}
	private var visible: Boolean = false
	private val delayedHideRunnable = Runnable { hide() }
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		
		// Must run before setContentView, because BigImageView needs an image loader when the
		// layout is inflated.
		BigImageViewer.initialize(GlideImageLoader.with(applicationContext))
		
		setContentView(R.layout.activity_fullscreen)
		
		supportActionBar?.setDisplayHomeAsUpEnabled(true)
		
		// The action bar starts visible, so the first toggle or delayed hide hides it.
		visible = true
		
		findViewById<BigImageView>(R.id.bigImageView).transitionName = ActivityExtras.getTransitionName(intent)
		findViewById<BigImageView>(R.id.bigImageView).setInitScaleType(BigImageView.INIT_SCALE_TYPE_CENTER_INSIDE)
		
		// Set up the user interaction to manually show or hide the system UI.
		findViewById<BigImageView>(R.id.bigImageView).setOnClickListener { toggle() }
		
		findViewById<BigImageView>(R.id.bigImageView).setProgressIndicator(ProgressPieIndicator())
		findViewById<BigImageView>(R.id.bigImageView)
			.showImage(Uri.parse(extras.imageUrl))
	}
	
	override fun onPostCreate(savedInstanceState: Bundle?) {
		super.onPostCreate(savedInstanceState)

		// Trigger the initial hide() shortly after the activity has been
		// created.
		delayedHide(100)
	}
	
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when(item.itemId) {
			android.R.id.home -> {
				// As the task root, default handling runs; otherwise Up acts as Back so the
				// previous screen and shared transition come back.
				if(isTaskRoot) {
					return super.onOptionsItemSelected(item)
				} else {
					onBackPressed()
					return true
				}
			}
			
			else -> return super.onOptionsItemSelected(item)
		}
	}
	
	private fun toggle() {
		if(visible) {
			hide()
		} else {
			show()
		}
	}
	
	private fun hide() {
		// Hide UI first
		supportActionBar?.hide()
		visible = false
		
		// Schedule a runnable to remove the status and navigation bar after a delay
		hideHandler.removeCallbacks(showRunnable)
		hideHandler.postDelayed(hideRunnable, UI_ANIMATION_DELAY.toLong())
	}
	
	@SuppressLint("InlinedApi")
	private fun show() {
		// Show the system bar
		findViewById<BigImageView>(R.id.bigImageView).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
				View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
		visible = true
		
		// Schedule a runnable to display UI elements after a delay
		hideHandler.removeCallbacks(hideRunnable)
		hideHandler.postDelayed(showRunnable, UI_ANIMATION_DELAY.toLong())
	}
	
	/**
	 * Schedules a call to hide() in [delayMillis] milliseconds, canceling any
	 * previously scheduled calls.
	 */
	private fun delayedHide(delayMillis: Int) {
		// Removing first means repeated calls leave only one pending hide.
		hideHandler.removeCallbacks(delayedHideRunnable)
		hideHandler.postDelayed(delayedHideRunnable, delayMillis.toLong())
	}
	
	data class Extras(
		val imageUrl: String
	): ActivityExtras {
		/**
		 * Only the URL goes into the intent; the transition name is read separately through
		 * ActivityExtras.
		 */
		override fun createIntent(context: Context): Intent {
			val intent = Intent(context, FullscreenActivity::class.java)
			intent.putExtra(IMAGE_URL_EXTRAS_KEY, imageUrl)
			
			return intent
		}
	}
	
	companion object {
		private const val IMAGE_URL_EXTRAS_KEY = "imageUrlExtra"
		
		/**
		 * Auto-hide flag; not read anywhere.
		 */
		private const val AUTO_HIDE = true
		
		/**
		 * Auto-hide delay in milliseconds; not read anywhere.
		 */
		private const val AUTO_HIDE_DELAY_MILLIS = 3000
		
		/**
		 * Delay in milliseconds between action bar and system bar changes.
		 */
		private val UI_ANIMATION_DELAY = 300
	}
}
