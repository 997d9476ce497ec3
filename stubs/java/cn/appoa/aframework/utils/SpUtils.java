// Stand-in for the in-house framework's SharedPreferences helper, written from the app's callers.
package cn.appoa.aframework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One app-wide preferences file. Values keep their type (String, Boolean, Integer; null removes
 * the key); getData returns the stored value, or the default when there is none.
 */
public class SpUtils {

    private static final String FILE_NAME = "af_sp";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    public static Object getData(Context context, String key, Object defValue) {
        Object value = prefs(context).getAll().get(key);
        return value == null ? defValue : value;
    }

    public static void clearData(Context context) {
        prefs(context).edit().clear().apply();
    }
}
