package de.zaldaria.launcher.callbacks

import android.app.Dialog
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import com.android.launcher3.Launcher
import com.android.launcher3.LauncherCallbacks
import com.android.launcher3.LauncherTab
import com.android.launcher3.R
import com.android.launcher3.uioverrides.WallpaperColorInfo
import com.google.gson.Gson
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.data.GeneralPreferences
import de.zaldaria.launcher.utils.LauncherUtils
import de.zaldaria.launcher.theming.ThemePackLoaders
import de.zaldaria.launcher.theming.ThemeUtils
import de.zaldaria.launcher.theming.ThemesChangedEvent
import de.zaldaria.launcher.ui.dialogs.SetDefaultLauncherDialog
import de.zaldaria.launcher.widget.PageIndicatorView
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import androidx.core.content.ContextCompat
import daldavex.milan.eventbus.EventBus
import daldavex.milan.util.BitmapConverter
import daldavex.milan.util.WallpaperColorSource
import java.io.FileDescriptor
import java.io.PrintWriter

class ThemedLauncherCallbacks(
    val launcher: Launcher
) : LauncherCallbacks {

    /**
     * Whether the launcher overlay client is used.
     */
    private var clientEnabled = false

    private val logTag = "OurLauncherCallbacks"

    private lateinit var generalPreferences: GeneralPreferences
    private lateinit var launcherTab: LauncherTab
    private lateinit var eventBus: EventBus
    private lateinit var pageIndicator: PageIndicatorView
    private lateinit var gson: Gson

    private var themeChangeSubscription: Disposable? = null
    private var pendingSubscription: Disposable? = null
    private var themeIdSubscription: Disposable? = null
    private var wallpaperColorSubscription: Disposable? = null
    private var dialog: Dialog? = null


    override fun onCreate(savedState: Bundle?) {

        LauncherApplication.instance.let {
            this.generalPreferences = it.generalPreferences
            this.eventBus = it.eventBus
            this.gson = it.gson
        }

        // clientEnabled is false here and never changes, so every client forwarding call below is
        // skipped.
        launcherTab = LauncherTab(launcher, clientEnabled)

        this.pageIndicator = launcher.findViewById(R.id.page_indicator)
        // The last stored tint is applied right away, before any wallpaper color extraction has
        // run.
        this.pageIndicator.setTintColor(LauncherApplication.instance.generalPreferences.appLabelTextColor)

        subscribeThemeChanges()

        subscribeStoredTheme()

    }

    override fun onResume() {
        if (clientEnabled)
            launcherTab.client?.onResume()
    }

    override fun onStop() {
        dialog?.dismiss()
        // The theme subscription is disposed on stop, so subscribeStoredTheme can subscribe again
        // on the next new intent.
        themeIdSubscription?.dispose()
        wallpaperColorSubscription?.dispose()
    }

    override fun onPause() {
        if (clientEnabled)
            launcherTab.client?.onPause()
    }

    override fun onDestroy() {
        themeChangeSubscription?.dispose()
        themeIdSubscription?.dispose()
        if (clientEnabled)
            launcherTab.client?.onDestroy()
    }

    override fun onActivityResult(reqCode: Int, resultCode: Int, data: Intent?) {

    }


    override fun onAttachedToWindow() {
        if (clientEnabled)
            launcherTab.client?.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        if (clientEnabled)
            launcherTab.client?.onDetachedFromWindow()
    }

    /**
     * Initializes a start search event with the given parameters.
     *
     * @param initialQuery The value to be populated in the search box.
     * @param selectInitialQuery Whether the value should be selected.
     * @param appSearchData A bundle which can contain app specific data for search.
     *
     * @return true if search launched, false if activity not found.
     */
    override fun startSearch(
        initialQuery: String?,
        selectInitialQuery: Boolean,
        appSearchData: Bundle?
    ): Boolean = false

    /**
     * A proxy implementation of [android.app.Activity.onTrimMemory]
     */
    override fun onTrimMemory(level: Int) {

    }

    override fun onHomeIntent(internalSwitch: Boolean) {

    }

    override fun onNewIntent(intent: Intent?) {
        if (clientEnabled)
            launcherTab.client?.hideOverlay(true)

        subscribeStoredTheme()
    }

    override fun onLauncherProviderChange() {

    }

    override fun onSaveInstanceState(outState: Bundle) {}

    override fun onStart() {

    }

    /**
     * This gets called when the user presses the back button on the launcher.
     */
    override fun handleBackPressed(): Boolean {
        val client = launcherTab.client
        // Back is consumed only when the overlay client is enabled and present; otherwise false
        // leaves it to the launcher.
        return if (clientEnabled && client != null) {
            client.onBackPressed()
        } else {
            false
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>?,
        grantResults: IntArray?
    ) {

    }

    /**
     * Launcher has extracted the palette from the current wallpaper.
     */
    override fun onExtractedColorsChanged(wallpaperColorInfo: WallpaperColorInfo?) {
        // only apply wallpaper color, if no external theme is active
        if (!ThemeUtils.isArchiveThemeActive()) {

            val wallpaperDrawable: Drawable?

            try {
                wallpaperDrawable = WallpaperManager.getInstance(launcher).peekDrawable()
            } catch (throwable: Throwable) {
                Log.d(logTag, "onExtractedColorsChanged() :: Error while trying to peek " +
                        "the wallpaper from WallpaperManager.")
                throwable.printStackTrace()
                return
            }

            if (null == wallpaperDrawable) {
                return
            }

            // The previous color extraction is disposed first, so a slower, older wallpaper result
            // cannot overwrite the color from a newer one.
            wallpaperColorSubscription?.dispose()

            wallpaperColorSubscription = wallpaperDrawable.let {
                WallpaperColorSource.isDark(BitmapConverter.toBitmap(it))
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Boolean> {
                    // The emitted Boolean picks between the label color and the
                    // on-light-background label color.
                    val color: Int = if (it) {
                        ContextCompat.getColor(launcher,
                            de.zaldaria.android10.fast.and.furious.theme.store.R.color.app_label_text)
                    } else {
                        ContextCompat.getColor(launcher,
                            de.zaldaria.android10.fast.and.furious.theme.store.R.color.app_label_text_on_light_bkg)
                    }

                    // store preference
                    LauncherApplication.instance.let {
                        // The color is persisted so that onCreate and theme changes can reapply it
                        // to the page indicator.
                        it.generalPreferences.appLabelTextColor = color
                    }

                    // tint our page indicator
                    pageIndicator.setTintColor(color)

                    // tint workspace and hotseat icon labels
                    launcher.applyTextColorToWorkspaceAndHotseatIcons(color)

                }, ErrorLogger)
        }
    }

    /**
     * Dumps debugging information.
     */
    override fun dump(prefix: String?, fd: FileDescriptor?, w: PrintWriter?, args: Array<out String>?) {}


    // region:: (private) event subscriptions

    /**
     * Subscribes for theme changes from other parts of our application.
     */
    private fun subscribeThemeChanges() {

        // Make sure to dispose any previous subscription to prevent
        // multiple event subscriptions!
        themeChangeSubscription?.dispose()

        // re-subscribe
        this.themeChangeSubscription = eventBus.observe(ThemesChangedEvent::class.java)
            .subscribe(Consumer<ThemesChangedEvent> {
                val stateManager = launcher.stateManager
                // The launcher state is backed out and the first page is shown, so the theme
                // change is seen from the home screen.
                stateManager.state.onBackPressed(launcher)
                launcher.workspace.snapToPageImmediately(0)

                // set page indicator of launcher
                pageIndicator.setTintColor(
                    LauncherApplication.instance.let {
                        it.generalPreferences.appLabelTextColor
                    }
                )

                // ask if we're not a default launcher
                if (!LauncherUtils.isLauncherDefault(launcher)) {

                    // there might be pending and thus never disposed requests
                    this.pendingSubscription = Observable.just(true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<Boolean> {
                            // dismiss previous dialogs in this instance
                            dialog?.let {
                                if (it.isShowing) {
                                    it.dismiss()
                                }
                            }

                            // show new instance of set default launcher dialog
                            SetDefaultLauncherDialog(launcher).let {
                                this.dialog = it
                                it.show()
                            }
                        })
                }
            })
    }

    /**
     * Loads the theme stored in the preferences
     */
    private fun subscribeStoredTheme() {

        // make sure to prevent multiple theme subscriptions
        val doSubscribe = themeIdSubscription?.let {
            // doSubscribe is true only while a previous theme subscription exists and is not yet
            // disposed. With no subscription it is false, so the theme gets loaded.
            !it.isDisposed()
        } ?: false

        // load theme if stored theme id isn't "nothing"
        val storedThemeId = generalPreferences.applyingThemeId

        // check if we can subscribe
        if (Long.MIN_VALUE != storedThemeId && !doSubscribe) {
            this.themeIdSubscription = themeIdObservable(storedThemeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ThemeApplier)
        }

    }

    /**
     * Emits the given theme id.
     */
    private fun themeIdObservable(themeId: Long): Observable<Long> {
        return Observable.just(themeId)
    }

    // endregion :: (private) event subscriptions


    // region:: (private) helper classes

    private object ErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * This applies the theme with the given id.
     */
    private object ThemeApplier : Consumer<Long> {
        override fun accept(themeId: Long) {
            // The noThemeId value falls back to the default theme. Any other id is loaded as an
            // external theme.
            if (themeId != ThemeUtils.getNoThemeId()) {
                ThemePackLoaders.loadExternalTheme(LauncherApplication.instance, themeId, false)
            } else {
                // load default theme
                ThemePackLoaders.loadDefaultTheme(LauncherApplication.instance)
            }
        }
    }

    // endregion :: (private) helper classes
}
