package de.zaldaria.launcher.data.models

/**
 * Download / apply state of one theme; downloadId is the DownloadManager id (-1 for none).
 */
data class ThemeState(
    val themeId: Long,
    val downloadId: Long,
    var status: Status
) {

    /**
     * Stored by name; the DAO queries compare against these names.
     */
    enum class Status {
        NOT_DOWNLOADED, DOWNLOADING, DOWNLOADED, APPLIED
    }

    /**
     * Compares all three fields. status is a var, so equality can change after creation.
     */
    fun isContentsEqual(other: ThemeState): Boolean = this == other
}
