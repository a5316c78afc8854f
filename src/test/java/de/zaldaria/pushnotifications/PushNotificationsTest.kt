package de.zaldaria.pushnotifications

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.testing.TestStoreServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storeserver.StoreServer

@RunWith(RobolectricTestRunner::class)
class PushNotificationsTest {
    companion object {
        private lateinit var server: StoreServer

        @JvmStatic
        @BeforeClass
        fun startServer() {
            server = TestStoreServer.start()
        }
    }

    private val app = LauncherApplication.instance
    private val notifications get() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Delivers the fetch alarm's broadcast and waits until the receiver has finished its work. */
    private fun fetch() {
        var finished = false
        app.sendOrderedBroadcast(Intent(app, PushNotificationsFetchReceiver::class.java), null,
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    finished = true
                }
            }, null, 0, null, null)
        waitFor { finished }
        assertTrue(finished)
    }

    @Test
    fun startRegistersTheUserWithThePushServerAndSchedulesTheFetch() {
        val registration = "register_push_notification_user.php userDeviceId=" +
                app.cloudBackedPreferences.getOrCreateUserId() + "&appPackage=" + app.packageName
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

        waitFor { alarms.scheduledAlarms.isNotEmpty() }

        assertTrue(server.received.contains(registration))
        assertEquals(ComponentName(app, PushNotificationsFetchReceiver::class.java),
            shadowOf(alarms.scheduledAlarms.single().operation).savedIntent.component)
    }

    @Test
    fun fetchedMessageIsPostedWithItsTitleAndPicture() {
        fetch()

        val notification = notifications.single()
        assertEquals("New themes", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(Notification.BigPictureStyle::class.java.name, notification.extras.getString(Notification.EXTRA_TEMPLATE))
    }

    @Test
    fun messageWhosePictureFailsIsStillPostedAsText() {
        PushNotifications.initialize(app, "broken-image-user")

        fetch()

        val notification = notifications.single()
        assertEquals("Theme of the week", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(Notification.BigTextStyle::class.java.name, notification.extras.getString(Notification.EXTRA_TEMPLATE))
    }

    @Test
    fun noMessagePostsNoNotification() {
        PushNotifications.initialize(app, "no-message-user")

        fetch()

        assertTrue(notifications.isEmpty())
    }
}
