// Stand-in for the in-house framework's SharedPreferences helper, written from the app's callers.
package cn.appoa.aframework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One app-wide preferences file. Values keep their type (String, Boolean, Integer, Long, Float);
 * getData returns a value of the default's type.
 */
public class SpUtils {

    public static final String FILE_NAME = "af_sp";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    public static Object getData(Context context, String key, Object defValue) {
        Object value = prefs(context).getAll().get(key);
        if (value == null) {
            return defValue;
        }
        if (defValue == null || defValue.getClass().isInstance(value)) {
            return value;
        }
        // Stored with another type: convert to the type the caller expects.
        try {
            if (defValue instanceof String) {
                return String.valueOf(value);
            }
            String text = String.valueOf(value);
            if (defValue instanceof Boolean) {
                return Boolean.parseBoolean(text);
            }
            if (defValue instanceof Integer) {
                return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(text.trim());
            }
            if (defValue instanceof Long) {
                return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(text.trim());
            }
            if (defValue instanceof Float) {
                return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(text.trim());
            }
        } catch (NumberFormatException e) {
            return defValue;
        }
        return defValue;
    }

    public static void clearData(Context context) {
        prefs(context).edit().clear().apply();
    }
}
