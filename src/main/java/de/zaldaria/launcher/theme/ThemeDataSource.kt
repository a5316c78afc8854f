package de.zaldaria.launcher.theme

import de.zaldaria.launcher.data.models.ThemeDetails

import io.reactivex.Maybe

/**
 * A data source for working with the themes.
 */
interface ThemeDataSource {
	/**
	 * Fetches the list of theme IDs.
	 */
	fun getThemeIds(): Maybe<List<Long>>

	/**
	 * Fetches the details of the theme specified by the given theme ID.
	 */
	fun getTheme(themeId: Long): Maybe<ThemeDetails>

	/**
	 * Stores the user's rating of the given theme with the theme's new rating count and average.
	 */
	fun updateRating(themeId: Long, userRating: Int, numberOfRatings: Int, averageRating: Float)

	/**
	 * Enables or disables a theme.
	 */
	fun setThemeEnabled(themeId: Long, enable: Boolean)

	/**
	 * Stores a theme.
	 */
	fun saveTheme(theme: ThemeDetails)

	/**
	 * Removes all themes.
	 */
	fun clearThemes()

	/**
	 * Deletes a theme.
	 */
	fun deleteTheme(themeId: Long)
}
