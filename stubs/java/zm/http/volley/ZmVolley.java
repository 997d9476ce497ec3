// Stand-in for the in-house Volley helper (zm.http.volley), written from the app's callers.
package zm.http.volley;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

/**
 * Keeps the app's single Volley queue, created on first use from the application context given
 * to {@link #init(Context)} (MyApplication calls it).
 */
public class ZmVolley {

    private static Context appContext;
    private static RequestQueue queue;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(appContext);
        }
        return queue;
    }

    public static void request(Request<?> request) {
        request(request, null);
    }

    public static void request(final Request<?> request, Object tag) {
        request.setTag(tag);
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
        if (queue != null) {
            queue.cancelAll(tag);
        }
    }
}
