/*
 * Builds Firebase Analytics events for the store screens and sends each through the
 * FirebaseAnalytics instance the caller passes in, so the object keeps no state of its own. Most
 * methods fill a fresh Bundle with the item id as text, the item name and sometimes a content
 * type. They then log under either a standard FirebaseAnalytics.Event name or a name from
 * ThemeEventNames, ActionEventNames or OnboardingEventNames. Parameter keys come from
 * FirebaseAnalytics.Param or AnalyticsParamKeys, and calls need no particular order.
 */
package de.zaldaria.launcher.utils

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.google.firebase.analytics.FirebaseAnalytics

import de.zaldaria.launcher.data.models.LocalStoreItem
import de.zaldaria.launcher.data.models.PartnerStruct
import de.zaldaria.launcher.data.models.ThemeDetails

import daldavex.milan.util.price.PriceFormatter

/**
 * Firebase Analytics events of the store, called as AnalyticsLogger.logX(analytics, ...).
 */
object AnalyticsLogger {

fun logOverviewThemesClick(firebaseAnalytics: FirebaseAnalytics) {
    firebaseAnalytics.logEvent("launcher_overv_click_themes", null)
}

/**
 * Opening a theme is reported as the standard view_item event. The numeric id is turned into text
 * so ITEM_ID is always a string, and CONTENT_TYPE separates it from the partner views logged by
 * logPartnerClick.
 */
fun logThemeClick(analytics: FirebaseAnalytics, storeItem: LocalStoreItem) = analytics.run {
    val bundle = Bundle()
    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "${storeItem.id}")
    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, storeItem.name)
    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, ContentType.themeType)
    this.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
}

/**
 * The product bundle is nested inside the checkout bundle under AnalyticsParamKeys.productKey, so
 * the item fields travel as one Parcelable. Quantity and checkout step are both fixed at 1, and
 * the partner id is sent as ITEM_BRAND.
 */
fun logBeginCheckout(analytics: FirebaseAnalytics, item: ThemeDetails, checkoutOption: String) = analytics.run {
    val itemBundle = Bundle()
    itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "${item.id}")
    itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item.name)
    itemBundle.putString(FirebaseAnalytics.Param.ITEM_BRAND, "${item.partnerId}")
    // The price passes through PriceFormatter before it is stored as a Double.
    itemBundle.putDouble(FirebaseAnalytics.Param.PRICE, PriceFormatter.format(item.price).toDouble())
    itemBundle.putString(FirebaseAnalytics.Param.CURRENCY, item.currency)
    itemBundle.putLong(FirebaseAnalytics.Param.QUANTITY, 1L)
    val checkoutBundle = Bundle()
    checkoutBundle.putParcelable(AnalyticsParamKeys.productKey, itemBundle)
    checkoutBundle.putString(FirebaseAnalytics.Param.CHECKOUT_OPTION, checkoutOption)
    checkoutBundle.putLong(FirebaseAnalytics.Param.CHECKOUT_STEP, 1L)
    this.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, checkoutBundle)
}

/**
 * This and the next three methods differ only in their event name: each sends the theme's id and
 * name and nothing else.
 */
fun logOpenInSamsungThemeStore(analytics: FirebaseAnalytics, item: ThemeDetails) = analytics.run {
    val bundle = Bundle()
    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "${item.id}")
    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item.name)
    this.logEvent(ThemeEventNames.openInSamsungThemeStore(), bundle)
}

fun logInAppPurchase(analytics: FirebaseAnalytics, item: ThemeDetails) = analytics.run {
    val bundle = Bundle()
    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "${item.id}")
    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item.name)
    this.logEvent(ThemeEventNames.inAppPurchase(), bundle)
}

fun logDownloadTheme(analytics: FirebaseAnalytics, item: ThemeDetails) = analytics.run {
    val bundle = Bundle()
    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "${item.id}")
    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item.name)
    this.logEvent(ThemeEventNames.downloadTheme(), bundle)
}

fun logApplyTheme(analytics: FirebaseAnalytics, item: ThemeDetails) = analytics.run {
    val bundle = Bundle()
    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "${item.id}")
    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item.name)
    this.logEvent(ThemeEventNames.applyTheme(), bundle)
}

/**
 * The rating goes in as an Int under AnalyticsParamKeys.ratingKey alongside the theme fields, with
 * no range check on its value.
 */
fun logGiveRating(analytics: FirebaseAnalytics, item: ThemeDetails, rating: Int) = analytics.run {
    val bundle = Bundle()
    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "${item.id}")
    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item.name)
    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, ContentType.themeType)
    bundle.putInt(AnalyticsParamKeys.ratingKey, rating)
    this.logEvent(ActionEventNames.giveRating(), bundle)
}

/**
 * It carries the same theme fields as logGiveRating but has no rating parameter.
 */
fun logCancelGivingRating(analytics: FirebaseAnalytics, item: ThemeDetails) = analytics.run {
    val bundle = Bundle()
    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "${item.id}")
    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item.name)
    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, ContentType.themeType)
    this.logEvent(ActionEventNames.cancelGivingRating(), bundle)
}

/**
 * The onboarding step of the back press is recorded, and the parameter key itself also comes from
 * OnboardingEventNames.
 */
fun logOnboardingBackPressed(analytics: FirebaseAnalytics, step: Int) = analytics.run {
    val bundle = Bundle()
    bundle.putInt(OnboardingEventNames.stepKey(), step)
    this.logEvent(OnboardingEventNames.backPressedEvent(), bundle)
}

fun logScreenshotClick(analytics: FirebaseAnalytics, screenshotName: String) = analytics.run {
    val bundle = Bundle()
    bundle.putString(ScreenshotParamKeys.screenshotNameKey(), screenshotName)
    this.logEvent(ThemeEventNames.screenshotFullscreenClick(), bundle)
}

/**
 * Two parameterless events are used instead of sending the flag as a value: true maps to
 * descriptionExpanded and false to descriptionCollapsed.
 */
fun logDescriptionExpanded(analytics: FirebaseAnalytics, expanded: Boolean) = analytics.run {
    if(expanded)
        this.logEvent(ThemeEventNames.descriptionExpanded(), null)
    else
        this.logEvent(ThemeEventNames.descriptionCollapsed(), null)
}

/**
 * Unlike logDescriptionExpanded, both states share one event, and the flag is sent under VALUE as
 * the text "true" or "false".
 */
fun logMeteredPrefChange(analytics: FirebaseAnalytics, enabled: Boolean) = analytics.run {
    val bundle = Bundle()
    bundle.putString(FirebaseAnalytics.Param.VALUE, "$enabled")
    this.logEvent(ThemeEventNames.meteredPrefChange(), bundle)
}

fun logClearThemesCache(analytics: FirebaseAnalytics) = analytics.run {
    this.logEvent(ThemeEventNames.clearThemesCache(), null)
}

/**
 * The work is delegated to the extension below with the theme content type, so load-more events
 * for any content share one event name.
 */
fun logLoadMoreThemes(analytics: FirebaseAnalytics, screenName: String) = analytics.run {
    this.logEventLoadMoreOf(screenName, ContentType.themeType)
}

/**
 * It uses the same view_item event as logThemeClick; only CONTENT_TYPE set to the partner type
 * marks it as a partner view.
 */
fun logPartnerClick(analytics: FirebaseAnalytics, partnerItem: PartnerStruct) = analytics.run {
    val bundle = Bundle()
    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "${partnerItem.id}")
    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, partnerItem.name)
    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, ContentType.partnerType)
    this.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
}

/**
 * The fragment must be attached, because activity!! throws a NullPointerException when it has no
 * activity. The fragment's class name is sent as the screen class.
 */
fun setFragmentAsCurrentScreen(analytics: FirebaseAnalytics, fragment: Fragment, screenName: String) = analytics.run {
    this.setCurrentScreen(fragment.activity!!, screenName, fragment.javaClass.name)
}

fun logLogin(analytics: FirebaseAnalytics, method: String) = analytics.run {
    val bundle = Bundle()
    bundle.putString(FirebaseAnalytics.Param.METHOD, method)
    this.logEvent(FirebaseAnalytics.Event.LOGIN, bundle)
}

fun logLogout(analytics: FirebaseAnalytics) = analytics.run {
    this.logEvent(ActionEventNames.logout(), null)
}

/**
 * Screen and button names are free text from the caller, sent under keys from AnalyticsParamKeys.
 */
fun logButtonClick(analytics: FirebaseAnalytics, screenName: String, buttonName: String) = analytics.run {
    val bundle = Bundle()
    bundle.putString(AnalyticsParamKeys.screenNameKey, screenName)
    bundle.putString(AnalyticsParamKeys.buttonNameKey, buttonName)
    this.logEvent(ActionEventNames.buttonClick(), bundle)
}

/**
 * One bundle holding the screen name serves both outcomes; opened selects drawerOpened, and
 * otherwise drawerClosed is logged.
 */
fun logDrawerClick(analytics: FirebaseAnalytics, screenName: String, opened: Boolean) = analytics.run {
    val bundle = Bundle()
    bundle.putString(AnalyticsParamKeys.screenNameKey, screenName)
    if(opened)
        this.logEvent(ActionEventNames.drawerOpened(), bundle)
    else
        this.logEvent(ActionEventNames.drawerClosed(), bundle)
}

fun logSnackBarShown(analytics: FirebaseAnalytics, screenName: String, snackBarName: String) = analytics.run {
    val bundle = Bundle()
    bundle.putString(AnalyticsParamKeys.snackbarNameKey, snackBarName)
    bundle.putString(AnalyticsParamKeys.screenNameKey, screenName)
    this.logEvent(ActionEventNames.snackBarShown(), bundle)
}

fun logSwipeRefresh(analytics: FirebaseAnalytics, screenName: String) = analytics.run {
    val bundle = Bundle()
    bundle.putString(AnalyticsParamKeys.screenNameKey, screenName)
    this.logEvent(ActionEventNames.swipeRefresh(), bundle)
}

fun logReloadData(analytics: FirebaseAnalytics, screenName: String) = analytics.run {
    val bundle = Bundle()
    bundle.putString(AnalyticsParamKeys.screenNameKey, screenName)
    this.logEvent(ActionEventNames.reloadData(), bundle)
}

/**
 * As an extension on FirebaseAnalytics, it can be called inside the run blocks above. It tags the
 * event with both the screen and the content type.
 */
fun FirebaseAnalytics.logEventLoadMoreOf(screenName: String, contentType: String) {
    val bundle = Bundle()
    bundle.putString(AnalyticsParamKeys.screenNameKey, screenName)
    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
    this.logEvent(ActionEventNames.loadMoreOf(), bundle)
}

/**
 * Logs a sign-in / sign-out event under the given [AuthEvents] name.
 */
fun logAuthEvent(analytics: FirebaseAnalytics, eventName: String) {
    // No parameters are sent; the caller supplies the complete event name.
    analytics.logEvent(eventName, null)
}

}
