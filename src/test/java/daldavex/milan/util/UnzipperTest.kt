/*
 * Fetches themes/101.zip from the local test store server and extracts it into a temporary folder.
 * It then compares the result with the stub theme pack folder, expecting the same sorted relative
 * file paths and identical bytes in each file.
 */
package daldavex.milan.util

import de.zaldaria.launcher.testing.TestStoreServer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.File
import java.net.URL

class UnzipperTest {

    @get:Rule
    val temp = TemporaryFolder()

    /** A theme archive as the store serves it (files only, some in sub-folders) comes out whole. */
    @Test
    fun extractsTheServedThemeArchiveIntoTheFolder() {
        val server = TestStoreServer.start()
        val destination = temp.newFolder("101")

        Unzipper(URL(server.baseUrl() + "themes/101.zip").openStream(), destination).extract()

        // A relative path, resolved against the working directory the tests run in.
        val pack = File("stubs/store-server/data/theme-pack")
        val expected = pack.walk().filter { it.isFile }.map { it.relativeTo(pack).path }.sorted().toList()
        val extracted = destination.walk().filter { it.isFile }.map { it.relativeTo(destination).path }.sorted().toList()
        assertEquals(expected, extracted)
        for (path in expected) {
            // The path is the failure message, naming the file that differs.
            assertArrayEquals(path, File(pack, path).readBytes(), File(destination, path).readBytes())
        }
    }
}
