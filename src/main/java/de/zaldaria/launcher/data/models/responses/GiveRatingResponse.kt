package de.zaldaria.launcher.data.models.responses

/**
 * Response with new rating and ratingCount included
 */
data class GiveRatingResponse(
	val ratingCount: Int,
	val averageRating: Float
)
