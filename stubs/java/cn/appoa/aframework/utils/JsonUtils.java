// Stand-in for the in-house framework's JSON envelope helper, written from the app's callers.
package cn.appoa.aframework.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the server envelope {"code":..,"msg":..,"data":..}. A response is a success when code is
 * 200 (number or text) or "success"; data holds the payload.
 */
public class JsonUtils {

    public static boolean filterJson(String json) {
        try {
            String code = String.valueOf(new JSONObject(json).opt("code"));
            return "200".equals(code) || "success".equals(code);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The data of the envelope as a list: an array gives its elements, a single object a
     * one-element list. Anything else (or bad JSON) gives an empty list.
     */
    public static <T> List<T> parseJson(String json, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        try {
            Object data = new JSONObject(json).opt("data");
            if (data instanceof JSONArray) {
                list.addAll(JSON.parseArray(data.toString(), clazz));
            } else if (data instanceof JSONObject) {
                list.add(JSON.parseObject(data.toString(), clazz));
            }
        } catch (Exception e) {
            // not an envelope: no items
        }
        return list;
    }

    /** Toasts the server's message ("msg") of a response. */
    public static void showMsg(Context context, String json) {
        try {
            AtyUtils.showShort(context, new JSONObject(json).optString("msg"), false);
        } catch (Exception e) {
            // not an envelope: nothing to show
        }
    }
}
