/*
 * Turns a list of layout ids into ViewPager pages and turns presses on their buttons into events
 * on the shared EventBus. For each position the adapter inflates the item's layout. Its view
 * holder registers itself as click listener on the two buttons that layout holds. A press first
 * plays a click animation and, once that completes, posts a SlideButtonClickEvent naming the
 * button; subscribers such as OnboardingActivity decide what each button does.
 */
package de.zaldaria.launcher.ui.onboarding

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import de.zaldaria.android10.fast.and.furious.theme.store.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import daldavex.milan.eventbus.EventBus
import daldavex.milan.animation.ClickAnimation
import daldavex.milan.widget.viewpager.ViewPagerItemAdapter
import com.android.launcher3.R as LauncherR

class SlideAdapter(activity: Activity, data: List<Item>, private val eventBus: EventBus) :
    ViewPagerItemAdapter<SlideAdapter.Item>(data) {

    /**
     * Identifies a page only by its layout resource, which bind also uses to choose which buttons
     * to wire.
     */
    data class Item(val layoutResId: Int)
    /**
     * Names which of the four buttons was pressed, one value for each button id matched in
     * handleClick.
     */
    data class SlideButtonClickEvent(val clickedButton: SlideButton) {
        enum class SlideButton {
            SLIDE_0_NEGATIVE,
            SLIDE_0_POSITIVE,
            SLIDE_1_NEGATIVE,
            SLIDE_1_POSITIVE
        }
    }

    /**
     * Built from the activity, so inflated views use its context and theme.
     */
    private val layoutInflater = LayoutInflater.from(activity)

    override fun createItemView(position: Int, pager: ViewPager): View {
        val item = getItem(position)
        // attachToRoot is false, so the view is returned without being added to the pager here.
        val view = layoutInflater.inflate(item.layoutResId, pager, false)
        return view
    }

    override fun createViewHolder(view: View, position: Int): ViewHolder<Item> {
        return SlideViewHolder(view, eventBus)
    }

    class SlideViewHolder(view: View, private val eventBus: EventBus) : ViewHolder<Item>(view),
        View.OnClickListener {

        private var model: Item? = null

        override fun bind(model: Item) {
            this.model = model

            // A layout other than the two slides gets no listeners, so its buttons never post
            // events.
            if (model.layoutResId == R.layout.bottom_sheet_launcher_slide_0) {
                itemView.findViewById<TextView>(LauncherR.id.slide0NegativeButton).setOnClickListener(this)
                itemView.findViewById<TextView>(LauncherR.id.slide0PositiveButton).setOnClickListener(this)
            } else if (model.layoutResId == R.layout.bottom_sheet_launcher_slide_1) {
                itemView.findViewById<TextView>(LauncherR.id.slide1NegativeButton).setOnClickListener(this)
                itemView.findViewById<TextView>(LauncherR.id.slide1PositiveButton).setOnClickListener(this)
            }
        }

        override fun onClick(v: View?) {
            // v is asserted non-null. The event is posted only when the animation completes; if
            // the animation errors, its stack trace is printed and no event is posted.
            ClickAnimation.animate(v!!, 0.9f)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action { handleClick(v) }, StackTraceErrorConsumer)
        }

        private fun handleClick(view: View?) {
            // Ids other than the four slide buttons fall through without posting anything.
            when (view?.id) {
                LauncherR.id.slide0NegativeButton -> eventBus.post(
                    SlideButtonClickEvent(
                        SlideButtonClickEvent.SlideButton.SLIDE_0_NEGATIVE
                    )
                )
                LauncherR.id.slide0PositiveButton -> eventBus.post(
                    SlideButtonClickEvent(
                        SlideButtonClickEvent.SlideButton.SLIDE_0_POSITIVE
                    )
                )
                LauncherR.id.slide1NegativeButton -> eventBus.post(
                    SlideButtonClickEvent(
                        SlideButtonClickEvent.SlideButton.SLIDE_1_NEGATIVE
                    )
                )
                LauncherR.id.slide1PositiveButton -> eventBus.post(
                    SlideButtonClickEvent(
                        SlideButtonClickEvent.SlideButton.SLIDE_1_POSITIVE
                    )
                )
            }
        }

        /**
         * Shared error handler for click animations: it only prints the stack trace to standard
         * error, so a failed animation does not reach the caller.
         */
        object StackTraceErrorConsumer : Consumer<Throwable> {
            override fun accept(error: Throwable) {
                error.printStackTrace()
            }
        }
    }
}
