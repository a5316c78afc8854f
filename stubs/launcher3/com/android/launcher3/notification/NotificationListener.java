// Stand-in for AOSP Launcher3 (a host program no registry serves): the launcher's notification listener service.
package com.android.launcher3.notification;

import android.service.notification.NotificationListenerService;

/**
 * The service the user grants notification access to; the stand-in keeps no notification dots.
 */
public class NotificationListener extends NotificationListenerService {
}
