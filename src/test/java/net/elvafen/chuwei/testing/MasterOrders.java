package net.elvafen.chuwei.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import net.elvafen.chuwei.bean.AddorderGoodItem;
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

/** Orders placed by a customer and moved along by the logged-in master with the app's own HTTP calls. */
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

    /** Forgets the screens started so far (the login screens start the home screens). */
    public static void drainStarted(Activity a) {
        while (shadowOf(a).getNextStartedActivity() != null) {
            continue;
        }
    }

    public static String orderno(int oid) {
        return order(oid).optString("orderno");
    }

    public static OrderMasterListActivity list(String status) {
        OrderMasterListActivity a = Robolectric.buildActivity(OrderMasterListActivity.class,
                new Intent().putExtra("status", status).putExtra("title", "列表")).setup().visible().get();
        Loopers.idleUntil(() -> Screens.textView(a.getWindow().getDecorView(), "总金额") != null
                || Screens.dialog() != null, 10000);
        drainStarted(a);
        return a;
    }

    /** The card of the order on a list screen, or null. */
    public static View card(Activity a, String orderno) {
        View no = find(a.getWindow().getDecorView(), orderno);
        while (no != null && !(no.getParent() instanceof RecyclerView)) {
            no = (View) no.getParent();
        }
        return no;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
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

    /** Adds a photo through the grid's image selector and submits the screen. */
    public static void submitWithPhoto(Activity a) {
        GridView photos = Screens.view(a, "act_photopicker_gv1");
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        if (!PhotoPickerActivity.class.getName().equals(pick.getComponent().getClassName())) {
            throw new AssertionError(pick);
        }
        ArrayList<String> chosen = new ArrayList<>(Collections.singletonList(photo().getPath()));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        Screens.click(a, "tv_ok");
    }

    /** A new, real-name verified customer places an order as AddOrderAcitvity2 sends it; returns the order id. */
    public static int place(String customer, String phone) {
        String uid = Session.loginUser(phone);
        BackendServer.start().verifyRealName(uid, customer, "11010519491231002X");
        AddorderGoodItem row = new AddorderGoodItem();
        row.jc_id = "112";
        row.installcount = "2";
        row.imglist = Collections.emptyList();
        Map<String, String> p = new HashMap<>();
        p.put("jobid", "112");
        p.put("collectionMoney", "50.00");
        p.put("isps", "是");
        p.put("uname", customer);
        p.put("phone", phone);
        p.put("address", "金水路1号");
        p.put("files", new Gson().toJson(Collections.singletonList(row)));
        p.put("filepath", "upload/image/userinfo");
        p.put("user_id", uid);
        p.put("encrypt", API.getUserENCRYPT());
        p.put("sheng", "河南");
        p.put("shi", "郑州市");
        p.put("qu", "郑东新区");
        p.put("remark", "请上午来");
        return ok(post("https://orders.example/xlaz/Orderform/add", p)).optInt("data");
    }

    /** The logged-in master moves the order to each status in turn (photos uploaded before 4 and 5). */
    public static void advance(int oid, String... statuses) {
        for (String status : statuses) {
            Map<String, String> p = new HashMap<>();
            p.put("status", status);
            if (status.equals("3")) {
                p.put("appointmentTime", "2030-01-02 09:30");
            } else if (status.equals("4")) {
                upload(oid, "gotoAnzhuang");
            } else if (status.equals("5")) {
                upload(oid, "finishAnzhuang");
            } else if (status.equals("6")) {
                p.put("exceptionDescription", "墙体不能打孔");
            }
            edit(oid, p);
        }
    }

    /** /Orderform/edit1 as the given master (status 2 = grab). */
    public static String edit(int oid, Map<String, String> p) {
        return edit(oid, p, API.getUserId(), API.getUserENCRYPT());
    }

    public static String edit(int oid, Map<String, String> p, String uid, String encrypt) {
        Map<String, String> all = new HashMap<>(p);
        all.put("id", String.valueOf(oid));
        all.put("user_id", uid);
        all.put("encrypt", encrypt);
        return post("http://api.example/xlaz/Orderform/edit1", all);
    }

    /** A small JPEG file, as the image selector returns it. */
    public static File photo() {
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

    private static void upload(int oid, String path) {
        File f = photo();
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("Content-Type", "multipart/form-data")
                .addFormDataPart("user_id", API.getUserId())
                .addFormDataPart("encrypt", API.getUserENCRYPT())
                .addFormDataPart("order_id", String.valueOf(oid))
                .addFormDataPart("file", f.getName(), RequestBody.create(MediaType.parse("image/jpg"), f))
                .build();
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url("http://service.example/xlaz/user/" + path).post(body).build()).execute()) {
            ok(r.body().string());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject ok(String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            if (!JsonUtil.filterJson(reply, "")) {
                throw new AssertionError("refused: " + reply);
            }
            return json;
        } catch (org.json.JSONException e) {
            throw new AssertionError(reply, e);
        }
    }

    static String post(String url, Map<String, String> params) {
        AtomicReference<String> reply = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        ZmVolley.request(new ZmStringRequest(url, params, reply::set, error::set));
        Loopers.idleUntil(() -> reply.get() != null || error.get() != null, 10000);
        if (error.get() != null) {
            throw new AssertionError(url, error.get());
        }
        return reply.get();
    }
}
