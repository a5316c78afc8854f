/*
 * Streams a zip archive into a folder one entry at a time, resolving each entry's name against
 * destination. An IOException stops extraction and leaves the earlier entries on disk.
 */
package daldavex.milan.util

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipInputStream

/**
 * Unzips a zip archive read from [input] into the folder [destination], then closes the stream.
 */
class Unzipper(private val input: InputStream, private val destination: File) {

    @Throws(IOException::class)
    fun extract() {
        ZipInputStream(input.buffered()).use { zip ->
            var entry = zip.nextEntry
            while (entry != null) {
                val target = File(destination, entry.name)
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    // copyTo reads only to the end of the current entry, so the loop can then move
                    // on with nextEntry.
                    target.outputStream().use { zip.copyTo(it) }
                }
                entry = zip.nextEntry
            }
        }
    }
}
