/*
 * AnalyticsLogger sends these values as CONTENT_TYPE to tell theme events from partner events.
 */
package de.zaldaria.launcher.utils

object ContentType {
    private const val CATEGORY_KEY = "Category"
    private const val BANNER_TO_ACTION = "BannerToAction"

    val themeType = "Theme"

    val partnerType = "Partner"
}
