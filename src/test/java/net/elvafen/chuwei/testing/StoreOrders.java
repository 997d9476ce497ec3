package net.elvafen.chuwei.testing;

import android.widget.EditText;
import cn.appoa.aframework.utils.SpUtils;
import java.util.HashMap;
import java.util.Map;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.ui3.ShopLoginActivity;
import net.elvafen.chuwei.util.JsonUtil;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Install orders of the logged-in store, sent as StoreAddOrderAcitvity2 sends them, and moved on by a master. */
public final class StoreOrders {
    private StoreOrders() {
    }

    /** One row of category 112 (1.5匹, 120.00) x 1 for this customer; returns the order id. */
    public static int place(String customer, String phone) {
        Map<String, String> p = new HashMap<>();
        p.put("collectionMoney", "0.00");
        p.put("isps", "否");
        p.put("truename", (String) SpUtils.getData(RuntimeEnvironment.getApplication(), "user_truename", ""));
        p.put("mobile", API.getUserPhone());
        p.put("jobid", "1");
        p.put("uname", customer);
        p.put("phone", phone);
        p.put("address", "金水路1号");
        p.put("files", "[{\"jc_id\":\"112\",\"installcount\":\"1\",\"imglist\":[]}]");
        p.put("filepath", "upload/image/userinfo");
        p.put("user_id", String.valueOf(API.getUserShopId()));
        p.put("weizhiimgurl", API.getBIZUSERID());
        p.put("encrypt", API.getUserENCRYPT());
        p.put("sheng", "河南");
        p.put("shi", "郑州市");
        p.put("qu", "郑东新区");
        p.put("remark", "");
        String reply = MasterOrders.post("http://api.example/xlaz/Orderform/businessAddGoods", p);
        if (!JsonUtil.filterJson(reply, "")) {
            throw new AssertionError("refused: " + reply);
        }
        try {
            return new JSONObject(reply).getInt("data");
        } catch (Exception e) {
            throw new AssertionError(reply, e);
        }
    }

    /** A new master takes each order and moves it to the given status; then the store logs in again. Returns the master's phone. */
    public static String advance(String storePhone, int[] orders, String[] statuses) {
        String master = Session.newPhone();
        Session.loginMaster(master);
        for (int k = 0; k < orders.length; k++) {
            String[] steps = {"2", "3", "4", "5"};
            int last = java.util.Arrays.asList(steps).indexOf(statuses[k]);
            MasterOrders.advance(orders[k], java.util.Arrays.copyOf(steps, last + 1));
        }
        SpUtils.clearData(RuntimeEnvironment.getApplication());
        ShopLoginActivity login = Robolectric.buildActivity(ShopLoginActivity.class).setup().get();
        ((EditText) Screens.view(login, "et_login_phone")).setText(storePhone);
        ((EditText) Screens.view(login, "et_login_pwd")).setText(Session.PASSWORD);
        Screens.click(login, "tv_login_ok");
        Loopers.idleUntil(API::isLogin, 10000);
        return master;
    }
}
