/*
 * getStoreName returns a fixed store name, Google Play.
 */
package de.zaldaria.launcher.utils

object StoreName {
    private const val SAMSUNG_STORE_NAME = "Samsung Theme Store"

    fun getStoreName() = "Google Play"
}
