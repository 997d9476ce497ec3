// Stand-in for the in-house framework's activity utilities, written from the app's callers.
package cn.appoa.aframework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.math.BigDecimal;
import java.util.regex.Pattern;

import cn.appoa.aframework.activity.AfActivity;

/**
 * Static helpers used by screens: toasts, logging, text checks, numbers, version info, cache
 * size and clearing, phone calls and sizes.
 */
public class AtyUtils {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Short toast (the flag's meaning is unknown; it is ignored). Nothing without a context or
     * text. May be called from any thread.
     */
    public static void showShort(Context context, CharSequence text, boolean flag) {
        if (context != null && !TextUtils.isEmpty(text)) {
            toast(context, text, Toast.LENGTH_SHORT);
        }
    }

    /** Long toast (the flag is ignored). May be called from any thread. */
    public static void showLong(Context context, CharSequence text, boolean flag) {
        toast(context, text, Toast.LENGTH_LONG);
    }

    private static void toast(final Context context, final CharSequence text, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AsyncRun.runInMain(new Runnable() {
                @Override
                public void run() {
                    toast(context, text, duration);
                }
            });
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Trimmed text of a TextView or EditText ("" for null). */
    public static String getText(TextView tv) {
        return tv == null ? "" : tv.getText().toString().trim();
    }

    public static boolean isTextEmpty(TextView tv) {
        return TextUtils.isEmpty(getText(tv));
    }

    public static boolean isSameText(TextView a, TextView b) {
        return TextUtils.equals(getText(a), getText(b));
    }

    public static boolean isMobile(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    /** d with two decimals, rounded half up (e.g. 12.5 gives "12.50"). */
    public static String get2Point(double d) {
        return new BigDecimal(Double.toString(d)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** The number in s with two decimals; "0.00" when s is not a number. */
    public static String get2Point(String s) {
        try {
            return get2Point(Double.parseDouble(s.trim()));
        } catch (Exception e) {
            return "0.00";
        }
    }

    /** Size of the app's cache folders, e.g. "0.0Byte", "12.00KB", "3.25MB". */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        size += getFolderSize(context.getExternalCacheDir());
        return formatSize(size);
    }

    /** Deletes the contents of the app's cache folders. */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteContents(child);
                }
                child.delete();
            }
        }
    }

    private static String formatSize(long size) {
        double kb = size / 1024.0;
        if (kb < 1) {
            return (double) size + "Byte";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            return get2Point(kb) + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return get2Point(mb) + "MB";
        }
        return get2Point(gb) + "GB";
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /** Calls phone directly (callers hold CALL_PHONE). */
    public static void callPhone(AfActivity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone.trim())));
    }

    /** Display form of a phone: an 11-digit mobile shows as 138****5678; others unchanged. */
    public static String formatMobile(String phone) {
        if (phone == null) {
            return "";
        }
        String p = phone.trim();
        if (p.length() == 11) {
            return p.substring(0, 3) + "****" + p.substring(7);
        }
        return p;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Adds the status bar height to the top padding of v when the window draws under the status
     * bar (translucent status), so v stays clear of it. Otherwise v is left unchanged.
     */
    public static void setPaddingTop(Context context, View v) {
        int flags = ((Activity) context).getWindow().getAttributes().flags;
        if ((flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + height, v.getPaddingRight(), v.getPaddingBottom());
    }
}
