/*
 * Supplies a fixed store key string that never varies at runtime.
 */
package de.zaldaria.launcher.utils

object StoreKey {
    fun key(): String = "google"
}
