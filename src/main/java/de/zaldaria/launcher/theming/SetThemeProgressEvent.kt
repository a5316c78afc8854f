/*
 * Reports how far setting the theme with this id has progressed.
 */
package de.zaldaria.launcher.theming

data class SetThemeProgressEvent(val themeId: Long, val progress: Int)
