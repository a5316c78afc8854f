/*
 * Supplies the constant key that carries a screenshot's name.
 */
package de.zaldaria.launcher.utils

object ScreenshotParamKeys {
  fun screenshotNameKey(): String = "screenshot_name"
}
