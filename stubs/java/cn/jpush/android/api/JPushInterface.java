// Stand-in for JPush's cn.jpush.android.api.JPushInterface, written from the app's callers.
// NO NETWORK: nothing registers with the push service and no push broadcast is ever sent. The
// intent action/extra names are the ones JPush documents, so the app's receivers can be fed by
// hand. Tags are kept in memory (per process) so calls are observable.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final Set<String> tags = new LinkedHashSet<>();
    private static boolean initialized;
    private static Context initializedWith;

    public static synchronized void init(Context context) {
        initialized = true;
        initializedWith = context.getApplicationContext();
    }

    /**
     * Stand-in only (no JPush counterpart): whether init ran for this context's application.
     */
    public static synchronized boolean isInitialized(Context context) {
        return initialized && initializedWith == context.getApplicationContext();
    }

    /**
     * Replaces the tags; null or empty clears them.
     */
    public static synchronized void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        if (newTags != null) {
            tags.addAll(newTags);
        }
    }

    public static synchronized void cleanTags(Context context, int sequence) {
        tags.clear();
    }

    /**
     * Stand-in only (no JPush counterpart): the tags set so far.
     */
    public static synchronized Set<String> getLocalTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(tags));
    }

    /**
     * Removes the notifications this app shows.
     */
    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /**
     * Nothing stops push here, so there is nothing to resume.
     */
    public static void resumePush(Context context) {
    }
}
