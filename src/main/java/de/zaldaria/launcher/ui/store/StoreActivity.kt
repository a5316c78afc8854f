/*
 * Hosts the theme store screens in one activity: a fragment container with a navigation drawer,
 * plus a bottom-sheet onboarding pager shown over it. Screens change through replaceFragment,
 * which puts each fragment on the back stack under its own tag. A fragment lifecycle callback,
 * live only between onStart and onStop, then fixes the drawer toggle, drawer lock mode, status bar
 * and checked menu item for whichever fragment resumed. Event-bus subscriptions made in onStart
 * open category, partner and onboarding actions, and are cleared in onStop. Sign-in state comes in
 * through onAuthStateChanged and refreshes the drawer header and the my_downloads item.
 */
package de.zaldaria.launcher.ui.store

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProviders
import com.android.launcher3.R
import com.android.launcher3.notification.NotificationListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import dagger.android.support.DaggerAppCompatActivity
import de.zaldaria.android10.fast.and.furious.theme.store.R as ThemeR
import de.zaldaria.launcher.ViewModelFactory
import de.zaldaria.launcher.data.GeneralPreferences
import de.zaldaria.launcher.data.models.LocalCategory
import de.zaldaria.launcher.data.models.PartnerStruct
import de.zaldaria.launcher.ui.FirebaseAuthInteractor
import de.zaldaria.launcher.ui.details.DetailsActivity
import de.zaldaria.launcher.ui.settings_screen.SettingsActivity
import de.zaldaria.launcher.ui.store.imprint.ImprintFragment
import de.zaldaria.launcher.ui.store.mythemes.MyThemesFragment
import de.zaldaria.launcher.ui.store.officiallicensedpartners.PartnersFragment
import de.zaldaria.launcher.ui.store.officiallicensedpartners.PartnersRecyclerAdapter
import de.zaldaria.launcher.ui.store.seeall.SeeAllFragment
import de.zaldaria.launcher.ui.store.start.StartFragment
import de.zaldaria.launcher.utils.ActionEventNames
import de.zaldaria.launcher.utils.AnalyticsLogger
import de.zaldaria.launcher.utils.DeviceUtils
import de.zaldaria.launcher.utils.OnboardingEventNames
import de.zaldaria.launcher.utils.StoreKey
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import javax.inject.Inject
import daldavex.milan.eventbus.EventBus
import daldavex.milan.glide.CenterResizeCropBitmapTransformation
import daldavex.milan.glide.RoundedTopCornersBitmapTransformation
import daldavex.milan.util.StatusBarIcons
import daldavex.milan.util.StatusBarUtils
import daldavex.milan.util.ViewAnimations
import daldavex.milan.widget.viewpager.SwipeEnableableViewPager

/**
 * Is the drawer's item listener, set in setupViews, and an auth-state listener whose callback this
 * class also calls itself in onStart.
 */
class StoreActivity : DaggerAppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
        FirebaseAuthInteractor.AuthStateListener {

    companion object {
        private const val usernameTextKey = "username_text"
        private const val signInOutButtonKey = "sign_in_out_button"

        private const val onboardingContinueButton0Key = "onboarding_continue_button_0"
        private const val onboardingContinueButton1Key = "onboarding_continue_button_1"
        private const val onboardingNoButton2Key = "onboarding_no_button_2"
        private const val onboardingYesButton2Key = "onboarding_yes_button_2"
        private const val onboardingYesButton3Key = "onboarding_yes_button_3"
        private const val onboardingNoButton3Key = "onboarding_no_button_3"

        /**
         * Both onCreate and onNewIntent read these extras; when both are present, the category
         * extra wins and the partner extra is ignored.
         */
        const val SHOW_ALL_CATEGORY_EXTRA = "SHOW_ALL_CATEGORY_EXTRA"
        const val SHOW_ALL_PARTNER_EXTRA = "SHOW_ALL_PARTNER_EXTRA"

        /**
         * Each tag is used for both the fragment and its back-stack entry, so findFragmentByTag
         * and popBackStack(name, 0) can find the same screen.
         */
        private const val rootFragmentTag = "root_fragment"
        private const val seeAllFragmentTag = "see_all_fragment"
        private const val myDownloadsFragmentTag = "my_downloads_fragment"
        private const val imprintFragmentTag = "imprint_fragment"
        private const val licensedPartnersFragmentTag = "licensed_partners_fragment"

        /**
         * Window after the details screen closes in which its result still ends this activity;
         * onActivityResult compares it against elapsed realtime.
         */
        private const val resultTimeoutMillis = 2_000L

        private const val CLASS_TAG = "StoreActivity"

        /**
         * Passed as the screen name to every AnalyticsLogger call in this class.
         */
        val TAG: String = StoreActivity::class.java.simpleName
    }

    // region injections
    @Inject
    lateinit var generalPreferences: GeneralPreferences

    @Inject
    lateinit var firebaseAnalytics: FirebaseAnalytics

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var storeNavigator: StoreNavigator

    @Inject
    lateinit var firebaseAuth: FirebaseAuth

    @Inject
    lateinit var firebaseAuthInteractor: FirebaseAuthInteractor

    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var bottomSheetSlidesViewPagerAdapter: StoreSlidesAdapter
    // endregion

    // region properties
    private val onboardingBkgMultiTransform by lazy {
        // Lazy because resources cannot be read while the activity is being constructed; the first
        // read happens in setupViews, after setContentView.
        val radius =
                resources.getDimensionPixelSize(ThemeR.dimen.onboarding_bkg_image_rounded_corners_radius)
        MultiTransformation<Bitmap>(
                CenterResizeCropBitmapTransformation(),
                RoundedTopCornersBitmapTransformation(radius)
        )
    }

    lateinit var viewModel: StoreViewModel

    lateinit var partnersFragment: PartnersFragment

    lateinit var myDownloadsFragment: MyThemesFragment

    lateinit var imprintFragment: ImprintFragment

    lateinit var rootFragment: StartFragment

    /**
     * Holds the last see-all fragment, whether it was built by showCategoryFragment or
     * showPartnerFragment or handed over by the lifecycle callback on resume.
     */
    var currentCategoryFragment: SeeAllFragment? = null
    /**
     * Set by the lifecycle callback to the last resumed fragment; onResume checks it to leave the
     * downloads screen after sign-out.
     */
    private var currentFragment: Fragment? = null

    private var drawerToggle: ActionBarDrawerToggle? = null
    // The drawer listener added beside the toggle, removed with it.
    private var drawerListener: DrawerLayout.DrawerListener? = null

    /**
     * Cleared, not disposed, in onStop, so the same container can take new subscriptions at the
     * next onStart.
     */
    private val disposables = CompositeDisposable()
    // endregion

    init {
        // Built at construction so the lateinit fields are set before any use; the lifecycle
        // callback later swaps in whichever instance actually resumed, including ones the fragment
        // manager restored.
        partnersFragment = PartnersFragment.newInstance()
        myDownloadsFragment = MyThemesFragment.newInstance()
        imprintFragment = ImprintFragment.newInstance()
        rootFragment = StartFragment.newInstance()
    }

    // region life-cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(ThemeR.layout.activity_store)

        // setupViews runs before setupViewModel; viewModel must be set here because onStart calls
        // it on every start.
        setupViews()
        setupViewModel()

        // The first-start event is logged once: the flag is cleared right after, so later launches
        // skip this block.
        if (generalPreferences.isFirstStart()) {
            // analytics
            if (DeviceUtils.isSamsungDevice() && DeviceUtils.canOpenThemeStore(this)) {
                firebaseAnalytics.logEvent(ActionEventNames.firstStartWithThemeStore(), null)
            } else {
                firebaseAnalytics.logEvent(ActionEventNames.firstStart(), null)
            }

            generalPreferences.setFirstStart(false)
        }

        // On a fresh launch with no extras the start page is shown; a category or partner extra
        // opens that see-all screen directly instead.
        if (intent.hasExtra(SHOW_ALL_CATEGORY_EXTRA)) {
            showCategoryFragment(intent.getParcelableExtra<LocalCategory>(SHOW_ALL_CATEGORY_EXTRA))
        } else if (intent.hasExtra(SHOW_ALL_PARTNER_EXTRA)) {
            showPartnerFragment(intent.getParcelableExtra<PartnerStruct>(SHOW_ALL_PARTNER_EXTRA))
        } else {
            showRootFragment()
        }

        // Marks the start page at once; the lifecycle callback corrects the checked item when
        // another fragment resumes.
        findViewById<NavigationView>(R.id.navigationView).setCheckedItem(R.id.start_page)
    }

    /**
     * Same routing as onCreate but on the new intent passed in; setIntent is not called, so
     * getIntent() still returns the launching intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (intent.hasExtra(SHOW_ALL_CATEGORY_EXTRA)) {
            showCategoryFragment(intent.getParcelableExtra<LocalCategory>(SHOW_ALL_CATEGORY_EXTRA))
        } else if (intent.hasExtra(SHOW_ALL_PARTNER_EXTRA)) {
            showPartnerFragment(intent.getParcelableExtra<PartnerStruct>(SHOW_ALL_PARTNER_EXTRA))
        } else {
            showRootFragment()
        }

        findViewById<NavigationView>(R.id.navigationView).setCheckedItem(R.id.start_page)
    }

    override fun onStart() {
        super.onStart()

        // Non-recursive, so only fragments added straight to supportFragmentManager reach the
        // callback, not their child fragments.
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleListener, false)

        // The three subscriptions live only between onStart and onStop, so bus events posted while
        // the activity is stopped do not change screens.
        disposables.add(eventBus.observe(LocalCategory::class.java).subscribe { category ->
            showCategoryFragment(category)
        })

        disposables.add(eventBus
                              .observe(PartnersRecyclerAdapter.PartnerItemClickEvent::class.java)
                              .subscribe { showPartnerFragment(it.data.data) })

        disposables.add(eventBus
                              .observe(StoreSlidesAdapter.SlideButtonClickEvent::class.java)
                              .subscribe { event ->
                                  when (event.clickedButton) {
                                      // The pager has swiping turned off, so these setCurrentItem
                                      // calls are the only way forward: slide 0 to 1, 1 to 2, and
                                      // either answer on slide 2 to 3; false jumps without a
                                      // smooth scroll.
                                      StoreSlidesAdapter.SlideButtonClickEvent.SlideButton.SLIDE_0_CONTINUE -> {
                                          firebaseAnalytics.logEvent(OnboardingEventNames.slide0Continue(), null)
                                          AnalyticsLogger.logButtonClick(firebaseAnalytics,
                                                                         TAG,
                                                                         onboardingContinueButton0Key)

                                          findViewById<SwipeEnableableViewPager>(R.id.slidesViewPager).setCurrentItem(
                                                  1, false)
                                      }

                                      StoreSlidesAdapter.SlideButtonClickEvent.SlideButton.SLIDE_1_CONTINUE -> {
                                          firebaseAnalytics.logEvent(OnboardingEventNames.slide1Continue(), null)
                                          AnalyticsLogger.logButtonClick(firebaseAnalytics,
                                                                         TAG,
                                                                         onboardingContinueButton1Key)

                                          findViewById<SwipeEnableableViewPager>(R.id.slidesViewPager).setCurrentItem(
                                                  2, false)
                                      }

                                      // Saving the analytics choice as false here, and as true in
                                      // the YES branch, happens before moving to slide 3, so the
                                      // choice is kept even if slide 3 is never answered.
                                      StoreSlidesAdapter.SlideButtonClickEvent.SlideButton.SLIDE_2_NO -> {
                                          AnalyticsLogger.logButtonClick(firebaseAnalytics,
                                                                         TAG,
                                                                         onboardingNoButton2Key)

                                          firebaseAnalytics.logEvent(OnboardingEventNames.slide2No(), null)
                                          generalPreferences.setAnalyticsEnabled(false)

                                          findViewById<SwipeEnableableViewPager>(R.id.slidesViewPager).setCurrentItem(
                                                  3, false)
                                      }

                                      StoreSlidesAdapter.SlideButtonClickEvent.SlideButton.SLIDE_2_YES -> {
                                          AnalyticsLogger.logButtonClick(firebaseAnalytics,
                                                                         TAG,
                                                                         onboardingYesButton2Key)

                                          firebaseAnalytics.logEvent(OnboardingEventNames.slide2Yes(), null)
                                          generalPreferences.setAnalyticsEnabled(true)

                                          findViewById<SwipeEnableableViewPager>(R.id.slidesViewPager).setCurrentItem(
                                                  3, false)
                                      }

                                      // Ends onboarding without opening notification settings; the
                                      // YES branch below runs the same steps but also opens those
                                      // settings when the animation ends.
                                      StoreSlidesAdapter.SlideButtonClickEvent.SlideButton.SLIDE_3_NO -> {
                                          AnalyticsLogger.logButtonClick(firebaseAnalytics,
                                                                         TAG,
                                                                         onboardingNoButton3Key)

                                          firebaseAnalytics.logEvent(OnboardingEventNames.slide3No(), null)

                                          generalPreferences.setNotificationsOnboardingDone(true)

                                          // updateDrawerLockMode applies UNLOCKED only if the
                                          // Samsung and theme-store checks both pass or
                                          // isOnboardingPending returns false; otherwise it locks
                                          // the drawer closed.
                                          updateDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

                                          val animation = ViewAnimations
                                                  .createAnimation(findViewById<View>(R.id.bottomSheetStoreView))
                                          // The sheet turns transparent at the start so only its
                                          // content is seen animating, and it is set GONE only at
                                          // the end, after which onBackPressed stops logging
                                          // onboarding backs.
                                          animation.setAnimationListener(object : Animation.AnimationListener {
                                                      override fun onAnimationStart(animation: Animation) {
                                                          findViewById<View>(R.id.bottomSheetStoreView).setBackgroundColor(
                                                                  Color.TRANSPARENT)
                                                      }

                                                      override fun onAnimationRepeat(animation: Animation) {}

                                                      override fun onAnimationEnd(animation: Animation) {
                                                          findViewById<View>(R.id.bottomSheetStoreView).visibility =
                                                                  View.GONE
                                                      }
                                                  })
                                          findViewById<View>(R.id.bottomSheetStoreView).startAnimation(animation)
                                      }

                                      // Same hide sequence as SLIDE_3_NO, but the notification
                                      // listener settings screen is launched once the sheet is
                                      // gone.
                                      StoreSlidesAdapter.SlideButtonClickEvent.SlideButton.SLIDE_3_YES -> {
                                          AnalyticsLogger.logButtonClick(firebaseAnalytics,
                                                                         TAG,
                                                                         onboardingYesButton3Key)

                                          firebaseAnalytics.logEvent(OnboardingEventNames.slide3Yes(), null)
                                          generalPreferences.setNotificationsOnboardingDone(true)
                                          updateDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

                                          val animation = ViewAnimations
                                                  .createAnimation(findViewById<View>(R.id.bottomSheetStoreView))
                                          animation.setAnimationListener(object : Animation.AnimationListener {
                                                      override fun onAnimationStart(animation: Animation) {
                                                          findViewById<View>(R.id.bottomSheetStoreView).setBackgroundColor(
                                                                  Color.TRANSPARENT)
                                                      }

                                                      override fun onAnimationRepeat(animation: Animation) {}

                                                      // The settings screen is started from
                                                      // onAnimationEnd, so it opens only after the bottom
                                                      // sheet has finished hiding.
                                                      override fun onAnimationEnd(animation: Animation) {
                                                          findViewById<View>(R.id.bottomSheetStoreView).visibility =
                                                                  View.GONE

                                                          val intent =
                                                                  Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)

                                                          // points the settings screen at this app's notification listener
                                                          val componentName = ComponentName(
                                                                  this@StoreActivity,
                                                                  NotificationListener::class.java)

                                                          // Starts the settings screen in a new task.
                                                          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                                                          // Carries the flattened component name, in
                                                          // "package/class" form, under this settings extra
                                                          // key.
                                                          intent.putExtra(
                                                                  ":settings:fragment_args_key",
                                                                  componentName.flattenToString())

                                                          startActivity(intent)
                                                      }
                                                  })
                                          findViewById<View>(R.id.bottomSheetStoreView).startAnimation(animation)
                                      }

                                      else -> {
                                      }
                                  }
                              })

        // Syncs the drawer header and menu with the current user on every start; since
        // onAuthStateChanged logs a login or logout each time, each start adds one of those
        // events.
        onAuthStateChanged(firebaseAuth.currentUser)

        // Both calls go through the view model made in onCreate; what they load or apply is
        // decided there.
        viewModel.applyTheme()
        viewModel.loadThemesIfNeeded()
    }

    override fun onResume() {
        super.onResume()

        // to be sure we don't show the "my downloads" screen when the user is logged out.
        if (firebaseAuth.currentUser == null && currentFragment != null && currentFragment is MyThemesFragment) {
            // Backs out of the downloads screen when no user is signed in, such as after signing
            // out from another screen and returning.
            onBackPressed()
        }
    }

    override fun onStop() {
        // Dialogs are dismissed and subscriptions, callbacks and the drawer toggle are torn down
        // before super.onStop, matching what onStart and the fragments set up.
        firebaseAuthInteractor.dismissDialogs()

        disposables.clear()
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleListener)
        removeDrawerToggle()

        super.onStop()
    }

    override fun onDestroy() {
        firebaseAuthInteractor.dismissDialogs()

        super.onDestroy()
    }

    override fun onBackPressed() {
        // A visible bottom sheet means onboarding is still on screen; the slide is logged 1-based,
        // so a back press on slide index 2 logs 3.
        if (findViewById<View>(R.id.bottomSheetStoreView).visibility == View.VISIBLE) {
            AnalyticsLogger.logOnboardingBackPressed(
                    firebaseAnalytics,
                    findViewById<SwipeEnableableViewPager>(R.id.slidesViewPager).getCurrentItem() + 1)
        }

        // An open drawer takes the back press and only closes; the fragment stack is left alone.
        if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START)) {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()

            // The root page is itself a back-stack entry, so the first super call can leave the
            // stack empty; the second super call then has nothing to pop and finishes the activity
            // instead of leaving an empty container.
            if (supportFragmentManager.backStackEntryCount == 0) {
                super.onBackPressed()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results owned by the auth interactor are consumed here and go no further.
        if (firebaseAuthInteractor.handleActivityResult(requestCode, resultCode, data)) {
            return
        }

        // The details result ends the store either when RESULT_OK comes back or when the close
        // time saved in preferences is recent. Example: closed at 10_000 ms, now 11_500 ms, delta
        // 1_500 ≤ 2_000, so finish even without RESULT_OK.
        if (requestCode == DetailsActivity.Extras.getRequestCode()) {
            val time = SystemClock.elapsedRealtime()
            // abs keeps the delta positive whichever order the two elapsedRealtime readings fall
            // in.
            val delta = Math.abs(time - generalPreferences.getDetailsClosedTime())

            if (resultCode == Activity.RESULT_OK || delta <= resultTimeoutMillis) {
                finish()
                return
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up in the toolbar is handled the same way as the back button, including drawer closing
        // and finishing on an empty stack.
        onBackPressed()
        return true
    }

    // endregion life-cycle

    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        // Unknown item ids fall through; settings opens a separate activity and leaves the
        // fragment stack unchanged.
        when (menuItem.itemId) {
            R.id.start_page -> {
                showRootFragment()
            }

            R.id.my_downloads -> {
                showMyDownloadsFragment()
            }

            R.id.imprint -> {
                showImprintFragment()
            }

            R.id.settings -> {
                startActivity(Intent(this, SettingsActivity::class.java))
            }
        }

        // The drawer is closed for every item, and returning true shows the item as selected.
        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)
        return true
    }

    override fun onAuthStateChanged(user: FirebaseUser?) {
        // Header index 0 holds the username text, avatar image and sign-in button wired in
        // setupViews.
        val headerView = findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)

        // When the Samsung and theme-store checks both pass, my_downloads stays hidden regardless
        // of the user; otherwise it is visible only while a user is signed in.
        if (DeviceUtils.isSamsungDevice() && DeviceUtils.canOpenThemeStore(this)) {
            findViewById<NavigationView>(R.id.navigationView).getMenu()
                    .findItem(R.id.my_downloads)
                    .isVisible = false
        } else {
            findViewById<NavigationView>(R.id.navigationView).getMenu()
                    .findItem(R.id.my_downloads)
                    .isVisible = user != null
        }

        // Signed out: the label turns into the sign-in text and the avatar is cleared; signed in:
        // the display name is shown and Glide loads the photo URL, cropped to a circle.
        if (user == null) {
            headerView.findViewById<TextView>(R.id.usernameText)
                    .text = getString(ThemeR.string.Sign_in)
            headerView.findViewById<ImageView>(R.id.userAvatarImage).setImageBitmap(null)

            AnalyticsLogger.logLogout(firebaseAnalytics)
        } else {
            headerView.findViewById<TextView>(R.id.usernameText).text = user.displayName
            Glide.with(applicationContext).load(user.photoUrl).circleCrop()
                    .into(headerView.findViewById<ImageView>(R.id.userAvatarImage))

            AnalyticsLogger.logLogin(firebaseAnalytics, StoreKey.key())
        }
    }

    private fun showRootFragment() {
        // The root entry is committed only once while its fragment exists; repeat calls reuse that
        // entry instead of adding a second one.
        if (supportFragmentManager.findFragmentByTag(rootFragmentTag) == null) {
            replaceFragment(0, 0, rootFragment, rootFragmentTag)
        } else {
            // Flags 0 pops every entry above the root entry but keeps the root entry itself, so
            // the start page returns as the single remaining screen.
            supportFragmentManager.popBackStack(rootFragmentTag, 0)
        }
    }

    private fun showCategoryFragment(category: LocalCategory) {
        // When a see-all fragment already exists, the top back-stack entry is popped first; the
        // pop is queued before the commit below, so the two run in that order.
        if (supportFragmentManager.findFragmentByTag(seeAllFragmentTag) != null) {
            supportFragmentManager.popBackStack()
        }

        // A new SeeAllFragment is built for each category, and the field keeps that instance until
        // a resume replaces it.
        currentCategoryFragment = SeeAllFragment.newCategoryInstance(category)

        replaceFragment(0, 0, currentCategoryFragment!!, seeAllFragmentTag)
    }

    private fun showPartnerFragment(partner: PartnerStruct) {
        if (supportFragmentManager.findFragmentByTag(seeAllFragmentTag) != null) {
            supportFragmentManager.popBackStack()
        }

        currentCategoryFragment = SeeAllFragment.newPartnerInstance(partner)

        replaceFragment(0, 0, currentCategoryFragment!!, seeAllFragmentTag)
    }

    private fun showImprintFragment() {
        if (supportFragmentManager.findFragmentByTag(imprintFragmentTag) != null) {
            supportFragmentManager.popBackStack()
        }

        replaceFragment(0, 0, imprintFragment, imprintFragmentTag)
    }

    private fun showMyDownloadsFragment() {
        if (supportFragmentManager.findFragmentByTag(myDownloadsFragmentTag) != null) {
            supportFragmentManager.popBackStack()
        }

        replaceFragment(0, 0, myDownloadsFragment, myDownloadsFragmentTag)
    }

    /**
     * Opened from the start page's LICENSED_PARTNERS banner.
     */
    fun showPartnersFragment() {
        if (supportFragmentManager.findFragmentByTag(licensedPartnersFragmentTag) != null) {
            supportFragmentManager.popBackStack()
        }

        replaceFragment(0, 0, partnersFragment, licensedPartnersFragmentTag)
    }

    /**
     * Each call replaces the container's contents and records a back-stack entry named by tag, so
     * back returns to the previous screen; 0 for both animations means no custom animation.
     */
    fun replaceFragment(enterAnim: Int, exitAnim: Int, fragment: Fragment, tag: String) {
        // The old toggle is removed first, so screens that never call setupDrawerToggle (see-all
        // and partners) show no drawer indicator.
        removeDrawerToggle()

        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim)
                .replace(R.id.fragmentContainer, fragment, tag)
                .addToBackStack(tag)
                .commit()
    }

    /**
     * Each call builds a fresh toggle bound to the given toolbar. The previous toggle and its
     * listener are removed first, so only one is attached to the drawer at a time.
     */
    fun setupDrawerToggle(toolbar: Toolbar?) {
        removeDrawerToggle()
        drawerToggle = ActionBarDrawerToggle(this,
                                             findViewById<DrawerLayout>(R.id.drawerLayout),
                                             toolbar,
                                             ThemeR.string.navigation_drawer_open,
                                             ThemeR.string.navigation_drawer_close)

        drawerToggle?.apply {
            // No slide animation on the hamburger icon, but the indicator stays on so the toolbar
            // shows the drawer button.
            setDrawerSlideAnimationEnabled(false)
            setDrawerIndicatorEnabled(true)

            findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(this)

            // On API 23 and up, opening the drawer passes false and closing passes true to
            // setDarkStatusBarIcons, besides logging; below 23 only the logging runs.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
                    override fun onDrawerOpened(drawerView: View) {
                        AnalyticsLogger.logDrawerClick(firebaseAnalytics, TAG, true)
                        StatusBarIcons.setDarkStatusBarIcons(this@StoreActivity, false)
                    }

                    override fun onDrawerClosed(drawerView: View) {
                        AnalyticsLogger.logDrawerClick(firebaseAnalytics, TAG, false)
                        StatusBarIcons.setDarkStatusBarIcons(this@StoreActivity, true)
                    }
                }.also { drawerListener = it })
            } else {
                findViewById<DrawerLayout>(R.id.drawerLayout).addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
                    override fun onDrawerOpened(drawerView: View) {
                        AnalyticsLogger.logDrawerClick(firebaseAnalytics, TAG, true)
                    }

                    override fun onDrawerClosed(drawerView: View) {
                        AnalyticsLogger.logDrawerClick(firebaseAnalytics, TAG, false)
                    }
                }.also { drawerListener = it })
            }

            // Matches the indicator to the drawer's current open or closed state once the toggle
            // is attached.
            syncState()
        }
    }

    /**
     * The extra listener is removed inside this check because setupDrawerToggle always sets it
     * together with the toggle; calling this with no toggle does nothing.
     */
    fun removeDrawerToggle() {
        if (drawerToggle != null) {
            findViewById<DrawerLayout>(R.id.drawerLayout).removeDrawerListener(drawerToggle!!)
            drawerListener?.let { findViewById<DrawerLayout>(R.id.drawerLayout).removeDrawerListener(it) }
            drawerListener = null

            drawerToggle = null
        }
    }

    // region private methods
    private val fragmentLifecycleListener = object : FragmentManager.FragmentLifecycleCallbacks() {
        // Runs for each resumed fragment in the activity's manager; each branch saves the
        // instance, makes the status bar transparent behind its toolbar, and sets the drawer lock.
        override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
            currentFragment = fragment
            var isToolbarFragment = false

            if (fragment is StartFragment) {
                isToolbarFragment = true
                // The resumed instance replaces the field, so later toolbar reads go to the live
                // fragment and not the one built in init.
                rootFragment = fragment

                StatusBarUtils.setTransparentStatusBar(this@StoreActivity, rootFragment.toolbar)

                setupDrawerToggle(rootFragment.toolbar)

                updateDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            // Like partners, see-all gets no drawer toggle and locks the drawer closed.
            if (fragment is SeeAllFragment) {
                isToolbarFragment = true
                currentCategoryFragment = fragment

                StatusBarUtils.setTransparentStatusBar(this@StoreActivity,
                                                       currentCategoryFragment!!.getToolbar())

                updateDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }

            if (fragment is MyThemesFragment) {
                isToolbarFragment = true
                myDownloadsFragment = fragment

                StatusBarUtils.setTransparentStatusBar(this@StoreActivity,
                                                       myDownloadsFragment.toolbar)

                setupDrawerToggle(myDownloadsFragment.toolbar)

                updateDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            if (fragment is ImprintFragment) {
                isToolbarFragment = true
                imprintFragment = fragment

                StatusBarUtils.setTransparentStatusBar(this@StoreActivity,
                                                       imprintFragment.toolbar)

                setupDrawerToggle(imprintFragment.toolbar)

                updateDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            if (fragment is PartnersFragment) {
                isToolbarFragment = true
                partnersFragment = fragment

                StatusBarUtils.setTransparentStatusBar(this@StoreActivity,
                                                       partnersFragment.toolbar)

                updateDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }

            // Partners and see-all are reached from the start page, so they keep the start page
            // checked in the drawer.
            if (isToolbarFragment) {
                if (fragment is StartFragment || fragment is SeeAllFragment || fragment is PartnersFragment) {
                    findViewById<NavigationView>(R.id.navigationView).setCheckedItem(R.id.start_page)
                } else if (fragment is MyThemesFragment) {
                    findViewById<NavigationView>(R.id.navigationView)
                            .setCheckedItem(R.id.my_downloads)
                } else if (fragment is ImprintFragment) {
                    findViewById<NavigationView>(R.id.navigationView).setCheckedItem(R.id.imprint)
                }
            }
        }
    }

    private fun setupViewModel() {
        // The factory supplies the view model, and ViewModelProviders keeps the same instance
        // across configuration changes of this activity.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(StoreViewModel::class.java)
    }

    private fun setupViews() {
        // Only on Meizu or MIUI devices, passes false to that vendor's status bar icon call; other
        // devices skip this step.
        if (DeviceUtils.isMeizuDevice()) {
            StatusBarUtils.setMeizuDarkStatusBarIcons(this, false)
        } else if (DeviceUtils.isMiuiDevice()) {
            StatusBarUtils.setMiuiDarkStatusBarIcons(this, false)
        }

        findViewById<NavigationView>(R.id.navigationView).setNavigationItemSelectedListener(this)
        if (DeviceUtils.isSamsungDevice() && DeviceUtils.canOpenThemeStore(this)) {
            findViewById<NavigationView>(R.id.navigationView).getMenu()
                    .findItem(R.id.my_downloads)
                    .isVisible = false
        } else {
            // Visible only for a signed-in, non-anonymous user: with no user the left side is
            // null, and null == false is false.
            findViewById<NavigationView>(R.id.navigationView).getMenu()
                    .findItem(R.id.my_downloads)
                    .isVisible = (firebaseAuth.currentUser?.isAnonymous == false)
        }

        findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)
                .apply {

                    // The username label and the sign-in/out button both log a click under their
                    // own key and then run the same animated toggle.
                    findViewById<TextView>(R.id.usernameText).setOnClickListener { view ->
                        AnalyticsLogger.logButtonClick(firebaseAnalytics, TAG, usernameTextKey)
                        signOut(view)
                    }

                    findViewById<ImageView>(R.id.signInOutButton).setOnClickListener { view ->
                        AnalyticsLogger.logButtonClick(firebaseAnalytics, TAG, signInOutButtonKey)
                        signOut(view)
                    }
                }

        findViewById<SwipeEnableableViewPager>(R.id.slidesViewPager).apply {
            // Swiping is turned off, so only slide button events move between slides.
            allowedSwipeDirection = SwipeEnableableViewPager.SwipeDirection.NONE
            adapter = bottomSheetSlidesViewPagerAdapter
        }

        // Onboarding appears only when isOnboardingPending returns true and the Samsung and
        // theme-store checks do not both pass.
        if (!DeviceUtils.isSamsungDevice() || !DeviceUtils.canOpenThemeStore(this)) {
            if (generalPreferences.isOnboardingPending()) {
                Glide.with(applicationContext)
                        .load(ThemeR.drawable.onboarding_slides_bkg)
                        .transform(onboardingBkgMultiTransform)
                        .into(findViewById<ImageView>(R.id.slidesBkgImageView))

                // Locks the drawer while the sheet covers the store; the slide 3 handlers unlock
                // it again.
                updateDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

                findViewById<View>(R.id.bottomSheetStoreView).visibility = View.VISIBLE

                firebaseAnalytics.logEvent(OnboardingEventNames.onboardingShown(), null)
            }
        }
    }

    private fun signOut(view: View) {
        // The sign-in toggle runs on the main thread only after the view's out-animation
        // completes; if the animation fails, ErrorLogger prints the error and the toggle does not
        // run.
        ViewAnimations
                .animateOut(view)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action { firebaseAuthInteractor.toggleSignIn() }, ErrorLogger)
    }

    /**
     * Error consumer for signOut, so a failed animation is printed rather than left without a
     * handler.
     */
    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Any lock mode is applied as asked when the Samsung and theme-store checks pass or onboarding
     * is no longer pending; otherwise the drawer is locked closed whatever mode the caller asked
     * for.
     */
    private fun updateDrawerLockMode(lockMode: Int) {
        if (DeviceUtils.isSamsungDevice() && DeviceUtils.canOpenThemeStore(this)) {
            findViewById<DrawerLayout>(R.id.drawerLayout).setDrawerLockMode(lockMode)
        } else {
            if (!generalPreferences.isOnboardingPending()) {
                findViewById<DrawerLayout>(R.id.drawerLayout).setDrawerLockMode(lockMode)
            } else {
                findViewById<DrawerLayout>(R.id.drawerLayout).setDrawerLockMode(
                        DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
        }
    }
    // endregion private methods
}
