package net.elvafen.chuwei.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;

/** Runs the paused main looper until network callbacks (Volley, Glide) have been delivered. */
public final class Loopers {
    private Loopers() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleUntil(BooleanSupplier done, long timeoutMillis) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out after " + timeoutMillis + " ms");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Idles for a while so that requests that are under way finish. */
    public static void settle(long millis) {
        long deadline = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() >= deadline, millis + 1000);
    }
}
