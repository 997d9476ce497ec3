// Stand-in for the in-house framework's thread helper, written from the app's callers.
package cn.appoa.aframework.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncRun {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /** Runs r on a background thread. */
    public static void runInBack(Runnable r) {
        BACKGROUND.execute(r);
    }

    /** Posts r to the main thread. */
    public static void runInMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
