package de.zaldaria.launcher.utils

/**
 * Identifies the store this build is tied to.
 */
object StoreKey {
    val key: String = "google"
}
