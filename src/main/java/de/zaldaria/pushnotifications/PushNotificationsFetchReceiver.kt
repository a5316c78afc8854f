/*
 * Handles the repeating alarm broadcast by fetching one message for the saved user id and posting
 * it as a notification. onReceive keeps the broadcast alive with goAsync and does the work on a
 * new thread, since the fetch and the image load both block. postNotification first posts the text
 * version, then, if the message names an image, loads it and re-posts under the same id with the
 * picture.
 */
package de.zaldaria.pushnotifications

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide

import de.zaldaria.android10.fast.and.furious.theme.store.R

import io.reactivex.functions.Consumer

private val TAG = PushNotificationsFetchReceiver::class.java.simpleName

class PushNotificationsFetchReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // goAsync lets the receiver outlive onReceive; finish must be called on every path, which
        // is why it follows the try/catch rather than sitting inside it.
        val pendingResult = goAsync()

        object : Thread() {
            override fun run() {
                try {
                    requestMessage(context, pendingResult)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                pendingResult.resultCode = 1
                pendingResult.finish()
            }
        }.start()
    }

    private fun requestMessage(context: Context, result: PendingResult) {
        val prefs = PushPreferences(context)
        val api = PushNotifications.createApi()
        val appPackage = context.applicationContext.packageName
        // No scheduler is given, and the RxJava 2 call adapter created with create() executes the
        // call synchronously, so the fetch and postNotification finish on this thread before
        // finish() runs; an empty Maybe calls neither consumer.
        api.fetchPushMessage(prefs.userId, appPackage).subscribe(
            Consumer<PushMessage> {
                Log.d(TAG, "Got push message from backend.")
                postNotification(context, it)
            },
            FetchErrorLogger()
        )
    }

    private fun postNotification(context: Context, msg: PushMessage) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // From Android N on, a user who turned notifications off for the app gets nothing, and the
        // image is not fetched either.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.areNotificationsEnabled()) {
            return
        }

        val notification = PushNotifications.buildNotification(
            context = context,
            notificationManager = notificationManager,
            msg = msg,
        )
        // Posting with the same id later replaces this notification instead of adding a second
        // one.
        notificationManager.notify(2212, notification.build())

        if (msg.imageUrl.isNullOrEmpty()) {
            return
        }

        Log.d(TAG, "onPushMessage Fetching image")
        var largeIconWidth = context.resources.getDimensionPixelSize(R.dimen.push_notification_large_image_width)
        var largeIconHeight = context.resources.getDimensionPixelSize(R.dimen.push_notification_large_image_height)
        val futureBitmap = Glide
            .with(context.applicationContext)
            .asBitmap()
            .override(largeIconWidth, largeIconHeight)
            .centerCrop()
            .load(msg.imageUrl)
            .submit()
        // Blocks this worker thread until the image loads or fails; Glide does not allow this call
        // on the main thread.
        // A failed image only leaves the text notification: thrown here, it would reach RxJava's
        // global error handler and end the process.
        val b = try { futureBitmap.get() } catch (e: Exception) { Log.d(TAG, "Failed to load the push image:", e); null }

        if (b != null) {
            notification.setStyle(NotificationCompat.BigPictureStyle().bigPicture(b))
            // setOnlyAlertOnce keeps the replacement from sounding or vibrating again for the same
            // notification.
            notification.setOnlyAlertOnce(true)
            notificationManager.notify(2212, notification.build())
        }
    }

    private class FetchErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            Log.d(TAG, "Error getting push message from backend:", t)
        }
    }
}
