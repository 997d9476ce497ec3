package net.elvafen.chuwei.testing;

import cn.appoa.aframework.utils.AESUtils;
import cn.appoa.aframework.utils.SpUtils;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import net.elvafen.chuwei.server.BackendServer;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Plain HTTP calls to the backend replacement, made the way the master app makes them, for the
 * state that a screen under test starts from: an order placed by a customer and taken by the
 * logged-in master to finished, a bound bank card, withdrawals.
 */
public final class MasterFlow {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private MasterFlow() {
    }

    private static String master() {
        return String.valueOf(SpUtils.getData(RuntimeEnvironment.getApplication(), "user_id", ""));
    }

    private static String encrypt() {
        return String.valueOf(SpUtils.getData(RuntimeEnvironment.getApplication(), "USER_ENCRYPT", ""));
    }

    /** Posts a form and returns the reply's data; a reply other than code 200 fails the test. */
    public static Object post(String path, String... keyValues) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        return send(path, form.build());
    }

    private static Object send(String path, RequestBody body) {
        Request request = new Request.Builder().url("http://api.example/xlaz" + path).post(body).build();
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            JSONObject reply = new JSONObject(response.body().string());
            if (reply.optInt("code") != 200) {
                throw new AssertionError(path + " refused: " + reply);
            }
            return reply.opt("data");
        } catch (IOException | org.json.JSONException e) {
            throw new AssertionError(path + ": " + e, e);
        }
    }

    private static void photo(String path, int order) {
        send(path, new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", master()).addFormDataPart("encrypt", encrypt())
                .addFormDataPart("order_id", String.valueOf(order))
                .addFormDataPart("file", "p.jpg", RequestBody.create(MediaType.parse("image/jpg"), new byte[] {1, 2, 3}))
                .build());
    }

    private static void status(int order, String status, String... extra) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(order));
        m.put("user_id", master());
        m.put("encrypt", encrypt());
        m.put("status", status);
        for (int i = 0; i < extra.length; i += 2) {
            m.put(extra[i], extra[i + 1]);
        }
        String[] kv = new String[m.size() * 2];
        int k = 0;
        for (Map.Entry<String, String> e : m.entrySet()) {
            kv[k++] = e.getKey();
            kv[k++] = e.getValue();
        }
        post("/Orderform/edit1", kv);
    }

    /**
     * A new customer orders one wall-unit air conditioner install (¥100.00, category 11) with
     * `collected` yuan to collect; the logged-in master grabs, books, checks in and finishes it.
     * Returns the order id.
     */
    public static int finishedOrder(String collected) {
        BackendServer server = BackendServer.start();
        String customer = server.createUser(Session.newPhone(), Session.PASSWORD, "0");
        server.verifyRealName(customer, "张三", "11010519491231002X");
        int order = ((Number) post("/Orderform/add", "user_id", customer, "encrypt", AESUtils.encode(customer),
                "uname", "张三", "phone", "13800138000", "sheng", "河南", "shi", "郑州市", "qu", "金水区",
                "address", "花园路1号", "collectionMoney", collected,
                "files", "[{\"jc_id\":\"11\",\"installcount\":1,\"imglist\":[]}]")).intValue();
        status(order, "2");
        status(order, "3", "jiedanuid", master(), "appointmentTime", "2030-01-02 10:00", "masterAppointmentRemark", "");
        photo("/user/gotoAnzhuang", order);
        status(order, "4");
        photo("/user/finishAnzhuang", order);
        status(order, "5");
        return order;
    }

    /** Binds a debit card to the logged-in master in the two steps, with the code the server "sent". */
    public static void bindCard(String cardNo, String phone) {
        Object id = post("/user1/userbindcardapi", "uid", master(), "encrypt", encrypt(), "btype", "0",
                "bankinfo", cardNo, "mobile", phone, "trueName", "张三", "type", "1");
        post("/user1/userbindcardapi", "uid", master(), "encrypt", encrypt(), "btype", "1",
                "valcode", BackendServer.start().lastCode(phone), "id", String.valueOf(id));
    }

    /** Withdraws an amount of the logged-in master's balance to a bound card. */
    public static void withdraw(String amount, String cardNo) {
        post("/tldo/usertxapi", "userid", master(), "encrypt", encrypt(), "jine", amount, "bankCardNo", cardNo);
    }
}
