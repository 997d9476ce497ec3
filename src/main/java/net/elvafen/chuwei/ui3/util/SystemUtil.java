package net.elvafen.chuwei.ui3.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * System state helpers for the store screens.
 */
public final class SystemUtil {

    private SystemUtil() {
    }

    /**
     * True when any network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
