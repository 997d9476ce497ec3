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
        try {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (RuntimeException e) {
            // Some systems fail the query; assume enabled rather than nag on every start.
            return true;
        }
    }
}
