package de.zaldaria.launcher.utils

import android.os.Looper
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.testing.TestStoreServer
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import storeserver.StoreServer

/** Purchase and theme-store statistics reach the statistics server through the app's StatisticsApi. */
@RunWith(RobolectricTestRunner::class)
class StatisticsRecorderTest {
    companion object {
        lateinit var server: StoreServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = TestStoreServer.start()
        }
    }

    private fun received(endpoint: String, themeId: Long): String {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            server.received.firstOrNull { it.startsWith(endpoint) && it.contains("\"themeId\":$themeId,") }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("$endpoint got nothing for theme $themeId")
    }

    @Test
    fun purchaseAndThemeStoreOpenAreRecorded() {
        val app = RuntimeEnvironment.getApplication() as LauncherApplication
        StatisticsRecorder.logPurchase(app.billingRepository, app, 9103, "Ember", "EUR", 199, "user-1")
        val purchase = received("notify_theme_purchased.php", 9103)
        for (field in listOf("\"launcherId\":\"${app.packageName}\"", "\"currency\":\"EUR\"", "\"price\":199", "\"userId\":\"user-1\""))
            assertTrue(purchase, purchase.contains(field))

        StatisticsRecorder.logSamsungStoreOpen(app.billingRepository, app, 9106, "Sunrise", "device-1")
        val open = received("notify_samsung_ts_opened.php", 9106)
        assertTrue(open, open.contains("\"launcherId\":\"${app.packageName}\"") && open.contains("\"themeName\":\"Sunrise\""))
    }
}
