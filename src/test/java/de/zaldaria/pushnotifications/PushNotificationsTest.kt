/*
 * Tests the push notification flow: registration with the push server and the scheduled fetch
 * alarm, then what a single fetch posts for different users. fetch() sends the receiver's
 * broadcast as an ordered broadcast with a final receiver and waits for that final receiver to
 * run. Some tests first call PushNotifications.initialize with another user id; after that, the
 * fetch posts a different message, or none at all.
 */
package de.zaldaria.pushnotifications

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import de.zaldaria.launcher.LauncherApplication
import de.zaldaria.launcher.testing.AppTest
import de.zaldaria.launcher.testing.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class PushNotificationsTest : AppTest() {

    private val app = LauncherApplication.instance
    /**
     * A getter, so each read returns the notifications posted so far rather than a list captured
     * when the object was built.
     */
    private val notifications get() =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /** Delivers the fetch alarm's broadcast and waits until the receiver has finished its work. */
    private fun fetch() {
        var finished = false
        // The result receiver of an ordered broadcast runs after all other receivers have
        // finished, including one that finishes asynchronously. Setting the flag there therefore
        // marks the end of the fetch.
        app.sendOrderedBroadcast(Intent(app, PushNotificationsFetchReceiver::class.java), null,
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    finished = true
                }
            }, null, 0, null, null)
        waitFor("the fetch receiver") { finished }
    }

    @Test
    fun startRegistersTheUserWithThePushServerAndSchedulesTheFetch() {
        // The request line the server should have received: the path, then the user's id and the
        // app's package.
        val registration = "register_push_notification_user.php userDeviceId=" +
                app.cloudBackedPreferences.getOrCreateUserId() + "&appPackage=" + app.packageName
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

        // No call in this test starts the flow, so the test only waits for the alarm the app
        // schedules itself.
        waitFor("the fetch alarm") { alarms.scheduledAlarms.isNotEmpty() }

        assertTrue(server.received.contains(registration))
        // single() fails if no alarm or more than one alarm was set.
        assertEquals(ComponentName(app, PushNotificationsFetchReceiver::class.java),
            shadowOf(alarms.scheduledAlarms.single().operation).savedIntent.component)
    }

    @Test
    fun fetchedMessageIsPostedWithItsTitleAndPicture() {
        fetch()

        val notification = notifications.single()
        assertEquals("New themes", notification.extras.getString(Notification.EXTRA_TITLE))
        // The template extra names the style class; for this user it is BigPictureStyle, set with
        // the picture.
        assertEquals(Notification.BigPictureStyle::class.java.name, notification.extras.getString(Notification.EXTRA_TEMPLATE))
    }

    @Test
    fun messageWhosePictureFailsIsStillPostedAsText() {
        PushNotifications.initialize(app, "broken-image-user")

        fetch()

        val notification = notifications.single()
        assertEquals("Theme of the week", notification.extras.getString(Notification.EXTRA_TITLE))
        // For this user the picture fails, and the message is posted with BigTextStyle instead.
        assertEquals(Notification.BigTextStyle::class.java.name, notification.extras.getString(Notification.EXTRA_TEMPLATE))
    }

    @Test
    fun noMessagePostsNoNotification() {
        PushNotifications.initialize(app, "no-message-user")

        fetch()

        // An empty fetch result posts nothing.
        assertTrue(notifications.isEmpty())
    }
}
