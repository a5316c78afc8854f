package de.zaldaria.launcher.data.models.responses

/**
 * Response to the request of a downloadUrl
 */
data class DownloadUrlResponse(
	val downloadUrl: String
)
