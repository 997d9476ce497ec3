package net.elvafen.chuwei.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server envelope {"code":..., "message"/"msg":..., "data":...}. No method throws:
 * callers use them outside try blocks, and a bad reply gives false, null or an empty list.
 */
public final class JsonUtil {

    private static final String TAG = "JsonUtil";

    private JsonUtil() {
    }

    /**
     * True when the reply parses and its code is 200 (general endpoints) or "success" (the
     * account endpoints). The label is only used in the log; nothing is shown to the user.
     */
    public static boolean filterJson(String json, String label) {
        Log.i(TAG, label + json);
        JSONObject obj = toObject(json);
        if (obj == null) {
            return false;
        }
        Object code = obj.opt("code");
        if (code == null || code == JSONObject.NULL) {
            return false;
        }
        String text = String.valueOf(code).trim();
        return "200".equals(text) || "success".equalsIgnoreCase(text);
    }

    /**
     * The reason text of the reply: "message", else "msg", else "".
     */
    public static String parseJsonMessage(String json) {
        JSONObject obj = toObject(json);
        if (obj == null) {
            return "";
        }
        String message = text(obj, "message");
        if (TextUtils.isEmpty(message)) {
            message = text(obj, "msg");
        }
        return message == null ? "" : message;
    }

    /**
     * "data" as text: an object or array gives its JSON text, a string gives the bare string,
     * missing or null gives null.
     */
    public static String parseJsonString(String json) {
        JSONObject obj = toObject(json);
        if (obj == null) {
            return null;
        }
        return text(obj, "data");
    }

    /**
     * "data" as a JSONObject, or null when it is missing or not an object.
     */
    public static JSONObject parseDataObj(String json) {
        JSONObject obj = toObject(json);
        if (obj == null) {
            return null;
        }
        Object data = obj.opt("data");
        if (data instanceof JSONObject) {
            return (JSONObject) data;
        }
        if (data instanceof String) {
            return toObject((String) data);
        }
        return null;
    }

    /**
     * "data" mapped to a list of beans. Never null: an unusable reply gives an empty list. A
     * single object is returned as a list of one.
     */
    public static <T> List<T> parseJsonArray(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        JSONObject obj = toObject(json);
        if (obj == null) {
            return list;
        }
        Object data = obj.opt("data");
        try {
            if (data instanceof String) {
                String s = ((String) data).trim();
                if (s.startsWith("[")) {
                    data = new JSONArray(s);
                } else if (s.startsWith("{")) {
                    data = new JSONObject(s);
                }
            }
            if (data instanceof JSONArray) {
                List<T> parsed = JSON.parseArray(data.toString(), cls);
                if (parsed != null) {
                    list.addAll(parsed);
                }
            } else if (data instanceof JSONObject) {
                T item = JSON.parseObject(data.toString(), cls);
                if (item != null) {
                    list.add(item);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "parseJsonArray " + cls.getSimpleName() + ": " + e);
        }
        return list;
    }

    /**
     * "data" mapped to one bean (the first element when data is an array), or null.
     */
    public static <T> T parseJsonObject(String json, Class<T> cls) {
        JSONObject obj = toObject(json);
        if (obj == null) {
            return null;
        }
        Object data = obj.opt("data");
        try {
            if (data instanceof String) {
                String s = ((String) data).trim();
                if (s.startsWith("[")) {
                    data = new JSONArray(s);
                } else if (s.startsWith("{")) {
                    data = new JSONObject(s);
                }
            }
            if (data instanceof JSONObject) {
                return JSON.parseObject(data.toString(), cls);
            }
            if (data instanceof JSONArray && ((JSONArray) data).length() > 0) {
                return JSON.parseObject(((JSONArray) data).get(0).toString(), cls);
            }
        } catch (Exception e) {
            Log.w(TAG, "parseJsonObject " + cls.getSimpleName() + ": " + e);
        }
        return null;
    }

    private static JSONObject toObject(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return new JSONObject(json.trim());
        } catch (JSONException e) {
            return null;
        }
    }

    private static String text(JSONObject obj, String key) {
        Object value = obj.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value.toString();
    }
}
