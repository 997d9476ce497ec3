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

    private final File dataFile;

    JsonObject version;
    double commissionRate;
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<Integer, String> storeOwners = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, String> bizIds = new HashMap<>();
    final Map<Integer, String> payLinks = new HashMap<>();
    final Map<String, Integer> payNos = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Set<String> baikeFavs = new HashSet<>();
    final Set<String> userFavs = new HashSet<>();
    final List<JsonObject> categories = new ArrayList<>();
    final List<JsonObject> areas = new ArrayList<>();
    final List<JsonObject> notices = new ArrayList<>();
    final List<JsonObject> banners = new ArrayList<>();
    final List<JsonObject> baikeClasses = new ArrayList<>();
    final List<JsonObject> baike = new ArrayList<>();
    final List<JsonObject> help = new ArrayList<>();
    final List<JsonObject> about = new ArrayList<>();
    final List<JsonObject> docs = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>();
    final List<JsonObject> banks = new ArrayList<>();
    final List<JsonObject> withdrawals = new ArrayList<>();
    final List<JsonObject> mallOrders = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    JsonArray mallTemplate;
    JsonObject bankBins;
    int nextUser;
    int nextStore;
    int nextOrder;
    int nextItem;
    int nextMessage;
    int nextBank;
    int nextWithdrawal;
    int nextMall;
    int nextMallGoods;

    BackendState(File baseDir) {
        this.dataFile = new File(new File(baseDir, "stubs/server"), "data.json");
        load();
    }

    /** (Re)loads everything from data.json; all runtime state is forgotten. */
    void load() {
        JsonObject d;
        try (Reader in = new InputStreamReader(Files.newInputStream(dataFile.toPath()), StandardCharsets.UTF_8)) {
            d = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataFile + ": " + e, e);
        }
        users.clear();
        storeOwners.clear();
        tokens.clear();
        codes.clear();
        bizIds.clear();
        payLinks.clear();
        payNos.clear();
        files.clear();
        baikeFavs.clear();
        userFavs.clear();
        orders.clear();
        messages.clear();
        banks.clear();
        withdrawals.clear();
        mallOrders.clear();
        feedback.clear();
        version = d.getAsJsonObject("version").deepCopy();
        commissionRate = d.get("commissionRate").getAsDouble();
        bankBins = d.getAsJsonObject("bankBins");
        mallTemplate = d.getAsJsonArray("mallOrders");
        fill(categories, d, "categories");
        fill(areas, d, "areas");
        fill(notices, d, "notices");
        fill(banners, d, "banners");
        fill(baikeClasses, d, "baikeClasses");
        fill(baike, d, "baike");
        fill(help, d, "help");
        fill(about, d, "about");
        fill(docs, d, "docs");
        JsonObject start = d.getAsJsonObject("firstIds");
        nextUser = start.get("user").getAsInt();
        nextStore = start.get("store").getAsInt();
        nextOrder = start.get("order").getAsInt();
        nextItem = start.get("item").getAsInt();
        nextMessage = start.get("message").getAsInt();
        nextBank = start.get("bank").getAsInt();
        nextWithdrawal = start.get("withdrawal").getAsInt();
        nextMall = start.get("mallOrder").getAsInt();
        nextMallGoods = 1;
    }

    private static void fill(List<JsonObject> list, JsonObject d, String key) {
        list.clear();
        for (JsonElement e : d.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject().deepCopy());
        }
    }

    // ---- small helpers ------------------------------------------------------------------------------

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long l(JsonObject o, String k) {
        try {
            return Long.parseLong(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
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
        return id == null ? null : users.get(id.trim());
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
        u.addProperty("nickname", "");
        u.addProperty("truename", "");
        u.addProperty("headimg", "");
        u.addProperty("shiming", "0");
        u.addProperty("cardid", "");
        u.addProperty("tlmobile", mobile);
        u.addProperty("jianjie", "");
        u.addProperty("sheng", "");
        u.addProperty("shi", "");
        u.addProperty("qu", "");
        u.addProperty("address", "");
        u.addProperty("contractno", "0");
        u.addProperty("renzheng", "0");
        u.addProperty("status", "0");
        u.addProperty("deletestatus", "0");
        u.addProperty("addtime", String.valueOf(now()));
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
                for (JsonElement g : m.getAsJsonArray("goods_list")) {
                    g.getAsJsonObject().addProperty("line_id", nextMallGoods++);
                }
                mallOrders.add(m);
            }
        }
        users.put(id, u);
        System.out.println("[server] account " + id + " (" + mobile + ", type " + type + ") created");
        return id;
    }

    /** The user's record as the app sees it: strings everywhere, no password or internal fields. */
    JsonObject publicUser(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("pwd");
        o.remove("bizUserId");
        o.remove("store_id");
        o.addProperty("baozhengjin", 0);
        o.addProperty("feilv", 0);
        return o;
    }

    String bizUserId(String phone) {
        String b = bizIds.get(phone);
        if (b == null) {
            b = "biz-" + randomDigits(10);
            bizIds.put(phone, b);
        }
        return b;
    }

    String issueToken(String userId) {
        String t = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
        tokens.put(t, userId);
        return t;
    }

    /** "Sends" a 6-digit SMS code: it is printed to the log and readable by tests. */
    String sendCode(String phone) {
        String code = randomDigits(6);
        codes.put(phone, code);
        System.out.println("[sms] " + phone + " -> " + code);
        return code;
    }

    boolean codeOk(String phone, String code) {
        String c = codes.get(phone);
        return c != null && !code.isEmpty() && c.equals(code);
    }

    /**
     * Lenient check of the `encrypt` param: an issued token (of any account: stores and masters send
     * their own token with other ids) or a value AESUtils made. Identity always comes from the id param.
     */
    boolean encryptOk(String encrypt) {
        if (encrypt == null || encrypt.isEmpty()) {
            return false;
        }
        return tokens.containsKey(encrypt) || aesDecode(encrypt) != null;
    }

    static String aesDecode(String s) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.US_ASCII), "AES"));
            return new String(c.doFinal(Base64.getDecoder().decode(s.trim())), StandardCharsets.UTF_8);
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
        JsonObject c = category(id);
        int guard = 0;
        while (c != null && guard++ < 5) {
            path.add(0, s(c, "title"));
            c = "0".equals(s(c, "parentid")) ? null : category(s(c, "parentid"));
        }
        String[] out = {"", "", ""};
        for (int k = 0; k < Math.min(3, path.size()); k++) {
            out[k] = path.get(k);
        }
        return out;
    }

    /**
     * The category named by a goods line's level 1/2/3 titles: the deepest one whose path equals the given
     * levels, else one whose own title matches at its level, else null.
     */
    JsonObject categoryByNames(String n1, String n2, String n3) {
        String[] want = {n1 == null ? "" : n1, n2 == null ? "" : n2, n3 == null ? "" : n3};
        JsonObject best = null;
        int bestScore = 0;
        for (JsonObject c : categories) {
            String[] path = categoryPath(s(c, "id"));
            int depth = 0;
            while (depth < 3 && !path[depth].isEmpty()) {
                depth++;
            }
            int score = 0;
            if (depth > 0 && path[depth - 1].equals(want[depth - 1])) {
                score = depth;
                for (int k = 0; k < depth - 1; k++) {
                    if (!path[k].equals(want[k])) {
                        score = 0;
                    }
                }
                if (score == 0) {
                    score = 1; // the name fits, a parent differs
                } else {
                    score += 3;
                }
            }
            if (score > bestScore) {
                bestScore = score;
                best = c;
            }
        }
        return best;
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
        o.addProperty("appointment_time", "");
        o.addProperty("master_appointment_remark", "");
        o.addProperty("exception_description", "");
        o.addProperty("beforeimg", "");
        o.addProperty("afterimg", "");
        o.addProperty("psrname", "");
        o.addProperty("psrmobile", "");
        o.addProperty("psrcarcard", "");
        o.addProperty("psaddtime", 0L);
        o.addProperty("psremark", "");
        o.addProperty("addtime", t);
        o.add("items", new JsonArray());
        o.add("events", new JsonArray());
        return o;
    }

    static double parseMoney(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        return Double.parseDouble(s.trim());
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
        if (!o.has("jobid")) {
            o.addProperty("jobid", i(first, "jobid"));
        }
        o.addProperty("jobname", s(first, "jobname"));
        o.addProperty("jbname", s(first, "goodsclass_name1"));
        orders.add(o);
        event(o, "订单已提交，等待师傅接单");
        for (JsonObject u : users.values()) {
            if ("1".equals(s(u, "type"))) {
                message(s(u, "id"), "1", "您有新的订单：订单号" + s(o, "orderno") + "，" + s(o, "shi") + s(o, "qu")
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
            case "0":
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
            r.addProperty("money", d(it, "money"));
            r.addProperty("installcount", i(it, "installcount"));
            r.addProperty("goodsclass_name1", s(it, "goodsclass_name1"));
            r.addProperty("goodsclass_name2", s(it, "goodsclass_name2"));
            r.addProperty("goodsclass_name3", s(it, "goodsclass_name3"));
            r.addProperty("goodsimgurl", s(it, "goodsimgurl"));
            r.addProperty("bzmoney", 0);
            r.addProperty("banloufei", 0);
            r.addProperty("bcmoney", 0);
            r.addProperty("yunfei", 0);
            r.addProperty("jiedantcbl", 0);
            r.addProperty("psorderid", 0);
            r.addProperty("deletestatus", "0");
            r.addProperty("jsstatus", "0");
            r.addProperty("zhongcaistatus", "0");
            r.addProperty("ispjkh", false);
            r.addProperty("ispjshifu", false);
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
        r.addProperty("statusname", statusName(s(o, "status")));
        r.addProperty("paystatusname", "1".equals(s(o, "orderpaystatus")) ? "已支付" : "未支付");
        r.addProperty("yunfei", 0);
        r.addProperty("banloufei", 0);
        r.addProperty("bzmoney", 0);
        r.addProperty("bcmoney", 0);
        r.addProperty("jiedantcbl", 0);
        JsonObject master = user(String.valueOf(i(o, "jiedanuid")));
        r.addProperty("jiedanuname", master == null ? "" : s(master, "truename"));
        r.addProperty("jsstatus", "0");
        r.addProperty("zhongcaistatus", "0");
        r.addProperty("deletestatus", "0");
        r.addProperty("ispjshifu", false);
        r.addProperty("ispjkh", false);
        JsonArray goods = new JsonArray();
        String name3 = "";
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            JsonObject g = new JsonObject();
            g.addProperty("id", s(it, "id"));
            g.addProperty("orderid", s(o, "id"));
            g.addProperty("jobid", s(it, "jobid"));
            g.addProperty("jobname", s(it, "jobname"));
            g.addProperty("money", money(d(it, "money")));
            g.addProperty("remark", s(it, "remark"));
            g.addProperty("goodsimgurl", s(it, "goodsimgurl"));
            g.addProperty("installcount", s(it, "installcount"));
            g.addProperty("goodsclass_name1", s(it, "goodsclass_name1"));
            g.addProperty("goodsclass_name2", s(it, "goodsclass_name2"));
            g.addProperty("goodsclass_name3", s(it, "goodsclass_name3"));
            if (name3.isEmpty()) {
                name3 = s(it, "goodsclass_name3");
            }
            goods.add(g);
        }
        r.addProperty("goodsclass_name3", name3);
        r.addProperty("goodlist", Resp.GSON.toJson(goods));
        return r;
    }

    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            JsonElement e = from.get(k);
            if (e != null) {
                to.add(k, e.deepCopy());
            }
        }
    }

    static boolean statusIn(JsonObject o, String args) {
        if (args == null || args.trim().isEmpty()) {
            return true;
        }
        for (String a : args.split(",")) {
            if (a.trim().equals(s(o, "status"))) {
                return true;
            }
        }
        return false;
    }

    double commission(JsonObject o) {
        return round2(d(o, "totalmoney") * commissionRate);
    }

    boolean markPaid(int orderId) {
        JsonObject o = order(orderId);
        if (o == null) {
            return false;
        }
        if (!"1".equals(s(o, "orderpaystatus"))) {
            o.addProperty("orderpaystatus", "1");
            event(o, "订单已支付，金额¥" + money(d(o, "totalmoney")));
            if (i(o, "jiedanuid") != 0) {
                message(String.valueOf(i(o, "jiedanuid")), "2", "订单" + s(o, "orderno") + "已支付，金额¥"
                        + money(d(o, "totalmoney")) + "。");
            }
        }
        return true;
    }

    // ---- messages -----------------------------------------------------------------------------------

    void message(String touid, String type, String content) {
        JsonObject m = new JsonObject();
        long t = now();
        m.addProperty("id", nextMessage++);
        m.addProperty("fromuid", 0);
        m.addProperty("fromuname", "系统");
        m.addProperty("touid", Integer.parseInt(touid));
        m.addProperty("type", type);
        m.addProperty("content", content);
        m.addProperty("status", "0");
        m.addProperty("addtime", t);
        m.addProperty("deletestatus", "0");
        m.addProperty("tempData", day(t));
        messages.add(m);
    }

    // ---- money --------------------------------------------------------------------------------------

    /** total = commissions of the master's completed orders, raw = their collected money, yu = total - withdrawals. */
    double[] masterMoney(String uid) {
        double total = 0;
        double raw = 0;
        for (JsonObject o : orders) {
            if (String.valueOf(i(o, "jiedanuid")).equals(uid) && "5".equals(s(o, "status"))) {
                total += commission(o);
                raw += d(o, "tkmoney");
            }
        }
        double out = 0;
        for (JsonObject w : withdrawals) {
            if (String.valueOf(i(w, "uid")).equals(uid)) {
                out += d(w, "money") + d(w, "txfee");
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
        String name = up.filename == null ? "" : up.filename;
        int dot = name.lastIndexOf('.');
        String ext = dot >= 0 ? name.substring(dot).toLowerCase() : ".jpg";
        if (!ext.matches("\\.[a-z0-9]{1,5}")) {
            ext = ".jpg";
        }
        String d = dir == null || dir.trim().isEmpty() ? "upload/image" : dir.trim();
        d = d.startsWith("/") ? d.substring(1) : d;
        String path = "/" + d + "/" + userId + "_" + now() + "_" + randomDigits(3) + ext;
        files.put(path, up.bytes);
        return path;
    }

    /** GET of an uploaded file (path as-is, else without its first segment), a placeholder image or the APK. */
    Resp file(String path) {
        String p = path;
        for (int k = 0; k < 3 && p.length() > 1; k++) {
            byte[] b = files.get(p);
            if (b != null) {
                return Resp.bytes(typeOf(p), b);
            }
            int next = p.indexOf('/', 1);
            if (next < 0) {
                break;
            }
            p = p.substring(next);
        }
        String lower = path.toLowerCase();
        if (lower.endsWith(".apk")) {
            return Resp.bytes("application/vnd.android.package-archive", apk());
        }
        if (lower.matches(".*\\.(png|jpg|jpeg|gif|webp|bmp)")) {
            return Resp.bytes("image/png", placeholderPng(path));
        }
        return null;
    }

    private static String typeOf(String p) {
        String l = p.toLowerCase();
        if (l.endsWith(".png")) {
            return "image/png";
        }
        if (l.endsWith(".gif")) {
            return "image/gif";
        }
        if (l.endsWith(".webp")) {
            return "image/webp";
        }
        return l.endsWith(".jpg") || l.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }

    /** A small APK stand-in: a zip holding a note (the update download only needs bytes). */
    static byte[] apk() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(bos)) {
                z.putNextEntry(new java.util.zip.ZipEntry("README.txt"));
                z.write("update package stand-in served by the test backend\n".getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            return bos.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A 64x64 PNG in a colour derived from the path, so different images look different. */
    static byte[] placeholderPng(String seed) {
        int w = 64;
        int h = 64;
        int hash = seed.hashCode();
        int r = 80 + (hash & 0x7f);
        int g = 80 + ((hash >> 8) & 0x7f);
        int b = 80 + ((hash >> 16) & 0x7f);
        byte[] raw = new byte[h * (1 + w * 3)];
        int k = 0;
        for (int y = 0; y < h; y++) {
            raw[k++] = 0;
            for (int x = 0; x < w; x++) {
                boolean border = x < 2 || y < 2 || x >= w - 2 || y >= h - 2;
                raw[k++] = (byte) (border ? 255 : r);
                raw[k++] = (byte) (border ? 255 : g);
                raw[k++] = (byte) (border ? 255 : b);
            }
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
