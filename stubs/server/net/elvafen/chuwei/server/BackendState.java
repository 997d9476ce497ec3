// Part of the stand-in for the app's backend (test code): all server state in memory, seeded from
// stubs/server/data.json, with the order state machine, messages, money and files.
package net.elvafen.chuwei.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class BackendState {

    static final String AES_KEY = "chuweiStubAesKey";
    private static final SecureRandom RANDOM = new SecureRandom();

    JsonObject version;
    double commissionRate;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<Integer, String> storeOwners = new HashMap<>();
    final Set<String> tokens = new HashSet<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> bizIds = new HashMap<>();
    final Map<Integer, String> payLinks = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Set<String> baikeFavs = new HashSet<>();
    final List<JsonObject> categories;
    final List<JsonObject> areas;
    final List<JsonObject> notices;
    final List<JsonObject> banners;
    final List<JsonObject> baikeClasses;
    final List<JsonObject> baike;
    final List<JsonObject> help;
    final List<JsonObject> about;
    final List<JsonObject> docs;
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> banks = new ArrayList<>();
    final List<JsonObject> withdrawals = new ArrayList<>();
    final List<JsonObject> mallOrders = new ArrayList<>();
    final JsonArray mallTemplate;
    final JsonObject bankBins;
    int nextUser;
    int nextStore;
    int nextOrder;
    int nextItem;
    int nextMessage;
    int nextBank;
    int nextMall;

    /** Loads the seed state from data.json. */
    BackendState(File dataFile) {
        JsonObject d;
        try (Reader in = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            d = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataFile + ": " + e, e);
        }
        version = d.getAsJsonObject("version");
        commissionRate = d.get("commissionRate").getAsDouble();
        bankBins = d.getAsJsonObject("bankBins");
        mallTemplate = d.getAsJsonArray("mallOrders");
        categories = list(d, "categories");
        areas = list(d, "areas");
        notices = list(d, "notices");
        banners = list(d, "banners");
        baikeClasses = list(d, "baikeClasses");
        baike = list(d, "baike");
        help = list(d, "help");
        about = list(d, "about");
        docs = list(d, "docs");
        JsonObject start = d.getAsJsonObject("firstIds");
        nextUser = start.get("user").getAsInt();
        nextStore = start.get("store").getAsInt();
        nextOrder = start.get("order").getAsInt();
        nextItem = start.get("item").getAsInt();
        nextMessage = start.get("message").getAsInt();
        nextBank = start.get("bank").getAsInt();
        nextMall = start.get("mallOrder").getAsInt();
    }

    private static List<JsonObject> list(JsonObject d, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : d.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    // ---- small helpers ------------------------------------------------------------------------------

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    static long l(JsonObject o, String k) {
        return (long) d(o, k);
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < n; k++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    static boolean isMobile(String s) {
        return s.matches("1\\d{10}");
    }

    // ---- accounts, tokens and codes -----------------------------------------------------------------

    JsonObject userByMobile(String mobile) {
        for (JsonObject u : users.values()) {
            if (s(u, "mobile").equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    JsonObject user(String id) {
        return users.get(id);
    }

    JsonObject storeOwner(int storeId) {
        String uid = storeOwners.get(storeId);
        return uid == null ? null : users.get(uid);
    }

    String createUser(String mobile, String pwd, String type) {
        JsonObject u = new JsonObject();
        String id = String.valueOf(nextUser++);
        u.addProperty("id", id);
        u.addProperty("mobile", mobile);
        u.addProperty("pwd", pwd);
        u.addProperty("type", type);
        blank(u, "nickname", "truename", "headimg", "cardid", "jianjie", "sheng", "shi", "qu", "address");
        u.addProperty("shiming", "0");
        u.addProperty("tlmobile", mobile);
        u.addProperty("contractno", "0");
        u.addProperty("bizUserId", bizUserId(mobile));
        if ("2".equals(type)) {
            int storeId = nextStore++;
            u.addProperty("store_id", storeId);
            u.addProperty("truename", "商户" + mobile.substring(Math.max(0, mobile.length() - 4)));
            storeOwners.put(storeId, id);
            for (JsonElement e : mallTemplate) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.addProperty("id", nextMall++);
                m.addProperty("store_id", storeId);
                mallOrders.add(m);
            }
        }
        users.put(id, u);
        System.out.println("[server] account " + id + " (" + mobile + ", type " + type + ") created");
        return id;
    }

    /** The user's record as the app sees it: without the password. */
    static JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("pwd");
        return o;
    }

    /** Real-name verified: what /user/realName records. */
    static void realName(JsonObject u, String truename, String cardid) {
        u.addProperty("truename", truename);
        u.addProperty("cardid", cardid);
        u.addProperty("shiming", "1");
    }

    static void blank(JsonObject o, String... keys) {
        for (String k : keys) {
            o.addProperty(k, "");
        }
    }

    String bizUserId(String phone) {
        String b = bizIds.get(phone);
        if (b == null) {
            b = "biz-" + randomDigits(10);
            bizIds.put(phone, b);
        }
        return b;
    }

    String issueToken() {
        String t = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        tokens.add(t);
        return t;
    }

    /** "Sends" a 6-digit SMS code: it is printed to the log and readable by tests. */
    void sendCode(String phone) {
        String code = randomDigits(6);
        codes.put(phone, code);
        System.out.println("[sms] " + phone + " -> " + code);
    }

    boolean codeOk(String phone, String code) {
        return code.equals(codes.get(phone));
    }

    /**
     * Lenient check of the `encrypt` param: an issued token (of any account: stores and masters send
     * their own token with other ids) or a value AESUtils made. Identity always comes from the id param.
     */
    boolean encryptOk(String encrypt) {
        return !encrypt.isEmpty() && (tokens.contains(encrypt) || aesDecode(encrypt) != null);
    }

    /** The account of this id param, or null when there is none or the request's `encrypt` is not valid. */
    JsonObject caller(Req r, String idParam) {
        return encryptOk(r.p("encrypt")) ? user(r.p(idParam)) : null;
    }

    /** The owner account of the store named by this id param, or null as for caller. */
    JsonObject storeCaller(Req r, String idParam) {
        return encryptOk(r.p("encrypt")) ? storeOwner(r.i(idParam, -1)) : null;
    }

    static String aesDecode(String s) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.US_ASCII), "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(s)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** Chinese resident ID number: 17 digits, a real birth date, and the ISO 7064 MOD 11-2 check character. */
    static boolean idNumberOk(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        String birth = id.substring(6, 14);
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
        f.setLenient(false);
        try {
            Date b = f.parse(birth);
            if (b.after(new Date()) || Integer.parseInt(birth.substring(0, 4)) < 1900) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int k = 0; k < 17; k++) {
            sum += (id.charAt(k) - '0') * w[k];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    // ---- categories ---------------------------------------------------------------------------------

    JsonObject category(String id) {
        for (JsonObject c : categories) {
            if (s(c, "id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Titles from the top level down to this category: [level1, level2, level3], "" where missing. */
    String[] categoryPath(String id) {
        List<String> path = new ArrayList<>();
        for (JsonObject c = category(id); c != null; c = category(s(c, "parentid"))) {
            path.add(0, s(c, "title"));
        }
        String[] out = {"", "", ""};
        for (int k = 0; k < path.size(); k++) {
            out[k] = path.get(k);
        }
        return out;
    }

    /** The category whose level 1/2/3 titles are these, or null. */
    JsonObject categoryByNames(String[] names) {
        for (JsonObject c : categories) {
            if (java.util.Arrays.equals(categoryPath(s(c, "id")), names)) {
                return c;
            }
        }
        return null;
    }

    // ---- orders -------------------------------------------------------------------------------------

    JsonObject order(int id) {
        for (JsonObject o : orders) {
            if (i(o, "id") == id) {
                return o;
            }
        }
        return null;
    }

    JsonObject newOrder(String uid, String type, Req r) {
        JsonObject o = new JsonObject();
        int id = nextOrder++;
        long t = now();
        o.addProperty("id", id);
        o.addProperty("orderno", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(t)) + String.format("%03d", id % 1000));
        o.addProperty("uid", Integer.parseInt(uid));
        o.addProperty("type", type);
        o.addProperty("jobid", r.i("jobid", 0));
        o.addProperty("uname", r.first("uname", "uName"));
        o.addProperty("phone", r.p("phone"));
        o.addProperty("sheng", r.p("sheng"));
        o.addProperty("shi", r.p("shi"));
        o.addProperty("qu", r.p("qu"));
        o.addProperty("address", r.p("address"));
        o.addProperty("remark", r.p("remark"));
        o.addProperty("workcontent", r.p("remark"));
        String isps = r.p("isps");
        o.addProperty("isps", "是".equals(isps) || "1".equals(isps) ? "1" : "0");
        o.addProperty("tkmoney", round2(parseMoney(r.p("collectionMoney"))));
        o.addProperty("status", "1");
        o.addProperty("orderpaystatus", "0");
        o.addProperty("jiedanuid", 0);
        o.addProperty("jiedantime", 0L);
        blank(o, "appointment_time", "master_appointment_remark", "exception_description", "beforeimg", "afterimg",
                "psrname", "psrmobile", "psrcarcard", "psremark");
        o.addProperty("psaddtime", 0L);
        o.addProperty("addtime", t);
        o.add("items", new JsonArray());
        o.add("events", new JsonArray());
        return o;
    }

    static double parseMoney(String s) {
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    JsonObject addItem(JsonObject order, String jobid, String jobname, String[] names, int count, double money,
                       String goodsimgurl, String remark) {
        JsonObject it = new JsonObject();
        it.addProperty("id", nextItem++);
        it.addProperty("orderid", i(order, "id"));
        it.addProperty("jobid", jobid);
        it.addProperty("jobname", jobname);
        it.addProperty("goodsclass_name1", names[0]);
        it.addProperty("goodsclass_name2", names[1]);
        it.addProperty("goodsclass_name3", names[2]);
        it.addProperty("installcount", count);
        it.addProperty("money", round2(money));
        it.addProperty("goodsimgurl", goodsimgurl);
        it.addProperty("remark", remark);
        order.getAsJsonArray("items").add(it);
        return it;
    }

    /** Finishes a new order: totals, first-item names, the first event and a message to every master. */
    void placeOrder(JsonObject o) {
        double total = 0;
        int count = 0;
        JsonArray items = o.getAsJsonArray("items");
        for (JsonElement e : items) {
            total += d(e.getAsJsonObject(), "money");
            count += i(e.getAsJsonObject(), "installcount");
        }
        o.addProperty("totalmoney", round2(total));
        o.addProperty("installcount", count);
        JsonObject first = items.get(0).getAsJsonObject();
        if (i(o, "jobid") == 0) {
            o.addProperty("jobid", i(first, "jobid"));
        }
        o.addProperty("jobname", s(first, "jobname"));
        o.addProperty("jbname", s(first, "goodsclass_name1"));
        orders.add(o);
        event(o, "订单已提交，等待师傅接单");
        for (JsonObject u : users.values()) {
            if ("1".equals(s(u, "type"))) {
                message(s(u, "id"), "您有新的订单：订单号" + s(o, "orderno") + "，" + s(o, "shi") + s(o, "qu")
                        + "，" + s(first, "jobname") + "，请及时接单。");
            }
        }
    }

    void event(JsonObject o, String text) {
        JsonObject e = new JsonObject();
        e.addProperty("time", now());
        e.addProperty("status", s(o, "status"));
        e.addProperty("text", text);
        o.getAsJsonArray("events").add(e);
    }

    static String statusName(String status) {
        switch (status) {
            case "1": return "新订单";
            case "2": return "已接单";
            case "3": return "已预约";
            case "4": return "服务中";
            case "5": return "已完成";
            case "6": return "异常订单";
            default: return "未知";
        }
    }

    /** One element per item with the order's fields repeated (bean OrderGoodMasterItem). */
    JsonArray orderRows(JsonObject o) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            r.addProperty("id", i(it, "id"));
            r.addProperty("orderid", i(o, "id"));
            r.addProperty("jobid", i(it, "jobid"));
            copy(o, r, "uid", "uname", "orderno", "phone", "workcontent", "sheng", "shi", "qu", "address", "addtime",
                    "status", "jiedanuid", "jiedantime", "appointment_time", "master_appointment_remark",
                    "exception_description", "isps", "psrname", "psrmobile", "psrcarcard", "psaddtime", "psremark",
                    "totalmoney", "tkmoney", "orderpaystatus", "type", "beforeimg", "afterimg");
            copy(it, r, "money", "installcount", "goodsclass_name1", "goodsclass_name2", "goodsclass_name3", "goodsimgurl");
            rows.add(r);
        }
        return rows;
    }

    /** One element per order, goods as a JSON string (bean OrderList2). */
    JsonObject orderSummary(JsonObject o) {
        JsonObject r = new JsonObject();
        copy(o, r, "id", "uid", "uname", "phone", "sheng", "shi", "qu", "address", "addtime", "orderno",
                "installcount", "totalmoney", "tkmoney", "status", "orderpaystatus", "remark", "workcontent", "jobid",
                "jobname", "jbname", "isps", "type", "jiedanuid", "jiedantime");
        JsonArray goods = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject g = new JsonObject();
            for (String k : new String[] {"id", "orderid", "jobid", "jobname", "remark", "goodsimgurl", "installcount",
                    "goodsclass_name1", "goodsclass_name2", "goodsclass_name3"}) {
                g.addProperty(k, s(it, k));
            }
            g.addProperty("money", money(d(it, "money")));
            goods.add(g);
        }
        r.addProperty("goodlist", Resp.GSON.toJson(goods));
        return r;
    }

    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            to.add(k, from.get(k));
        }
    }

    static boolean statusIn(JsonObject o, String args) {
        return args.isEmpty() || java.util.Arrays.asList(args.split(",")).contains(s(o, "status"));
    }

    double commission(JsonObject o) {
        return round2(d(o, "totalmoney") * commissionRate);
    }

    void markPaid(int orderId) {
        JsonObject o = order(orderId);
        if (!"1".equals(s(o, "orderpaystatus"))) {
            o.addProperty("orderpaystatus", "1");
            event(o, "订单已支付，金额¥" + money(d(o, "totalmoney")));
            if (i(o, "jiedanuid") != 0) {
                message(s(o, "jiedanuid"), "订单" + s(o, "orderno") + "已支付，金额¥"
                        + money(d(o, "totalmoney")) + "。");
            }
        }
    }

    // ---- messages -----------------------------------------------------------------------------------

    void message(String touid, String content) {
        JsonObject m = new JsonObject();
        long t = now();
        m.addProperty("id", nextMessage++);
        m.addProperty("fromuname", "系统");
        m.addProperty("touid", Integer.parseInt(touid));
        m.addProperty("content", content);
        m.addProperty("status", "0");
        m.addProperty("addtime", t);
        m.addProperty("tempData", day(t));
        messages.add(m);
    }

    // ---- money --------------------------------------------------------------------------------------

    /** total = commissions of the master's completed orders, raw = their collected money, yu = total - withdrawals. */
    double[] masterMoney(String uid) {
        double total = 0;
        double raw = 0;
        for (JsonObject o : orders) {
            if (s(o, "jiedanuid").equals(uid) && "5".equals(s(o, "status"))) {
                total += commission(o);
                raw += d(o, "tkmoney");
            }
        }
        double out = 0;
        for (JsonObject w : withdrawals) {
            if (s(w, "uid").equals(uid)) {
                out += d(w, "money");
            }
        }
        return new double[] {round2(total), round2(raw), round2(total - out)};
    }

    String bankName(String cardNo, String type) {
        for (Map.Entry<String, JsonElement> e : bankBins.entrySet()) {
            if (cardNo.startsWith(e.getKey())) {
                return e.getValue().getAsString() + ("2".equals(type) ? "信用卡" : "储蓄卡");
            }
        }
        return "2".equals(type) ? "信用卡" : "银行卡";
    }

    // ---- files --------------------------------------------------------------------------------------

    String storeUpload(String dir, String userId, Req.Upload up) {
        int dot = up.filename.lastIndexOf('.');
        String ext = dot >= 0 ? up.filename.substring(dot).toLowerCase() : ".jpg";
        String path = "/" + dir + "/" + userId + "_" + now() + "_" + randomDigits(3) + ext;
        files.put(path, up.bytes);
        return path;
    }

    /** GET of an uploaded file (path as-is, else without its first segment), a placeholder image or the APK. */
    Resp file(String path) {
        byte[] b = files.get(path);
        int next = path.indexOf('/', 1);
        if (b == null && next > 0) {
            b = files.get(path.substring(next));
        }
        if (b != null) {
            return Resp.bytes("application/octet-stream", b);
        }
        String lower = path.toLowerCase();
        if (lower.endsWith(".apk")) {
            return Resp.bytes("application/vnd.android.package-archive",
                    "update package stand-in served by the test backend\n".getBytes(StandardCharsets.UTF_8));
        }
        if (lower.matches(".*\\.(png|jpg|jpeg|gif|webp|bmp)")) {
            return Resp.bytes("image/png", PLACEHOLDER_PNG);
        }
        return null;
    }

    /** A grey 64x64 PNG. */
    private static final byte[] PLACEHOLDER_PNG = placeholderPng();

    private static byte[] placeholderPng() {
        int w = 64;
        int h = 64;
        byte[] raw = new byte[h * (1 + w * 3)];
        java.util.Arrays.fill(raw, (byte) 160);
        for (int y = 0; y < h; y++) {
            raw[y * (1 + w * 3)] = 0;
        }
        Deflater def = new Deflater();
        def.setInput(raw);
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!def.finished()) {
            z.write(buf, 0, def.deflate(buf));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int len = data.length;
        out.write(new byte[] {(byte) (len >>> 24), (byte) (len >>> 16), (byte) (len >>> 8), (byte) len}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c}, 0, 4);
    }
}
