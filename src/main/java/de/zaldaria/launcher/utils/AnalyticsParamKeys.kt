/*
 * These are custom Bundle keys that AnalyticsLogger uses for parameters Firebase has no standard
 * name for.
 */
package de.zaldaria.launcher.utils

object AnalyticsParamKeys {
    val snackbarNameKey = "snackbar_name"

    val buttonNameKey = "button_name"

    val screenNameKey = "screen_name"

    val productKey = "product"

    val ratingKey = "rating"
}
