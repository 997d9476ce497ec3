package net.elvafen.chuwei.testing;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.appoa.aframework.utils.SpUtils;
import java.io.IOException;
import net.elvafen.chuwei.server.BackendServer;
import net.elvafen.chuwei.ui.first.activity.AddOrderAcitvity2;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Install orders for the user-side tests: placed through the app's order screen, then moved on by a master
 * with the same requests the master app sends (/Orderform/edit1 and the photo uploads).
 */
public final class OrderSteps {
    private OrderSteps() {
    }

    /** A master account (id and the login token the master app keeps), logged in through the login screen. */
    public static String[] master(String phone) {
        String id = Session.loginMaster(phone);
        BackendServer.get().verifyRealName(id, "王师傅", "410105198001010011");
        return new String[] {id, String.valueOf(SpUtils.getData(RuntimeEnvironment.getApplication(), "USER_ENCRYPT", ""))};
    }

    /** Places an order of the top category cid through AddOrderAcitvity2 for the logged-in user; returns its id. */
    public static int place(String userId, String cid) {
        BackendServer.get().verifyRealName(userId, "张三", "410105199001010022");
        AddOrderAcitvity2 screen = Robolectric.buildActivity(AddOrderAcitvity2.class,
                new Intent().putExtra("cid", cid)).setup().get();
        LinearLayout rows = Screens.view(screen, "ll_goodshops");
        TextView name = Screens.view(screen, "act_addorder_uname");
        Loopers.idleUntil(() -> rows.getChildCount() == 1 && name.length() > 0, 10000);
        Screens.click(screen, "act_newidea_btn");
        Loopers.idleUntil(screen::isFinishing, 10000);
        return BackendServer.get().lastOrderId();
    }

    /** Sends /Orderform/edit1 as the master app does; fails unless the server accepts it. */
    public static void status(String[] master, int orderId, String status, String... extra) {
        FormBody.Builder form = new FormBody.Builder().add("id", String.valueOf(orderId))
                .add("user_id", master[0]).add("encrypt", master[1]).add("status", status);
        for (int i = 0; i < extra.length; i += 2) {
            form.add(extra[i], extra[i + 1]);
        }
        post("http://api.service.example/xlaz/Orderform/edit1", form.build());
    }

    /** Grabs, books, checks in and finishes the order, with the before and after photos (status 5). */
    public static void complete(String[] master, int orderId) {
        status(master, orderId, "2");
        status(master, orderId, "3", "appointmentTime", "2030-01-02 10:00", "masterAppointmentRemark", "");
        photo(master, orderId, "gotoAnzhuang");
        status(master, orderId, "4");
        photo(master, orderId, "finishAnzhuang");
        status(master, orderId, "5");
    }

    private static void photo(String[] master, int orderId, String path) {
        RequestBody file = RequestBody.create(MediaType.parse("image/png"), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        post("http://service.example/xlaz/user/" + path, new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", master[0]).addFormDataPart("encrypt", master[1])
                .addFormDataPart("order_id", String.valueOf(orderId))
                .addFormDataPart("file", "photo.png", file).build());
    }

    private static void post(String url, RequestBody body) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            String json = response.body().string();
            if (!json.contains("\"code\":200")) {
                throw new AssertionError(url + " -> " + json);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
