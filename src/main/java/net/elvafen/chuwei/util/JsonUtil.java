package net.elvafen.chuwei.util;

import android.util.Log;

import cn.appoa.aframework.utils.JsonUtils;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Reads the server envelope {"code":..., "message":..., "data":...}. No method throws:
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
        return JsonUtils.filterJson(json);
    }

    /**
     * The reason text of the reply ("message"), or "".
     */
    public static String parseJsonMessage(String json) {
        JSONObject obj = toObject(json);
        return obj == null ? "" : obj.optString("message");
    }

    /**
     * "data" as text: an object or array gives its JSON text, a string gives the bare string,
     * missing or null gives null.
     */
    public static String parseJsonString(String json) {
        JSONObject obj = toObject(json);
        if (obj == null || obj.isNull("data")) {
            return null;
        }
        return obj.opt("data").toString();
    }

    /**
     * "data" as a JSONObject, or null when it is missing or not an object.
     */
    public static JSONObject parseDataObj(String json) {
        JSONObject obj = toObject(json);
        return obj == null ? null : obj.optJSONObject("data");
    }

    /**
     * "data" mapped to a list of beans. Never null: an unusable reply gives an empty list. A
     * single object is returned as a list of one.
     */
    public static <T> List<T> parseJsonArray(String json, Class<T> cls) {
        return JsonUtils.parseJson(json, cls);
    }

    /**
     * "data" mapped to one bean, or null.
     */
    public static <T> T parseJsonObject(String json, Class<T> cls) {
        JSONObject data = parseDataObj(json);
        try {
            return data == null ? null : JSON.parseObject(data.toString(), cls);
        } catch (RuntimeException e) {
            Log.w(TAG, "parseJsonObject " + cls.getSimpleName() + ": " + e);
            return null;
        }
    }

    private static JSONObject toObject(String json) {
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }
}
