package daldavex.milan.util

import java.io.File
import java.io.IOException

/**
 * File helpers.
 */
object FileUtils {

    /** Deletes a file, or a folder with all it holds; true when nothing of it is left. */
    fun deleteRecursively(file: File): Boolean = file.deleteRecursively()

    /** The file's text (UTF-8), or null when it cannot be read. */
    fun readFile(file: File): String? = try {
        file.readText()
    } catch (e: IOException) {
        // A missing file throws FileNotFoundException, which is an IOException, so it also gives
        // null.
        null
    }
}
