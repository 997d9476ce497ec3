package net.elvafen.chuwei.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import com.android.volley.VolleyError;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.server.BackendServer;
import net.elvafen.chuwei.ui2.first.activity.OrderMasterListActivity;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.widget.PhotoPickerActivity;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Install orders placed by a customer and moved along by a master with the app's own requests (/Orderform/edit1
 * and the photo uploads), the master's order list screens, and form posts to the backend.
 */
public final class MasterOrders {
    /** One row of category 112 (1.5匹, 120.00) x 2: total 240.00, commission 36.00 at the seeded rate. */
    public static final String TOTAL = "240.00";

    private MasterOrders() {
    }

    /** A customer places an order, then a new master logs in; returns the order id. */
    public static int orderThenMaster() {
        int oid = place("顾客" + System.nanoTime() % 10000, Session.newPhone());
        Session.loginMaster(Session.newPhone());
        return oid;
    }

    public static String orderno(int oid) {
        return order(oid).optString("orderno");
    }

    public static OrderMasterListActivity list(String status) {
        OrderMasterListActivity a = Robolectric.buildActivity(OrderMasterListActivity.class,
                new Intent().putExtra("status", status).putExtra("title", "列表")).setup().visible().get();
        Loopers.idleUntil(() -> Screens.textView(a.getWindow().getDecorView(), "总金额") != null
                || Screens.dialog() != null, 10000);
        while (shadowOf(a).getNextStartedActivity() != null) {
            continue; // forgets the screens the login screens started
        }
        return a;
    }

    /** The card of the order on a list screen, or null. */
    public static View card(Activity a, String orderno) {
        View no = Screens.textView(a.getWindow().getDecorView(), orderno);
        while (no != null && !(no.getParent() instanceof RecyclerView)) {
            no = (View) no.getParent();
        }
        return no;
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V byId(View root, String idName) {
        return (V) root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
    }

    public static void clickIn(View card, String idName) {
        byId(card, idName).performClick();
        Loopers.idle();
    }

    /** Checks the shown dialog's message and presses its button. */
    public static void answer(String message, String button) {
        View dialog = Screens.dialog().getWindow().getDecorView();
        if (!Screens.texts(dialog).contains(message)) {
            throw new AssertionError("dialog shows " + Screens.texts(dialog));
        }
        Screens.clickText(dialog, button);
    }

    public static void awaitToast(String text) {
        Loopers.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    /** Adds two photos through the grid's image selector and submits the screen. */
    public static void submitWithPhotos(Activity a) {
        GridView photos = Screens.view(a, "act_photopicker_gv1");
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        if (!PhotoPickerActivity.class.getName().equals(pick.getComponent().getClassName())) {
            throw new AssertionError(pick);
        }
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList(photo().getPath(), photo().getPath()));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        Screens.click(a, "tv_ok");
    }

    /** A new, real-name verified customer places an order as AddOrderAcitvity2 sends it; returns the order id. */
    public static int place(String customer, String phone) {
        String uid = Session.loginUser(phone);
        BackendServer.start().verifyRealName(uid, customer, "11010519491231002X");
        return post("https://orders.example/xlaz/Orderform/add", "jobid", "112", "collectionMoney", "50.00",
                "isps", "是", "uname", customer, "phone", phone, "address", "金水路1号",
                "files", "[{\"jc_id\":\"112\",\"installcount\":\"2\",\"imglist\":[]}]",
                "filepath", "upload/image/userinfo", "user_id", uid, "encrypt", API.getUserENCRYPT(),
                "sheng", "河南", "shi", "郑州市", "qu", "郑东新区", "remark", "请上午来").optInt("data");
    }

    /** Logs a new, real-name verified master in; returns its id and login token, for advance after others log in. */
    public static String[] master(String phone) {
        String id = Session.loginMaster(phone);
        BackendServer.start().verifyRealName(id, "王师傅", "410105198001010011");
        return new String[] {id, API.getUserENCRYPT()};
    }

    /** The logged-in master moves the order to each status in turn. */
    public static void advance(int oid, String... statuses) {
        advance(new String[] {API.getUserId(), API.getUserENCRYPT()}, oid, statuses);
    }

    /** The master (id, login token) moves the order to each status in turn (status 2 = grab), with a photo before 4 and 5. */
    public static void advance(String[] master, int oid, String... statuses) {
        for (String status : statuses) {
            if (status.equals("4") || status.equals("5")) {
                upload(master, oid, status.equals("4") ? API.user_gotoAnzhuang : API.user_finishAnzhuang);
            }
            // the server reads appointmentTime for status 3 only
            post(API.Orderform_edit1, "id", String.valueOf(oid), "user_id", master[0], "encrypt", master[1],
                    "status", status, "appointmentTime", "2030-01-02 09:30");
        }
    }

    /** A small JPEG file, as the image selector returns it. */
    private static File photo() {
        try {
            File f = File.createTempFile("install", ".jpg");
            f.deleteOnExit();
            Files.write(f.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 0x10, (byte) 0xFF, (byte) 0xD9});
            return f;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The server's record of the order. */
    public static JSONObject order(int oid) {
        try {
            return new JSONObject(BackendServer.start().orderJson(oid));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void upload(String[] master, int oid, String url) {
        File f = photo();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", master[0])
                .addFormDataPart("encrypt", master[1])
                .addFormDataPart("order_id", String.valueOf(oid))
                .addFormDataPart("file", f.getName(), RequestBody.create(MediaType.parse("image/jpg"), f))
                .build();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            String reply = r.body().string();
            if (!JsonUtil.filterJson(reply, "")) {
                throw new AssertionError(url + " -> " + reply);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts a form (key, value, ...) on the app's Volley queue; fails unless the server accepts it. Returns the reply. */
    public static JSONObject post(String url, String... keyValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        AtomicReference<String> reply = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        ZmVolley.request(new ZmStringRequest(url, params, reply::set, error::set));
        Loopers.idleUntil(() -> reply.get() != null || error.get() != null, 10000);
        if (error.get() != null || !JsonUtil.filterJson(reply.get(), "")) {
            throw new AssertionError(url + " -> " + reply.get(), error.get());
        }
        try {
            return new JSONObject(reply.get());
        } catch (org.json.JSONException e) {
            throw new AssertionError(reply.get(), e);
        }
    }
}
