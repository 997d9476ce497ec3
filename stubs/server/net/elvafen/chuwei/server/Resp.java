// Part of the stand-in for the app's backend (test code): an HTTP answer and the JSON envelopes the
// app's checkers expect (code 200 with message/msg/data, or the "success"/"error" style).
package net.elvafen.chuwei.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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

    private static Resp envelope(int status, Object code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.add("code", GSON.toJsonTree(code));
        o.addProperty("message", message);
        o.addProperty("msg", message);
        o.add("data", GSON.toJsonTree(data));
        return new Resp(status, JSON, GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** Success with code 200. */
    static Resp ok(Object data) {
        return ok("成功", data);
    }

    static Resp ok(String message, Object data) {
        return envelope(200, 200, message, data);
    }

    /** Failure with code 400, the reason in message and msg. */
    static Resp fail(String reason) {
        return envelope(200, 400, reason, null);
    }

    /** Success of the account calls: code "success". */
    static Resp success(String msg, Object data) {
        return envelope(200, "success", msg, data);
    }

    /** Failure of the account calls: code "error" with msg. */
    static Resp error(String msg) {
        return envelope(200, "error", msg, null);
    }

    static Resp html(String html) {
        return new Resp(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Resp bytes(String type, byte[] body) {
        return new Resp(200, type, body);
    }

    static Resp notFound(String path) {
        return envelope(404, 404, "接口不存在: " + path, null);
    }
}
