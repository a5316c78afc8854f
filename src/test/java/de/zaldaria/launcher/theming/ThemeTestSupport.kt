package de.zaldaria.launcher.theming

import android.content.Context
import android.os.Looper
import daldavex.milan.util.Unzipper
import org.robolectric.Shadows.shadowOf
import storeserver.StoreServer
import java.io.File
import java.net.URL

/** Test helpers for the launcher side: a theme pack from the store stand-in, and a bounded wait. */
object ThemeTestSupport {

    /** Downloads the theme's zip from the store stand-in and unpacks it where the app keeps themes. */
    fun unpackTheme(server: StoreServer, context: Context, themeId: Long): File {
        val dir = File(ThemeUtils.getThemesDir(context), themeId.toString())
        Unzipper(URL("${server.baseUrl()}themes/$themeId.zip").openStream(), dir).extract()
        return dir
    }

    /** Runs the main looper until [done] holds, for at most 10 s (Rx io() work runs on real threads). */
    fun awaitMain(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }
}
