package net.elvafen.chuwei.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Notification permission checks.
 */
public final class NotificationUtils {

    private NotificationUtils() {
    }

    /**
     * True when the user allows this app's notifications.
     */
    public static boolean checkNotifySetting(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
