// Stand-in for the in-house framework's activity stack, written from the app's callers.
package cn.appoa.aframework.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The framework's activities add themselves when created and remove themselves when destroyed.
 */
public class AtyManager {

    private static final AtyManager INSTANCE = new AtyManager();

    private final List<Activity> activities = new ArrayList<Activity>();

    private AtyManager() {
    }

    public static AtyManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every activity on the stack, newest first, and empties it. */
    public synchronized void finishAllActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
