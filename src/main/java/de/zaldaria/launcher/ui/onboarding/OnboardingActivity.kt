/*
 * Shows a two-slide onboarding sheet over an undimmed window and acts on its button presses.
 * SlideAdapter inflates the slides and posts a SlideButtonClickEvent on the EventBus for each
 * press. This activity listens for those events between onStart and onStop. Depending on the
 * button, it moves the pager to the second slide, opens the system notification-listener settings,
 * or clears the show-onboarding preference and finishes. The injected fields are filled in during
 * super.onCreate, so nothing may read them before that call.
 */
package de.zaldaria.launcher.ui.onboarding

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.widget.ImageView
import com.android.launcher3.notification.NotificationListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import dagger.android.DaggerActivity
import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.data.GeneralPreferences
import de.zaldaria.launcher.utils.LauncherUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import javax.inject.Inject
import daldavex.milan.eventbus.EventBus
import daldavex.milan.glide.CenterResizeCropBitmapTransformation
import daldavex.milan.glide.RoundedTopCornersBitmapTransformation
import daldavex.milan.widget.viewpager.SwipeEnableableViewPager
import com.android.launcher3.R as LauncherR

class OnboardingActivity : DaggerActivity() {

    companion object {
        private val TAG = OnboardingActivity.javaClass.simpleName
    }

    /**
     * Supplies the slide pages, whose buttons post the events handled in onStart.
     */
    @Inject
    lateinit var bottomSheetSlidesViewPagerAdapter: SlideAdapter
    /**
     * Only written here: both slide-1 buttons turn the onboarding flag off before finishing.
     */
    @Inject lateinit var generalPreferences: GeneralPreferences
    @Inject lateinit var eventBus: EventBus

    /**
     * Lazy, so the dimension is read on first use in onCreate, once the activity has its
     * resources; a plain initializer would run at construction, before a context is attached. The
     * two transforms apply in order: the image is cropped to the target size first, then only its
     * top corners are rounded by the configured radius.
     */
    private val onboardingBkgMultiTransform by lazy {
        val roundedCornersSize =
            resources.getDimensionPixelSize(R.dimen.onboarding_bkg_image_rounded_corners_radius)
        MultiTransformation<Bitmap>(
            CenterResizeCropBitmapTransformation(),
            RoundedTopCornersBitmapTransformation(roundedCornersSize)
        )
    }
    /**
     * Holds the event-bus subscription made in onStart and is cleared in onStop.
     */
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dim amount of zero keeps whatever is behind this window from being darkened.
        window.setDimAmount(0f)
        setContentView(R.layout.activity_onboarding)

        // The allowed swipe direction is set to NONE before the adapter is attached; every page
        // change made in this activity is a setCurrentItem call in onStart's handler.
        findViewById<SwipeEnableableViewPager>(LauncherR.id.slidesViewPager).setAllowedSwipeDirection(
            SwipeEnableableViewPager.SwipeDirection.NONE
        )
        findViewById<SwipeEnableableViewPager>(LauncherR.id.slidesViewPager).setAdapter(bottomSheetSlidesViewPagerAdapter)

        // Glide ties the request to this activity's lifecycle, and the drawable passes through
        // onboardingBkgMultiTransform before it is set on the image view.
        Glide.with(this)
            .load(R.drawable.onboarding_slides_bkg)
            .transform(
                onboardingBkgMultiTransform
            )
            .into(findViewById<ImageView>(LauncherR.id.slidesBkgImageView))
    }

    override fun onStart() {
        super.onStart()

        // Subscribing here and clearing in onStop means events are handled only while the activity
        // is started; each onStart adds a fresh subscription to the emptied composite.
        disposables.add(
            eventBus.observe(SlideAdapter.SlideButtonClickEvent::class.java)
                .subscribe(Consumer { eventData ->

                    when (eventData.clickedButton) {
                        // Index 1 is the second slide in the list OnboardingModule builds; false
                        // switches without the scroll animation.
                        SlideAdapter.SlideButtonClickEvent.SlideButton.SLIDE_0_NEGATIVE -> {
                            findViewById<SwipeEnableableViewPager>(LauncherR.id.slidesViewPager).setCurrentItem(
                                1,
                                false
                            )
                        }
                        SlideAdapter.SlideButtonClickEvent.SlideButton.SLIDE_0_POSITIVE -> {
                            // The listener component is flattened to a package/class string and
                            // sent under the settings fragment-args key, together with the
                            // notification-listener settings action.
                            val cmp = ComponentName(this, NotificationListener::class.java)
                            val intent = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtra(
                                ":settings:fragment_args_key", cmp.flattenToString()
                            )
                            startActivity(intent)

                            // Switch to the next slide after a short delay
                            Handler().postDelayed({
                                // Runs 1500 ms after startActivity and, like SLIDE_0_NEGATIVE,
                                // jumps to index 1 without animation.
                                findViewById<SwipeEnableableViewPager>(LauncherR.id.slidesViewPager).setCurrentItem(
                                    1,
                                    false
                                )
                            }, 1500)
                        }
                        // Both slide-1 buttons store that onboarding should not show again and
                        // finish; only the positive one goes on to launch home.
                        SlideAdapter.SlideButtonClickEvent.SlideButton.SLIDE_1_NEGATIVE -> {
                            generalPreferences.setShowOnboarding(false)
                            overridePendingTransition(0, 0)
                            finish()
                        }
                        SlideAdapter.SlideButtonClickEvent.SlideButton.SLIDE_1_POSITIVE -> {
                            generalPreferences.setShowOnboarding(false)
                            overridePendingTransition(0, 0)
                            finish()

                            // Called after finish, which only schedules the teardown, so this
                            // activity is still usable as a Context here.
                            LauncherUtils.launchHomeWithFakeLauncher(this)
                        }

                    }
                })
        )
    }

    override fun onStop() {
        // clear disposes the subscription but leaves the composite reusable, which the next
        // onStart depends on; dispose would make later adds dispose at once.
        disposables.clear()

        super.onStop()
    }
}
