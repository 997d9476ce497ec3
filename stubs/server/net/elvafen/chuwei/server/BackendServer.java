// Stand-in for the app's backend (test code, not shipped): one in-memory server for every host name the
// app uses (stubs/server/hosts maps them to 127.0.0.1), HTTPS on :443 only, written from the
// app's request code. State starts from stubs/server/data.json.
package net.elvafen.chuwei.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class BackendServer {

    /** A route: answers one path (after the /xlaz, /app or /api prefix is removed). */
    interface Route {
        Resp handle(Req r);
    }

    private static final String HANDLE = "chuwei.backendserver.handle";
    private static BackendServer instance;

    final BackendState state;
    private final Map<String, Route> routes = new HashMap<>();
    private final BiFunction<String, Object[], Object> remote;

    private BackendServer(BackendState state, BiFunction<String, Object[], Object> remote) {
        this.state = state;
        this.remote = remote;
    }

    /**
     * Starts the server once per JVM (the ports bind once even when several Robolectric sandboxes load
     * this class) and returns it.
     */
    public static synchronized BackendServer start() {
        if (instance != null) {
            return instance;
        }
        synchronized (System.getProperties()) {
            Object handle = System.getProperties().get(HANDLE);
            if (handle != null) {
                // started by another class loader (sandbox): talk to that one
                @SuppressWarnings("unchecked")
                BiFunction<String, Object[], Object> fn = (BiFunction<String, Object[], Object>) handle;
                instance = new BackendServer(null, fn);
                return instance;
            }
            final BackendServer s = new BackendServer(new BackendState(serverFile("data.json")), null);
            // bound from a daemon thread: the servers' dispatcher threads inherit daemon status
            final Exception[] failure = new Exception[1];
            Thread starter = new Thread(() -> {
                try {
                    s.bind();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }, "backend-server-start");
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (failure[0] != null) {
                throw new IllegalStateException("backend server could not start: " + failure[0], failure[0]);
            }
            BiFunction<String, Object[], Object> fn = s::call;
            System.getProperties().put(HANDLE, fn);
            instance = s;
            return s;
        }
    }

    /** The running server (starts it when needed). */
    public static BackendServer get() {
        return start();
    }

    private static File serverFile(String name) {
        return new File(System.getProperty("basedir", "."), "stubs/server/" + name);
    }

    private void bind() throws Exception {
        AccountRoutes.register(this);
        ContentRoutes.register(this);
        OrderRoutes.register(this);
        MoneyRoutes.register(this);
        ShopRoutes.register(this);

        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        InetAddress lo = InetAddress.getByName(System.getProperty("test.server.address", "127.0.0.1"));

        HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::exchange);
        https.setExecutor(pool);

        https.start();
        System.out.println("[server] backend on " + lo.getHostAddress() + ":443 (https)");
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance(serverFile("server.p12"), "changeit".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        // Under Robolectric the JDK's own TLS cannot start once Conscrypt is provider #1: use Conscrypt.
        SSLContext ssl = SSLContext.getInstance("TLS", new org.conscrypt.OpenSSLProvider());
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    void route(String path, Route r) {
        routes.put(path, r);
    }

    // ---- HTTP plumbing ----------------------------------------------------------------------------

    private void exchange(HttpExchange ex) throws IOException {
        Resp resp;
        Req req = null;
        try {
            req = new Req(ex.getRequestMethod(), ex.getRequestHeaders().getFirst("Host"), ex.getRequestURI().getPath());
            readParams(ex, req);
            resp = dispatch(req);
        } catch (Throwable t) {
            t.printStackTrace();
            resp = Resp.fail("服务器错误: " + t);
        }
        String what = req == null ? ex.getRequestURI().toString() : req.toString();
        if (resp.type.startsWith("application/json")) {
            String body = new String(resp.body, StandardCharsets.UTF_8);
            System.out.println("[server] " + what + " -> " + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
        } else {
            System.out.println("[server] " + what + " -> " + resp.status + " " + resp.type + " (" + resp.body.length + " bytes)");
        }
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body);
        }
    }

    Resp dispatch(Req r) {
        String path = r.path;
        Route route = routes.get(path);
        if (route == null) {
            path = stripPrefix(path);
            route = routes.get(path);
        }
        if (route != null) {
            synchronized (state) {
                return route.handle(r);
            }
        }
        if ("GET".equals(r.method)) {
            synchronized (state) {
                Resp file = state.file(r.path);
                if (file != null) {
                    return file;
                }
            }
        }
        return Resp.notFound(r.path);
    }

    /** Removes one leading /xlaz, /app or /api segment. */
    static String stripPrefix(String path) {
        for (String p : new String[] {"/xlaz/", "/app/", "/api/"}) {
            if (path.startsWith(p)) {
                return path.substring(p.length() - 1);
            }
        }
        return path;
    }

    private static void readParams(HttpExchange ex, Req req) throws IOException {
        parseForm(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
            parseMultipart(body, ct, req);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String contentType, Req req) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next - 2; // CRLF before the next delimiter
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < end) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
                System.arraycopy(body, headEnd + 4, content, 0, content.length);
                String name = null;
                String filename = null;
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-disposition:")) {
                        name = attr(line, "name");
                        filename = attr(line, "filename");
                    }
                }
                if (name != null) {
                    if (filename != null) {
                        req.files.put(name, new Req.Upload(filename, content));
                    } else {
                        req.params.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String attr(String header, String key) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(key + "=")) {
                return piece.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- test API (works from any Robolectric sandbox: calls go to the JVM's one server) ------------

    /** The last SMS code "sent" to this phone (registration, password reset, pay phone, bank card), or null. */
    public String lastCode(String phone) {
        return (String) invoke("lastCode", phone);
    }

    /** What the payment service does when the customer pays: marks the order paid. */
    public void markPaid(int orderId) {
        invoke("markPaid", orderId);
    }

    /** The pay link last issued for this order by /tldo/createpay, or null. */
    public String payLink(int orderId) {
        return (String) invoke("payLink", orderId);
    }

    /** Creates an account as /user/newreg would ("0" user, "1" master, "2" store); returns its user id. */
    public String createUser(String mobile, String pwd, String type) {
        return (String) invoke("createUser", mobile, pwd, type);
    }

    /** The user id of this phone number, or null. */
    public String userId(String mobile) {
        return (String) invoke("userId", mobile);
    }

    /** The store id of a store account, or 0. */
    public int storeId(String mobile) {
        return (Integer) invoke("storeId", mobile);
    }

    /** Marks a user real-name verified (truename, cardid) as /user/realName would. */
    public void verifyRealName(String userId, String truename, String cardid) {
        invoke("verifyRealName", userId, truename, cardid);
    }

    /** The id of the newest order, or 0. */
    public int lastOrderId() {
        return (Integer) invoke("lastOrderId");
    }

    /** One order as JSON (the server's full record, with items and events), or null. */
    public String orderJson(int orderId) {
        return (String) invoke("orderJson", orderId);
    }

    /** The messages of one recipient as a JSON array. */
    public String messagesJson(String touid) {
        return (String) invoke("messagesJson", touid);
    }

    /** The feedback one user sent through /yijian/add, oldest first, as a JSON array. */
    public String feedbackJson(String uid) {
        return (String) invoke("feedbackJson", uid);
    }

    /** One user's record as JSON (without the password), or null. */
    public String userJson(String userId) {
        return (String) invoke("userJson", userId);
    }

    /** Sets the newest app version that /h5ht/checkupdate reports. */
    public void setLatestVersion(int code, String name) {
        invoke("setLatestVersion", code, name);
    }

    private Object invoke(String op, Object... args) {
        if (remote != null) {
            return remote.apply(op, args);
        }
        return call(op, args);
    }

    private Object call(String op, Object[] a) {
        synchronized (state) {
            switch (op) {
                case "lastCode": return state.codes.get((String) a[0]);
                case "markPaid":
                    state.markPaid((Integer) a[0]);
                    return null;
                case "payLink": return state.payLinks.get((Integer) a[0]);
                case "createUser": return state.createUser((String) a[0], (String) a[1], (String) a[2]);
                case "userId": {
                    com.google.gson.JsonObject u = state.userByMobile((String) a[0]);
                    return u == null ? null : BackendState.s(u, "id");
                }
                case "storeId": {
                    com.google.gson.JsonObject u = state.userByMobile((String) a[0]);
                    return u == null ? 0 : BackendState.i(u, "store_id");
                }
                case "verifyRealName":
                    BackendState.realName(state.users.get((String) a[0]), (String) a[1], (String) a[2]);
                    return null;
                case "lastOrderId": return state.orders.isEmpty() ? 0 : BackendState.i(state.orders.get(state.orders.size() - 1), "id");
                case "orderJson": {
                    com.google.gson.JsonObject o = state.order((Integer) a[0]);
                    return o == null ? null : Resp.GSON.toJson(o);
                }
                case "messagesJson": return rowsJson(state.messages, "touid", a[0]);
                case "feedbackJson": return rowsJson(state.feedback, "uid", a[0]);
                case "userJson": {
                    com.google.gson.JsonObject u = state.users.get((String) a[0]);
                    return u == null ? null : Resp.GSON.toJson(state.publicUser(u));
                }
                case "setLatestVersion":
                    state.version.addProperty("bbcode", (Integer) a[0]);
                    state.version.addProperty("bbdesc", (String) a[1]);
                    return null;
                default:
                    throw new IllegalArgumentException(op);
            }
        }
    }

    /** The rows whose key holds value, as a JSON array. */
    private static String rowsJson(java.util.List<com.google.gson.JsonObject> rows, String key, Object value) {
        com.google.gson.JsonArray arr = new com.google.gson.JsonArray();
        for (com.google.gson.JsonObject row : rows) {
            if (BackendState.s(row, key).equals(value)) {
                arr.add(row);
            }
        }
        return Resp.GSON.toJson(arr);
    }
}
