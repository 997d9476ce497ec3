// Part of the stand-in for the app's backend (test code): an HTTP answer and the JSON envelopes the
// app's checkers expect (code 200 with message/msg/data, or the "success"/"error" style).
package net.elvafen.chuwei.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class Resp {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String JSON = "application/json;charset=UTF-8";

    final int status;
    final String type;
    final byte[] body;

    Resp(int status, String type, byte[] body) {
        this.status = status;
        this.type = type;
        this.body = body;
    }

    static JsonElement tree(Object data) {
        if (data == null) {
            return JsonNull.INSTANCE;
        }
        if (data instanceof JsonElement) {
            return (JsonElement) data;
        }
        return GSON.toJsonTree(data);
    }

    static Resp json(JsonObject o) {
        return new Resp(200, JSON, GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** Envelope A/B success: code 200. */
    static Resp ok(Object data) {
        return ok("成功", data);
    }

    static Resp ok(String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("message", message);
        o.addProperty("msg", message);
        o.add("data", tree(data));
        return json(o);
    }

    /** Envelope A/B failure: code 400, the reason in message and msg. */
    static Resp fail(String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 400);
        o.addProperty("message", reason);
        o.addProperty("msg", reason);
        o.add("data", JsonNull.INSTANCE);
        return json(o);
    }

    /** Style C success: code "success". */
    static Resp success(String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "success");
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        o.add("data", tree(data));
        return json(o);
    }

    /** Style C failure: code "error" with msg. */
    static Resp error(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "error");
        o.addProperty("msg", msg);
        o.addProperty("message", msg);
        o.add("data", JsonNull.INSTANCE);
        return json(o);
    }

    static Resp html(String html) {
        return new Resp(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Resp bytes(String type, byte[] body) {
        return new Resp(200, type, body);
    }

    static Resp notFound(String path) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 404);
        o.addProperty("message", "接口不存在: " + path);
        o.addProperty("msg", "接口不存在: " + path);
        o.add("data", JsonNull.INSTANCE);
        return new Resp(404, JSON, GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }
}
