/*
 * Mutable state for the theme details screen: loaded details, similar themes, theme state and
 * install progress flags.
 */
package de.zaldaria.launcher.ui.details

import de.zaldaria.launcher.data.models.LocalStoreItem
import de.zaldaria.launcher.data.models.ThemeDetails
import de.zaldaria.launcher.data.models.ThemeState

/**
 * Every field has a default, so an empty instance means nothing is loaded.
 */
data class DetailsModel(
    var themeDetails: ThemeDetails? = null,
    var similarThemes: List<LocalStoreItem> = emptyList(),
    var themeState: ThemeState? = null,
    var installProgressBarVisible: Boolean = false,
    var installProgress: Int = 0,
    var showIndefiniteProgress: Boolean = false
) {
    /** The screen reads the loaded details under this name. */
    val details: ThemeDetails? get() = themeDetails
}
