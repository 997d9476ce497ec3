// Stand-in for the in-house framework's JSON envelope helper, written from the app's callers.
package cn.appoa.aframework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server envelope {"code":..,"msg"/"message":..,"data":..}. A response is a success
 * when code is 200 (number or text) or "success"; data holds the payload.
 */
public class JsonUtils {

    public JsonUtils() {
    }

    public static boolean filterJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            Object code = new JSONObject(json).opt("code");
            if (code == null) {
                return false;
            }
            String text = String.valueOf(code).trim();
            return "200".equals(text) || "success".equalsIgnoreCase(text);
        } catch (Exception e) {
            AtyUtils.i("JsonUtils", "not a JSON envelope: " + json);
            return false;
        }
    }

    /**
     * The data of the envelope as a list: an array gives its elements, a single object a
     * one-element list. Anything else (or bad JSON) gives an empty list.
     */
    public static <T> List<T> parseJson(String json, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            Object data = new JSONObject(json).opt("data");
            if (data instanceof JSONArray) {
                List<T> parsed = JSON.parseArray(data.toString(), clazz);
                if (parsed != null) {
                    list.addAll(parsed);
                }
            } else if (data instanceof JSONObject) {
                T item = JSON.parseObject(data.toString(), clazz);
                if (item != null) {
                    list.add(item);
                }
            }
        } catch (Exception e) {
            AtyUtils.i("JsonUtils", "parseJson failed: " + e);
        }
        return list;
    }

    /** Toasts the server's message ("msg", else "message") of a response. */
    public static void showMsg(Context context, String json) {
        String msg = null;
        try {
            JSONObject obj = new JSONObject(json);
            msg = obj.optString("msg", null);
            if (TextUtils.isEmpty(msg) || "null".equals(msg)) {
                msg = obj.optString("message", null);
            }
        } catch (Exception e) {
            AtyUtils.i("JsonUtils", "showMsg: not a JSON envelope: " + json);
        }
        if (!TextUtils.isEmpty(msg) && !"null".equals(msg)) {
            AtyUtils.showShort(context, msg, false);
        }
    }
}
