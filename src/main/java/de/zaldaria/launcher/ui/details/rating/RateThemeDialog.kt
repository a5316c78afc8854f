/*
 * A dialog with a rating bar, preset to a given rating, and give-rating and cancel buttons that
 * report back through RateThemeListener. It is built only through create, which rejects a null
 * context or listener and applies a dialog style. onCreate sets the layout, onStart fills in the
 * rating and attaches the click handler, and onClick runs the button action inside a subscription
 * to ViewUtils.debounceOnClicks.
 */
package de.zaldaria.launcher.ui.details.rating

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.RatingBar
import android.widget.TextView
import de.zaldaria.android10.fast.and.furious.theme.store.R
import io.reactivex.android.schedulers.AndroidSchedulers
import daldavex.milan.util.ViewUtils

@SuppressLint("ResourceType")
class RateThemeDialog private constructor(
		context: Context,
		theme: Int,
		private val rating: Int,
		private val listener: RateThemeListener?
) : Dialog(context, theme), View.OnClickListener {
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE)
		
		setCanceledOnTouchOutside(true)
		setCancelable(true)
		
		setContentView(R.layout.dialog_rate_theme)
	}
	
	override fun onStart() {
		super.onStart()
		
		// onStart runs every time the dialog is shown, so the bar resets to the constructor rating
		// on each show.
		findViewById<RatingBar>(R.id.ratingBar).rating = rating.toFloat()
		findViewById<TextView>(R.id.giveRatingButton).setOnClickListener(this)
		findViewById<TextView>(R.id.cancelButton).setOnClickListener(this)
	}
	
	override fun onClick(view: View) {
		ViewUtils.debounceOnClicks(view)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(AndroidSchedulers.mainThread())
				.subscribe {
					// Compares the clicked view with each button; views that are neither are
					// ignored.
					when(view) {
						findViewById<TextView>(R.id.giveRatingButton) -> {
							if (listener != null) {
								// The rating is read when the button is pressed and truncated, so
								// 3.5 becomes 3.
								val rating = findViewById<RatingBar>(R.id.ratingBar)
										.rating
										.toInt()
								// The dialog does not dismiss itself; the listener gets the dialog
								// so it can do that.
								listener.onRate(this, rating)
							}
						}
						
						findViewById<TextView>(R.id.cancelButton) -> {
							listener?.onCancel(this)
						}
					}
				}
	}
	
	
	interface RateThemeListener {
		fun onCancel(dialog: RateThemeDialog)
		fun onRate(dialog: RateThemeDialog, rating: Int)
	}
	
	companion object {
		
		fun create(context: Context?, rating: Int, listener: RateThemeListener?): RateThemeDialog {
			if (context == null) {
				throw NullPointerException("Context can't be null.")
			}
			if (listener == null) {
				throw NullPointerException("OnClickListener can't be null.")
			}
			return RateThemeDialog(
					context,
					R.style.ThemeStoreAppTheme_Dialog,
					rating,
					listener
			)
		}
	}
}
