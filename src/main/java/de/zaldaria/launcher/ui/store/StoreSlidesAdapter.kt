/*
 * Builds the store's bottom sheet pages from a list of layout ids and routes their button taps
 * onto an EventBus. createView inflates each Item's layout, and SlideViewHolder.bind then attaches
 * listeners chosen by that layout id. A tap first plays ClickAnimation and then posts a
 * SlideButtonClickEvent naming the button, so screen logic lives with the bus subscriber and not
 * here. On slide 1, two substrings of the body text become links to the terms and data privacy
 * screens.
 */
package de.zaldaria.launcher.ui.store

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.UiThread
import androidx.viewpager.widget.ViewPager
import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.ui.settings_screen.data_privacy_screen.DataPrivacyActivity
import de.zaldaria.launcher.ui.settings_screen.therms_and_conditions_screen.ThermsAndConditionsActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import daldavex.milan.animation.ClickAnimation
import daldavex.milan.eventbus.EventBus
import daldavex.milan.widget.viewpager.ViewHolderPagerAdapter

/**
 * The activity is used only to obtain the layout inflater. The data list fixes page count and
 * order.
 */
class StoreSlidesAdapter(
    activity: Activity,
    data: List<Item>,
    private val eventBus: EventBus
) : ViewHolderPagerAdapter<StoreSlidesAdapter.Item, StoreSlidesAdapter.SlideViewHolder>(data) {

    private val layoutInflater = LayoutInflater.from(activity)

    @UiThread
    override fun createView(position: Int, pager: ViewPager): View {
        val currentModel = getItem(position)
        // The pager only supplies layout params here, because attachToRoot is false and the view
        // is not added to it.
        return layoutInflater.inflate(currentModel.layoutResId, pager, false)
    }

    @UiThread
    override fun createViewHolder(view: View, viewType: Int): SlideViewHolder {
        // viewType is ignored, so every page gets the same holder type and shares the adapter's
        // bus.
        return SlideViewHolder(view, eventBus)
    }

    class SlideViewHolder(view: View, private val eventBus: EventBus) : ViewHolderPagerAdapter.ViewHolder<Item>(view), OnClickListener {

        private var currentItem: Item? = null

        @UiThread
        override fun bind(model: Item) {
            currentItem = model

            // A layout id outside these four branches is still inflated, but none of its views get
            // listeners.
            when(model.layoutResId) {
                R.layout.bottom_sheet_store_slide_0 -> {
                    view.findViewById<TextView>(R.id.slide0ContinueButton).setOnClickListener(this@SlideViewHolder)
                }
                R.layout.bottom_sheet_store_slide_1 -> {
                    val context = view.context
                    val resources = context.resources
                    view.findViewById<TextView>(R.id.slide1ContinueButton).setOnClickListener(this@SlideViewHolder)

                    val textView = view.findViewById<TextView>(R.id.contentTextView)
                    // Both part strings must occur verbatim in this text. Otherwise indexOf
                    // returns -1 and setSpan throws for a negative start.
                    val plainText = resources.getString(R.string.bottom_sheet_store_slide_1_text)

                    val spannable = SpannableStringBuilder(plainText)

                    val termsOfServiceString = resources.getString(R.string.bottom_sheet_store_slide_1_text_tos_part)
                    // Example: if the full text were "Accept the Terms and the Policy", "Terms"
                    // starts at 11, so the span covers 11 until 16.
                    val termsOfServiceStart = plainText.indexOf(termsOfServiceString)
                    // INCLUSIVE_EXCLUSIVE widens the span for text inserted at its start but not
                    // at its end.
                    spannable.setSpan(TermsLinkSpan(plainText, this, resources), termsOfServiceStart, termsOfServiceStart +
                            termsOfServiceString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                    val privacyPolicyString = resources.getString(R.string.bottom_sheet_store_slide_1_text_pp_part)
                    val privacyPolicyStart = plainText.indexOf(privacyPolicyString)
                    spannable.setSpan(PrivacyLinkSpan(plainText, this, resources), privacyPolicyStart, privacyPolicyStart +
                            privacyPolicyString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                    textView.text = spannable
                    // Without LinkMovementMethod the TextView would not forward taps to the
                    // ClickableSpans.
                    textView.movementMethod = LinkMovementMethod.getInstance()
                }
                R.layout.bottom_sheet_store_slide_2 -> {
                    view.findViewById<TextView>(R.id.slide2NoButton).setOnClickListener(this@SlideViewHolder)
                    view.findViewById<TextView>(R.id.slide2YesButton).setOnClickListener(this@SlideViewHolder)
                }
                R.layout.bottom_sheet_store_slide_3 -> {
                    view.findViewById<TextView>(R.id.slide3NoButton).setOnClickListener(this@SlideViewHolder)
                    view.findViewById<TextView>(R.id.slide3YesButton).setOnClickListener(this@SlideViewHolder)
                }

            }
        }

        // Plays the press animation first, then dispatches the click
        override fun onClick(view: View?) {
            // handleClick runs only from the success callback. If the animation fails, the stack
            // trace is printed and no event is posted.
            ClickAnimation.animate(view!!, 0.9F)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        handleClick(view)
                    }, SlideErrorLogger)
        }

        @UiThread
        private fun handleClick(view: View?) {
            // Each button id maps to exactly one enum value, and any other id posts nothing.
            when(view?.id) {
                R.id.slide0ContinueButton -> eventBus.post(SlideButtonClickEvent(SlideButtonClickEvent.SlideButton.SLIDE_0_CONTINUE))
                R.id.slide1ContinueButton -> eventBus.post(SlideButtonClickEvent(SlideButtonClickEvent.SlideButton.SLIDE_1_CONTINUE))
                R.id.slide2NoButton -> eventBus.post(SlideButtonClickEvent(SlideButtonClickEvent.SlideButton.SLIDE_2_NO))
                R.id.slide2YesButton -> eventBus.post(SlideButtonClickEvent(SlideButtonClickEvent.SlideButton.SLIDE_2_YES))
                R.id.slide3NoButton -> eventBus.post(SlideButtonClickEvent(SlideButtonClickEvent.SlideButton.SLIDE_3_NO))
                R.id.slide3YesButton -> eventBus.post(SlideButtonClickEvent(SlideButtonClickEvent.SlideButton.SLIDE_3_YES))
            }
        }

        /**
         * Opens the terms screen with the holder view's context, which comes from the activity
         * used to inflate it.
         */
        private class TermsLinkSpan(private val text: String, private val holder: SlideViewHolder, private val resources: Resources): ClickableSpan() {
            override fun onClick(view: View) {
                holder.view.context.startActivity(Intent(holder.view.context, ThermsAndConditionsActivity::class.java))

            }
        }

        /**
         * Same as TermsLinkSpan, but it opens the data privacy screen.
         */
        private class PrivacyLinkSpan(private val text: String, private val holder: SlideViewHolder, private val resources: Resources): ClickableSpan() {
            override fun onClick(view: View) {
                holder.view.context.startActivity(Intent(holder.view.context, DataPrivacyActivity::class.java))
            }
        }

        /**
         * Shared by every holder. It only prints the error to standard error.
         */
        private object SlideErrorLogger: Consumer<Throwable> {
            override fun accept(t: Throwable) {
                t.printStackTrace()
            }
        }

    }

    /**
     * A slide is identified only by its layout. Because this is a data class, two Items with the
     * same layout are equal.
     */
    data class Item(@LayoutRes val layoutResId: Int)

    /**
     * Posted on the EventBus for each handled tap. clickedButton names the slide and the button
     * chosen.
     */
    data class SlideButtonClickEvent(val clickedButton: SlideButton) {

        enum class SlideButton {
            SLIDE_0_CONTINUE,
            SLIDE_1_CONTINUE,
            SLIDE_2_NO,
            SLIDE_2_YES,
            SLIDE_3_NO,
            SLIDE_3_YES
        }

    }

}
