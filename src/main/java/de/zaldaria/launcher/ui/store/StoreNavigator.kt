/*
 * Keeps the StoreActivity it is constructed with and declares no methods.
 */
package de.zaldaria.launcher.ui.store

class StoreNavigator(private val activity: StoreActivity) {



}
