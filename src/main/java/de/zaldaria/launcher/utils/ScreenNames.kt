package de.zaldaria.launcher.utils

/**
 * Plain string constants; any code matching these names must use identical spelling and case.
 */
object ScreenNames {
  val HOMESCREEN: String = "Homescreen"
  val LOCKSCREEN: String = "Lockscreen"
  val ICONS: String = "Icons"
}
