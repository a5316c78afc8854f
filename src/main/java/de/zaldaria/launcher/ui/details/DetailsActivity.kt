/*
 * Shows the details screen for the one store item carried in the launching intent, and lets the
 * user buy, download and apply it. onCreate builds the toolbar, the views and the view model in
 * that order. onStart and each sign-in ask the view model to load details for that item. Every
 * state the view model posts goes through updateData, which fills text, ratings, images and
 * similar items, then sets up the buy button or passes purchased items to updateInstallState.
 * Clicks go to DetailsInteractor, which is told to dismiss its dialogs in onStop and to dispose
 * everything in onDestroy.
 */
package de.zaldaria.launcher.ui.details

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Space
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import at.blogc.android.views.ExpandableTextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.crashlytics.android.Crashlytics
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.analytics.FirebaseAnalytics

import dagger.android.support.DaggerAppCompatActivity

import de.zaldaria.android10.fast.and.furious.theme.store.R
import de.zaldaria.launcher.ViewModelFactory
import de.zaldaria.launcher.billing.BillingInteractor
import de.zaldaria.launcher.data.GeneralPreferences
import de.zaldaria.launcher.data.models.LocalStoreItem
import de.zaldaria.launcher.data.models.ThemeState
import de.zaldaria.launcher.ui.FirebaseAuthInteractor
import de.zaldaria.launcher.utils.AnalyticsLogger
import de.zaldaria.launcher.utils.AuthEvents
import de.zaldaria.launcher.utils.DeviceUtils
import de.zaldaria.launcher.utils.ScreenEvents
import de.zaldaria.launcher.utils.ScreenNames
import de.zaldaria.launcher.widget.RatingBar
import de.zaldaria.launcher.widget.ThemeDetailsScreenshotShadowView
import de.zaldaria.launcher.widget.ThemeDetailsTopView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import daldavex.milan.navigation.activity.ActivityExtras
import daldavex.milan.glide.RoundedRectangleOutlineBitmapTransformation
import daldavex.milan.glide.CenterResizeCropBitmapTransformation
import daldavex.milan.animation.ClickAnimation
import daldavex.milan.util.price.PriceFormatter
import daldavex.milan.widget.recycler_view.EdgePaddingItemDecoration
import daldavex.milan.widget.recycler_view.PaddingItemDecoration

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat

import javax.inject.Inject

/**
 * Activity for showing details for theme
 */

class DetailsActivity : DaggerAppCompatActivity(), View.OnClickListener, FirebaseAuthInteractor.AuthStateListener {

    /**
     * TAG is the simple class name and is passed as the screen label whenever a button click is
     * logged to analytics. The two event strings below identify the more button and the rating row
     * in those logs.
     */
    companion object {
        private val TAG = DetailsActivity::class.java.simpleName

        private const val MIN_FACTOR = 0.3f
        private const val MAX_FACTOR = 0.8f

        //EVENT

        private val RATING_BUTTON_EVENT: String = "details_screen_rating_button"
        private val MORE_BUTTON_EVENT: String = "details_screen_more_button"
    }

    /**
     * Wraps the item that opens this screen. createIntent stores it under the "storeItem" extra as
     * a Parcelable, and the activity's extras property reads it back under that same key, so the
     * key and the cast must change together on both sides.
     */
    data class Extras(private val storeItem: LocalStoreItem) : ActivityExtras {

        /**
         * Every start uses FLAG_ACTIVITY_CLEAR_TOP, so if a DetailsActivity already exists in the
         * task, the activities above it are closed instead of another copy being stacked on top.
         */
        private val flags: Int = Intent.FLAG_ACTIVITY_CLEAR_TOP

        companion object {
            /**
             * One request code is shared by every instance, so the caller can match this screen's
             * result in its own onActivityResult. updateInstallState sets RESULT_OK when applying
             * reaches 100.
             */
            private var requestCode: Int = 1234

            fun getRequestCode(): Int {
                return requestCode
            }

        }

        fun getStoreItem(): LocalStoreItem {
            return storeItem
        }

        /**
         * Both overloads pass the same flags and request code to start. The second overload also
         * passes the given view as the sharedElement argument.
         */
        fun startActivity(activity: Activity) {
            start(activity, flags, requestCode)
        }

        fun startActivity(activity: Activity, sharedElement: View) {
            start(activity, flags, requestCode, sharedElement)
        }

        /**
         * The item must implement Parcelable, or the cast here throws when the intent is built.
         */
        override fun createIntent(context: Context): Intent {
            val intent = Intent(context, DetailsActivity::class.java)
            intent.putExtra("storeItem", storeItem as Parcelable)
            return intent
        }

    }

    /**
     * The five similar-items helpers below are all wired into similarThemesRecyclerView by
     * setupViews. DaggerAppCompatActivity injects them inside its own onCreate, before
     * setContentView and setupViews run.
     */
    @Inject
    lateinit var similarThemesEdgePaddingItemDecoration: EdgePaddingItemDecoration

    @Inject
    lateinit var similarThemesPaddingItemDecoration: PaddingItemDecoration

    @Inject
    lateinit var similarThemesRecyclerAdapter: ThemeDetailsAdapter

    @Inject
    lateinit var similarThemesLayoutManager: LinearLayoutManager

    @Inject
    lateinit var similarThemesSnapHelper: SnapHelper

    /**
     * onActivityResult offers every result to this helper first. Its dialogs are dismissed in
     * onStop, and again through dismissDialogsOnDestroy in onDestroy.
     */
    @Inject
    lateinit var firebaseAuthInteractor: FirebaseAuthInteractor

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Connected once in onCreate, checked on every resume and released in onDestroy.
     */
    @Inject
    lateinit var inAppBillingInteractor: BillingInteractor

    @Inject
    lateinit var generalPreferences: GeneralPreferences

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Receives every user action on this screen: the theme action, store, rating, screenshots,
     * back-press gating and pending purchases.
     */
    @Inject
    lateinit var interactor: DetailsInteractor
    /**
     * Assigned in setupViewModel during onCreate. onStart, onAuthStateChanged and the screenshot
     * listeners read it, so nothing may use it before onCreate.
     */
    lateinit var viewModel: DetailsViewModel

    private var loadDisposable: Disposable? = null

    /**
     * Lazy, so resources and colors are read only once the activity has a context. Used for the
     * three screenshot previews, in this order: crop to size, round the corners, then draw an
     * outlined rounded rectangle with the outline radius and gray_c0.
     */
    private val screenshotsMultiTransform: MultiTransformation<Bitmap> by lazy {
        MultiTransformation<Bitmap>(
            CenterResizeCropBitmapTransformation(),
            RoundedCorners(resources.getDimensionPixelSize(R.dimen.store_item_image_rounded_corners_radius)),
            RoundedRectangleOutlineBitmapTransformation(resources.getDimensionPixelSize(R.dimen.store_item_image_rounded_corners_outline_radius),
                1, ContextCompat.getColor(this, R.color.gray_c0))
        )
    }

    /**
     * Builds the shadow behind the buy button from the home screen image. MultiTransformation
     * applies its steps in sequence: BuyButtonBitmapTransformation first, then rounded corners,
     * then the dark overlay. Reading it also triggers the lazy darkOverlayColorFilter.
     */
    private val buyButtonMultiTransform: MultiTransformation<Bitmap> by lazy {
        MultiTransformation<Bitmap>(
            BuyButtonBitmapTransformation(),
            RoundedCorners(resources.getDimensionPixelSize(R.dimen.store_item_image_rounded_corners_radius)),
            darkOverlayColorFilter
        )
    }

    /**
     * Shared by the buy-button shadow and the three screenshot shadows in updateData, so changing
     * this one color tints all four.
     */
    private val darkOverlayColorFilter: jp.wasabeef.glide.transformations.ColorFilterTransformation by lazy {
        jp.wasabeef.glide.transformations.ColorFilterTransformation(
            ContextCompat.getColor(this, R.color.theme_details_buy_bkg_dark_overlay))
    }

    /**
     * Uses the default locale. For example, a count of 12345 may appear as "12,345" in an English
     * locale.
     */
    private val numberFormat: NumberFormat = NumberFormat.getNumberInstance()
    /**
     * Reads the launching intent lazily, first in onStart. If the extra is absent,
     * getParcelableExtra returns null and the cast to the non-null LocalStoreItem throws.
     */
    private val extras: Extras by lazy {
        Extras(intent.getParcelableExtra("storeItem") as LocalStoreItem)
    }

    /**
     * setContentView must come first, because setupToolbar and setupViews look up views by id.
     * setupViewModel comes last, so its observers find views that are already configured.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_theme_details)
        setupToolbar()
        setupViews()
        setupViewModel()

        // Paired with inAppBillingInteractor.release() in onDestroy, so each activity instance
        // opens exactly one connection.
        inAppBillingInteractor.startConnection()

        // The detailsSamsung event is logged only when both DeviceUtils checks pass. Every other
        // device logs the plain details event.
        if (DeviceUtils.isSamsungDevice() && DeviceUtils.canOpenThemeStore(this)) {
            firebaseAnalytics.logEvent(ScreenEvents.detailsSamsung, null)
        }
        else {
            firebaseAnalytics.logEvent(ScreenEvents.details, null)
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so details are requested again each time the activity returns from
        // onStop.
        viewModel.loadDetails(extras.getStoreItem())
    }

    override fun onResume() {
        super.onResume()

        inAppBillingInteractor.endConnectionIfDisconnected()
    }

    override fun onStop() {
        // Disposes the subscription only if it is set and still live, then clears the field so the
        // next stop starts from null.
        if ((loadDisposable != null) && !loadDisposable!!.isDisposed) {
            loadDisposable?.dispose()
        }
        loadDisposable = null
        // Both helpers are told to close their dialogs each time the screen stops, before
        // super.onStop runs.
        firebaseAuthInteractor.dismissDialogs()
        interactor.dismissDialogs()

        super.onStop()
    }

    override fun onDestroy() {
        // Teardown happens before super.onDestroy: auth dialogs, the billing connection and every
        // subscription the interactor holds.
        firebaseAuthInteractor.dismissDialogsOnDestroy()
        inAppBillingInteractor.release()
        interactor.disposeAll()

        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back is swallowed while the interactor reports that applying is in progress. The toolbar
        // up button reaches here too, unless the activity is the task root.
        if (!interactor.checkApplyingInProgress()) {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The auth helper gets the first chance at every result. A consumed result never reaches
        // super, so fragments do not receive it either.
        if (firebaseAuthInteractor.handleActivityResult(requestCode, resultCode, data)) {
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // As the task root, up falls through to default handling. Otherwise it behaves like
            // back, including the applying-in-progress guard.
            if (isTaskRoot) {
                return super.onOptionsItemSelected(item)
            }

            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onAuthStateChanged(user: com.google.firebase.auth.FirebaseUser?) {
        // Only a sign-in (non-null user) logs and reloads. A null user, meaning signed out, is
        // ignored here.
        if (user != null) {
            AnalyticsLogger.logAuthEvent(firebaseAnalytics, AuthEvents.signIn)

            viewModel.loadDetails(extras.getStoreItem())
        }
    }

    override fun onClick(view: View) {
        // when compares the clicked view against views looked up by id, so each branch depends on
        // that id matching the same view the listener was set on in setupViews.
        when (view) {
            findViewById<FrameLayout>(R.id.buyLayout) -> {
                // Plays a press animation that scales to 0.9. The theme action runs only when the
                // animation completes; an error is just printed, and the action is skipped.
                ClickAnimation.animate(findViewById<FrameLayout>(R.id.buyLayout), 0.9f)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Action {
                        interactor.onThemeAction()
                    }, Consumer<Throwable> {
                        it.printStackTrace()
                    })
            }

            findViewById<TextView>(R.id.moreButton) -> {
                AnalyticsLogger.logButtonClick(firebaseAnalytics, TAG, MORE_BUTTON_EVENT)
                // Both ids come from the launching item, not from the loaded details.
                interactor.openStore(extras.getStoreItem().partnerId, extras.getStoreItem().categoryId)
            }

            findViewById<LinearLayout>(R.id.linearLayoutRating) -> {
                AnalyticsLogger.logButtonClick(firebaseAnalytics, TAG, RATING_BUTTON_EVENT)
                interactor.showRatingDialog()
            }

            findViewById<ImageView>(R.id.arrowImageView) -> {
                val descriptionTextView = findViewById<ExpandableTextView>(R.id.descriptionTextView)
                // The logged flag is the state before the toggle. For example, tapping while
                // expanded logs true and then collapses.
                AnalyticsLogger.logDescriptionExpanded(firebaseAnalytics, descriptionTextView.isExpanded)
                if (descriptionTextView.isExpanded) {
                    findViewById<ExpandableTextView>(R.id.descriptionTextView).collapse()

                    // Rotates the arrow from 180 to 0 degrees about its center over 300 ms.
                    // fillAfter keeps the final angle after the animation ends, so the arrow stays
                    // turned.
                    val animate = RotateAnimation(180f,
                        0f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f).apply {
                        duration = 300
                        fillAfter = true
                    }
                    findViewById<ImageView>(R.id.arrowImageView).startAnimation(animate)
                }

                else {
                    findViewById<ExpandableTextView>(R.id.descriptionTextView).expand()

                    // The mirror of the collapse case: rotates from 0 to 180 degrees and keeps the
                    // arrow turned when done.
                    val animate = RotateAnimation(0f,
                        180f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f).apply {
                        duration = 300
                        fillAfter = true
                    }
                    findViewById<ImageView>(R.id.arrowImageView).startAnimation(animate)
                }
            }
        }
    }

    /**
     * Does nothing while details are null. Otherwise it refreshes everything in one pass, so the
     * same model can be applied repeatedly without leftovers from an earlier state.
     */
    private fun updateData(model: DetailsModel) {

        with(model.details) {
            if (this != null) {
                val copyrightText: String = this.copyright ?: ""

                // Adds the full details string to the Crashlytics log, so it travels with any
                // later crash report.
                Crashlytics.log("DetailsActivity.updateData() :: $this")

                findViewById<TextView>(R.id.titleTextView).text = this.name
                findViewById<TextView>(R.id.copyrightTextView).text = copyrightText

                // With no description, the stats, rating row, description, arrow, similar items
                // and spacer are all hidden as one group. similarItemsLayout is set again further
                // down from similarThemes.
                if (TextUtils.isEmpty(this.description)) {

                    findViewById<View>(R.id.grayLine1View).visibility = View.GONE
                    findViewById<TextView>(R.id.textViewDownloads).visibility = View.GONE
                    findViewById<View>(R.id.grayLineVerticalLeft).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linearLayoutRating).visibility = View.GONE
                    findViewById<View>(R.id.grayLineVerticalRight).visibility = View.GONE
                    findViewById<TextView>(R.id.textViewRatings).visibility = View.GONE
                    findViewById<View>(R.id.grayLine2View).visibility = View.GONE
                    findViewById<ExpandableTextView>(R.id.descriptionTextView).visibility = View.GONE
                    findViewById<ImageView>(R.id.arrowImageView).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.similarItemsLayout).visibility = View.GONE
                    findViewById<Space>(R.id.space2).visibility = View.GONE
                }

                else {
                    //Round it to one decimal place.
                    val tempBigDecimal = BigDecimal(this.averageRating.toString())
                        .setScale(1, RoundingMode.HALF_UP)

                    // The bar's integer comes from the rounded value, so 4.95 becomes 5.0 and
                    // fills five stars, while 4.91 becomes 4.9 and fills four.
                    val ratingGiven = tempBigDecimal.toDouble()

                    // Counts go through the locale formatter. The rating bar takes the integer
                    // part of the rounded value, and the text shows one decimal: 3.46 becomes 3.5,
                    // giving three stars and the label "3.5".
                    findViewById<TextView>(R.id.textViewDownloads)
                        .text = numberFormat.format(this.numberOfDownloads)
                    findViewById<TextView>(R.id.textViewRatings)
                        .text = numberFormat.format(this.numberOfRatings)
                    findViewById<RatingBar>(R.id.ratingGivenRatingBar)
                        .setRating(ratingGiven.toInt())
                    findViewById<TextView>(R.id.ratingGivenTextView)
                        .text = ratingGiven.toString()
                    findViewById<ExpandableTextView>(R.id.descriptionTextView).text = this.description

                    // grayLine1View stands in for the whole group: if it is already visible, none
                    // are reset. The group's views must therefore always be shown and hidden
                    // together.
                    if (findViewById<View>(R.id.grayLine1View).visibility != View.VISIBLE) {

                        findViewById<View>(R.id.grayLine1View).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.textViewDownloads).visibility = View.VISIBLE
                        findViewById<View>(R.id.grayLineVerticalLeft).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.linearLayoutRating).visibility = View.VISIBLE
                        findViewById<View>(R.id.grayLineVerticalRight).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.textViewRatings).visibility = View.VISIBLE
                        findViewById<View>(R.id.grayLine2View).visibility = View.VISIBLE
                        findViewById<ExpandableTextView>(R.id.descriptionTextView).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.arrowImageView).visibility = View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.similarItemsLayout).visibility = View.VISIBLE
                        findViewById<Space>(R.id.space2).visibility = View.VISIBLE
                    }
                }

                val imageURL: String
                val transformations: Transformation<Bitmap>

                // Without a wallpaper image, the home screen screenshot is used and framed with
                // CenterResizeCropBitmapTransformation; a wallpaper is used as it is, with only the top fade.
                if (TextUtils.isEmpty(model.details?.homeScreenWallpaperImageUrl)) {
                    // A missing URL becomes an empty string, so Glide receives a non-null model.
                    imageURL = model.details?.homeScreenImageUrl ?: ""
                    transformations =
                            MultiTransformation<Bitmap>(CenterResizeCropBitmapTransformation(), TopCircledPhotoBitmapTransformation())
                }

                else {
                    imageURL = model.details?.homeScreenWallpaperImageUrl ?: ""
                    transformations = TopCircledPhotoBitmapTransformation()
                }

                // Loads at full resolution (DownsampleStrategy.NONE) with no cross-fade. The
                // application context ties the request to the application lifecycle rather than to
                // this activity.
                Glide.with(this@DetailsActivity.applicationContext)
                    .load(imageURL)
                    .downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.NONE)
                    .dontAnimate()
                    .apply(RequestOptions.bitmapTransform(transformations))
                    .into(findViewById<ThemeDetailsTopView>(R.id.topFadedPhotoImage))

                Glide.with(applicationContext)
                    .load(model.details?.logoImageUrl)
                    .into(findViewById<ImageView>(R.id.logoImage))

                // The buy-button shadow is drawn from the home screen image through the shadow
                // view's own Glide target.
                Glide.with(applicationContext)
                    .asBitmap()
                    .load(model.details?.homeScreenImageUrl)
                    .dontAnimate()
                    .apply(RequestOptions.bitmapTransform(buyButtonMultiTransform))
                    .into(findViewById<ThemeDetailsScreenshotShadowView>(R.id.buyLayoutShadowImage).getGlideTarget())

                // The note appears only when the item's useSamsungThemeStore flag and both
                // DeviceUtils checks are true. The same condition picks the buy label below.
                if (this.useSamsungThemeStore && DeviceUtils.isSamsungDevice()
                    && DeviceUtils.canOpenThemeStore(this@DetailsActivity)) {
                    findViewById<TextView>(R.id.buyButtonNoteTextView).visibility = View.VISIBLE
                }

                else {
                    findViewById<TextView>(R.id.buyButtonNoteTextView).visibility = View.GONE
                }
                // The three screenshot previews share one placeholder and
                // screenshotsMultiTransform. Only the source URL and the target view differ.
                Glide.with(applicationContext)
                    .load(model.details?.lockScreenImageUrl)
                    .placeholder(R.drawable.theme_image_placeholder)
                    .transform(screenshotsMultiTransform)
                    .into(findViewById<ImageView>(R.id.lockscreenImage))

                Glide.with(applicationContext)
                    .load(model.details?.homeScreenImageUrl)
                    .placeholder(R.drawable.theme_image_placeholder)
                    .transform(screenshotsMultiTransform)
                    .into(findViewById<ImageView>(R.id.homescreenImage))

                Glide.with(applicationContext)
                    .load(model.details?.iconPackImageUrl)
                    .placeholder(R.drawable.theme_image_placeholder)
                    .transform(screenshotsMultiTransform)
                    .into(findViewById<ImageView>(R.id.iconPackImage))

                // One transformation instance, rounded corners plus the dark overlay, is reused
                // for the three screenshot shadows. It omits the buy-button step.
                MultiTransformation<Bitmap>(
                    RoundedCorners(resources.getDimensionPixelSize(R.dimen.store_item_image_rounded_corners_radius)),
                    darkOverlayColorFilter)
                    .let {

                        Glide.with(applicationContext)
                            .asBitmap()
                            .load(model.details?.lockScreenImageUrl)
                            .apply(RequestOptions.bitmapTransform(it))
                            .into(findViewById<ThemeDetailsScreenshotShadowView>(R.id.lockscreenShadowImage)
                                .getGlideTarget())

                        Glide.with(applicationContext)
                            .asBitmap()
                            .load(model.details?.homeScreenImageUrl)
                            .apply(RequestOptions.bitmapTransform(it))
                            .into(findViewById<ThemeDetailsScreenshotShadowView>(R.id.homescreenShadowImage)
                                .getGlideTarget())

                        Glide.with(applicationContext)
                            .asBitmap()
                            .load(model.details?.iconPackImageUrl)
                            .apply(RequestOptions.bitmapTransform(it))
                            .into(findViewById<ThemeDetailsScreenshotShadowView>(R.id.iconPackShadowImage)
                                .getGlideTarget())
                    }

                // Runs after the description check, so a non-empty list shows similarItemsLayout
                // even when a missing description has just hidden it.
                if (model.similarThemes.isEmpty()) {
                    findViewById<ConstraintLayout>(R.id.similarItemsLayout).visibility = View.GONE
                    similarThemesRecyclerAdapter.submitList(emptyList())
                }

                else {
                    similarThemesRecyclerAdapter.submitList(model.similarThemes)
                    findViewById<ConstraintLayout>(R.id.similarItemsLayout).visibility = View.VISIBLE
                }

                // details is non-null inside this block, so !! cannot fail here. Purchased items
                // go to updateInstallState, ahead of the progress flag and the buy button.
                if (model.details!!.purchased) {
                    updateInstallState(model)
                }
                else if (model.showIndefiniteProgress) {
                    // The button becomes INVISIBLE rather than GONE, so it keeps its space while
                    // the spinner shows.
                    findViewById<ProgressBar>(R.id.installProgressBar).isIndeterminate = true
                    findViewById<ProgressBar>(R.id.installProgressBar).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.installTextView).visibility = View.GONE
                    findViewById<FrameLayout>(R.id.buyLayout).visibility = View.INVISIBLE
                }

                else {
                    // When the item and device qualify for the external theme store, the price is
                    // replaced by a single availability label.
                    if (this.useSamsungThemeStore && DeviceUtils.isSamsungDevice()
                        && DeviceUtils.canOpenThemeStore(this@DetailsActivity)) {
                        findViewById<TextView>(R.id.buyAtSamsungTsTextView).text =
                                resources.getString(R.string.Available_at_Samsung_Themes)
                        findViewById<TextView>(R.id.buyTextView).visibility = View.GONE
                        findViewById<TextView>(R.id.priceTextView).visibility = View.GONE
                        findViewById<TextView>(R.id.buyAtSamsungTsTextView).visibility = View.VISIBLE
                    }

                    else {
                        findViewById<TextView>(R.id.buyTextView).text = resources.getString(R.string.Buy)
                        // The price is formatted first and then combined with the currency by the
                        // second PriceFormatter.format overload.
                        findViewById<TextView>(R.id.priceTextView).text =
                                PriceFormatter.format(this.currency,
                                    PriceFormatter.format(this.price))

                        findViewById<TextView>(R.id.buyTextView).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.priceTextView).visibility = View.VISIBLE

                        findViewById<TextView>(R.id.buyAtSamsungTsTextView).visibility = View.GONE
                    }

                    // The normal buy face: the button is visible, and the install text and
                    // progress are hidden.
                    findViewById<FrameLayout>(R.id.buyLayout).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.installTextView).visibility = View.GONE
                    findViewById<ProgressBar>(R.id.installProgressBar).visibility = View.GONE
                }
                // Called after every non-null update, whichever branch above ran.
                interactor.retryPendingPurchase()
            }
        }
    }

    /**
     * Drives the button and progress for purchased items. buyAtSamsungTsTextView serves as the
     * single label for every purchased state.
     */
    private fun updateInstallState(model: DetailsModel) {
        // The bar may still be indeterminate from the unpurchased branch of updateData, so it is
        // reset before any progress value is set.
        findViewById<ProgressBar>(R.id.installProgressBar).isIndeterminate = false

        // A null themeState or status falls to the else branch.
        when (model.themeState?.status) {
            ThemeState.Status.APPLIED -> {
                // While applying shows progress, reaching exactly 100 sets RESULT_OK and closes
                // the screen. The isFinishing check keeps later states at 100 from calling finish
                // again.
                if (model.installProgressBarVisible) {
                    findViewById<TextView>(R.id.installTextView).text =
                            this.getString(R.string.Applying_theme_ttt)
                    findViewById<ProgressBar>(R.id.installProgressBar).progress =
                            model.installProgress
                    findViewById<ProgressBar>(R.id.installProgressBar).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.installTextView).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.buyLayout).visibility = View.INVISIBLE

                    if (model.installProgress == 100 && !this.isFinishing) {

                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }

                else {
                    // Applied, with no progress showing: the label is Re_Apply, and the price and
                    // buy texts are hidden.
                    findViewById<TextView>(R.id.buyAtSamsungTsTextView).text =
                            resources.getString(R.string.Re_Apply)

                    findViewById<TextView>(R.id.buyTextView).visibility = View.GONE
                    findViewById<TextView>(R.id.priceTextView).visibility = View.GONE
                    findViewById<TextView>(R.id.buyAtSamsungTsTextView).visibility = View.VISIBLE
                    findViewById<FrameLayout>(R.id.buyLayout).visibility = View.VISIBLE
                    findViewById<ProgressBar>(R.id.installProgressBar).visibility = View.GONE
                    findViewById<TextView>(R.id.installTextView).visibility = View.GONE
                }
            }

            // Downloaded but not applied: the same layout with the Apply label.
            ThemeState.Status.DOWNLOADED -> {
                findViewById<TextView>(R.id.buyAtSamsungTsTextView).text =
                        resources.getString(R.string.Apply)

                findViewById<TextView>(R.id.buyTextView).visibility = View.GONE
                findViewById<TextView>(R.id.priceTextView).visibility = View.GONE
                findViewById<TextView>(R.id.buyAtSamsungTsTextView).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.buyLayout).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.installProgressBar).visibility = View.GONE
                findViewById<TextView>(R.id.installTextView).visibility = View.GONE
            }

            ThemeState.Status.DOWNLOADING -> {
                // The button stays INVISIBLE while downloading, so the progress and text take its
                // place without shifting the layout.
                findViewById<TextView>(R.id.installTextView).text = this.getString(R.string.Downloading_theme_ttt)
                findViewById<ProgressBar>(R.id.installProgressBar).progress =
                        model.installProgress

                findViewById<FrameLayout>(R.id.buyLayout).visibility = View.INVISIBLE
                findViewById<ProgressBar>(R.id.installProgressBar).visibility = View.VISIBLE
                findViewById<TextView>(R.id.installTextView).visibility = View.VISIBLE
            }

            else -> {
                // Every other status, including null, clears the interactor's applying state
                // first. That releases the back-press guard before the Download label is shown.
                interactor.clearApplying()

                findViewById<TextView>(R.id.buyAtSamsungTsTextView).text =
                        resources.getString(R.string.Download)

                findViewById<TextView>(R.id.buyTextView).visibility = View.GONE
                findViewById<TextView>(R.id.priceTextView).visibility = View.GONE
                findViewById<TextView>(R.id.buyAtSamsungTsTextView).visibility = View.VISIBLE

                findViewById<FrameLayout>(R.id.buyLayout).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.installProgressBar).visibility = View.GONE
                findViewById<TextView>(R.id.installTextView).visibility = View.GONE
            }
        }
    }

    private fun setupViewModel() {
        // The factory builds the view model. It is scoped to this activity, so it survives
        // configuration changes such as rotation.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[DetailsViewModel::class.java]

        // Both observers are bound to this activity's lifecycle. They run only while it is started
        // and stop on destroy.
        viewModel.messages.observe(this, Observer {
            Toast.makeText(applicationContext, it!!, Toast.LENGTH_LONG).show()
        })

        // Every posted state is applied in full through updateData.
        viewModel.state.observe(this, Observer {
            updateData(it!!)
        })
    }

    private fun setupViews() {
        // Gives the three screenshot views fixed transition names.
        findViewById<ImageView>(R.id.lockscreenImage).transitionName = "lockscreenImage_transition"
        findViewById<ImageView>(R.id.iconPackImage).transitionName = "iconPackImage_transition"
        findViewById<ImageView>(R.id.homescreenImage).transitionName = "homescreenImage_transition"

        findViewById<RecyclerView>(R.id.similarThemesRecyclerView).layoutManager =
                similarThemesLayoutManager
        findViewById<RecyclerView>(R.id.similarThemesRecyclerView).adapter =
                similarThemesRecyclerAdapter
        // Two item decorations are added in order, and a snap helper aligns items after scrolling.
        findViewById<RecyclerView>(R.id.similarThemesRecyclerView).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.similarThemesRecyclerView).addItemDecoration(
            similarThemesEdgePaddingItemDecoration)
        findViewById<RecyclerView>(R.id.similarThemesRecyclerView).addItemDecoration(
            similarThemesPaddingItemDecoration)
        similarThemesSnapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.similarThemesRecyclerView))

        // Waits until contentLayout has been laid out. The non-short-circuit and makes it return
        // only when both width and height are zero or less. The listener then removes itself, so
        // setupWindow runs once.
        findViewById<View>(R.id.contentLayout).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val contentLayoutView = findViewById<View>(R.id.contentLayout)

                    if ((contentLayoutView.measuredWidth <= 0) and (contentLayoutView.measuredHeight <= 0)) {
                        return
                    }

                    findViewById<View>(R.id.contentLayout).viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                    setupWindow()
                }
            })

        // These four views share the activity's onClick, which picks the action by comparing the
        // clicked view.
        findViewById<FrameLayout>(R.id.buyLayout).setOnClickListener(this)
        findViewById<TextView>(R.id.moreButton).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linearLayoutRating).setOnClickListener(this)
        findViewById<ImageView>(R.id.arrowImageView).setOnClickListener(this)
        // Each screenshot listener reads the latest state. Before details arrive, a tap is logged
        // but opens nothing.
        findViewById<ImageView>(R.id.lockscreenImage).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AnalyticsLogger.logScreenshotClick(firebaseAnalytics, ScreenNames.lockScreen)

                val storeDetails = viewModel.state.value?.details

                if (storeDetails != null) {
                    interactor.showScreenshot(v, storeDetails.lockScreenImageUrl)
                }
            }
        })

        findViewById<ImageView>(R.id.homescreenImage).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AnalyticsLogger.logScreenshotClick(firebaseAnalytics, ScreenNames.homeScreen)

                val storeDetails = viewModel.state.value?.details

                if (storeDetails != null) {
                    interactor.showScreenshot(v, storeDetails.homeScreenImageUrl)
                }
            }
        })

        findViewById<ImageView>(R.id.iconPackImage).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                AnalyticsLogger.logScreenshotClick(firebaseAnalytics, ScreenNames.iconPack)

                val storeDetails = viewModel.state.value?.details

                if (storeDetails != null) {
                    interactor.showScreenshot(v, storeDetails.iconPackImageUrl)
                }
            }
        })
    }

    /**
     * Flattens the app bar and brings it in front of the content. Clears the status bar and
     * toolbar colors so the top image shows behind them.
     */
    private fun setupWindow() {
        findViewById<AppBarLayout>(R.id.app_bar).elevation = 0f
        findViewById<AppBarLayout>(R.id.app_bar).bringToFront()

        window.statusBarColor = Color.TRANSPARENT
        findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(Color.TRANSPARENT)
    }

    private fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.toolbar))

        // The action bar was just set from the toolbar, so !! holds. The up button is routed
        // through onOptionsItemSelected.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
    }
}
