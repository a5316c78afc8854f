/*
 * Calls StatisticsRecorder.logPurchase with the app's StatisticsApi and waits until the request
 * appears among those the test server received. It then checks that the body holds the package
 * name as launcherId, plus the currency, price and user id that were passed in.
 */
package de.zaldaria.launcher.utils

import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.testing.AppTest
import de.zaldaria.launcher.testing.waitFor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** Purchases reach the statistics server through the app's StatisticsApi (the details test covers a theme-store open). */
class StatisticsRecorderTest : AppTest() {

    @Test
    fun purchaseIsRecorded() {
        val app = RuntimeEnvironment.getApplication() as LauncherApplication
        StatisticsRecorder.logPurchase(app.statisticsApi, app, 9103, "Ember", "EUR", 199, "user-1")
        val purchase = waitFor("the purchase record") {
            // The trailing comma keeps a longer id that starts with 9103, such as 91030, from
            // matching.
            server.received.firstOrNull { it.startsWith("notify_theme_purchased.php") && it.contains("\"themeId\":9103,") }
        }
        for (field in listOf("\"launcherId\":\"${app.packageName}\"", "\"currency\":\"EUR\"", "\"price\":199", "\"userId\":\"user-1\""))
            assertTrue(purchase, purchase.contains(field))
    }
}
