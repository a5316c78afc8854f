/*
 * Pairs a theme id with the exception raised while setting it.
 */
package de.zaldaria.launcher.theming

data class SetThemeErrorEvent(
        val themeId: Long,
        val exception: Exception
)
