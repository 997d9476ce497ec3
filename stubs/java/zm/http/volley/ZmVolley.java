// Stand-in for the in-house Volley helper (zm.http.volley), written from the app's callers.
package zm.http.volley;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

/**
 * Keeps the app's single Volley queue. The queue is created on first use from the application
 * context given to {@link #init(Context)} (the framework's activities and fragments call it), or
 * else from the running Application.
 */
public class ZmVolley {

    private static Context appContext;
    private static RequestQueue queue;

    public static synchronized void init(Context context) {
        if (appContext == null && context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (queue == null) {
            if (appContext == null) {
                appContext = currentApplication();
            }
            if (appContext == null) {
                throw new IllegalStateException("ZmVolley has no Context; call ZmVolley.init first");
            }
            queue = Volley.newRequestQueue(appContext);
        }
        return queue;
    }

    public static void request(Request<?> request) {
        request(request, null);
    }

    public static void request(final Request<?> request, Object tag) {
        if (request == null) {
            return;
        }
        if (tag != null) {
            request.setTag(tag);
        }
        if (TextUtils.isEmpty(request.getUrl())) {
            // A request without an address can't be sent; it fails like a network error.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    request.deliverError(new VolleyError("empty url"));
                }
            });
            return;
        }
        getRequestQueue().add(request);
    }

    /** Cancels every queued or running request carrying tag. */
    public static void cancelAll(Object tag) {
        if (tag != null && queue != null) {
            queue.cancelAll(tag);
        }
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app instanceof Application ? (Application) app : null;
        } catch (Exception e) {
            return null;
        }
    }
}
