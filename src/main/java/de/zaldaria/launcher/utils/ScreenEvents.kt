package de.zaldaria.launcher.utils

/**
 * Firebase event names logged when a screen opens.
 */
object ScreenEvents {
    val details = "screen_details"

    /**
     * A name of its own, so the two details screens are counted apart.
     */
    val detailsSamsung = "screen_details_samsung"
}
