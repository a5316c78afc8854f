package de.zaldaria.launcher.utils

/**
 * Firebase event names for actions on a theme (at most 40 characters of [A-Za-z0-9_]).
 */
object ThemeEventNames {
    /**
     * At 33 characters, as is meteredPrefChange, this is the longest name here, within the
     * 40-character limit.
     */
    fun openInSamsungThemeStore() = "theme_open_in_samsung_theme_store"

    fun inAppPurchase() = "theme_in_app_purchase"

    fun downloadTheme() = "theme_download"

    fun applyTheme() = "theme_apply"

    fun screenshotFullscreenClick() = "theme_screenshot_fullscreen_click"

    fun descriptionExpanded() = "theme_description_expanded"

    fun descriptionCollapsed() = "theme_description_collapsed"

    fun meteredPrefChange() = "theme_download_via_metered_change"

    fun clearThemesCache() = "theme_clear_cache"
}
