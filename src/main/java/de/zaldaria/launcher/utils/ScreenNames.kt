/*
 * Fixed labels for the home screen, lock screen and icon pack screens.
 */
package de.zaldaria.launcher.utils

object ScreenNames {
  val homeScreen: String = "Homescreen"
  val lockScreen: String = "Lockscreen"
  val iconPack: String = "Icons"
}
