// Stand-in for the in-house framework's activity stack, written from the app's callers.
package cn.appoa.aframework.manager;

import net.elvafen.chuwei.app.MyApplication;

/**
 * The app already tracks its live activities (MyApplication); this finishes them all.
 */
public class AtyManager {

    private static final AtyManager INSTANCE = new AtyManager();

    private AtyManager() {
    }

    public static AtyManager getInstance() {
        return INSTANCE;
    }

    public void finishAllActivity() {
        MyApplication.clearAllActivities(null);
    }
}
