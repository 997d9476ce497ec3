/*
 * Drives the install order form under Robolectric against a test backend. One test places a
 * two-row order and reads the stored order back from the server. Another trips each of the form's
 * own checks and requires that no order is created. A third confirms a province before its cities
 * load. The helpers open the form, wait for rows, and pick spinner entries by title. They also
 * wait on the shared Volley queue, using the static EARLIER set to tell this test's requests from
 * leftovers of earlier tests.
 */
package net.elvafen.chuwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import cn.appoa.aframework.widget.wheel.WheelView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import net.elvafen.chuwei.bean.ServiceCategoryList;
import net.elvafen.chuwei.server.BackendServer;
import net.elvafen.chuwei.testing.Loopers;
import net.elvafen.chuwei.testing.Screens;
import net.elvafen.chuwei.testing.Session;
import net.elvafen.chuwei.ui.first.activity.AddOrderAcitvity2;
import net.elvafen.chuwei.ui.fourth.activity.ShimingActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import zm.http.volley.ZmVolley;

/** J16: the install order form (AddOrderAcitvity2 with AreaWheelDialog3) and its own checks. */
@RunWith(RobolectricTestRunner.class)
public class UserOrderFormTest {

    /** Requests of earlier tests whose answers went with their main looper: they never leave the queue. */
    private static final Set<Object> EARLIER = Collections.newSetFromMap(new IdentityHashMap<>());

    @Before
    public void forgetEarlierRequests() {
        // The filter doubles as a visitor over the queue. A request seen for the first time is
        // added, add returns true, and the negated result keeps it. A request already in the set
        // from an earlier test's start makes add return false, so it is cancelled. Without this,
        // answered() would wait on requests whose looper is gone.
        ZmVolley.getRequestQueue().cancelAll(request -> !EARLIER.add(request));
    }

    @Test
    public void j16_twoRowOrderReachesTheServer() {
        String userId = Session.loginUser(Session.newPhone());
        BackendServer.start().verifyRealName(userId, "张三", UserHomeJobsTest.CARD_ID);
        AddOrderAcitvity2 form = open("1");
        // The name only appears once the user record has come back, so the rows and prices can
        // load against a logged-in, verified user.
        Loopers.idleUntil(() -> "张三".contentEquals(((TextView) Screens.view(form, "act_addorder_uname")).getText()), 10000);

        // row 1: 空调 (preselected from the tapped category) / 挂机 / 1.5匹 ×2 = 240
        View row1 = row(form, 0);
        // Each choose waits for the next level's list, so the three spinners must be set in order:
        // category, then type, then size.
        choose(row1, R.id.act_newidea_sp1, "挂机");
        choose(row1, R.id.act_newidea_sp2, "1.5匹");
        row1.findViewById(R.id.iv_jia).performClick();
        // row 2: 洗衣机 / 波轮 ×1 = 50
        row1.findViewById(R.id.tv_add_good).performClick();
        View row2 = row(form, 1);
        choose(row2, R.id.act_newidea_sp0, "洗衣机");
        choose(row2, R.id.act_newidea_sp1, "波轮");
        // The total is the text of a double: 240 from row one plus 50 from row two gives "290.0".
        assertEquals("290.0", ((TextView) Screens.view(form, "act_addorder_alljine")).getText().toString());

        // the picker starts on 河南/郑州市/郑东新区; pick 洛阳市 (after 请选择 and 郑州市) and its first district
        Dialog area = areaPicker(form);
        WheelView cities = (WheelView) area.findViewById(R.id.mWheelView2);
        WheelView districts = (WheelView) area.findViewById(R.id.mWheelView3);
        // Index 2 counts the 请选择 placeholder as index 0.
        cities.setCurrentItem(2);
        // Lets 洛阳市's districts replace 郑州市's before one is picked. Otherwise index 1 would be
        // taken from the old list.
        answered();
        districts.setCurrentItem(1);
        Screens.clickText(area.getWindow().getDecorView(), "确定");
        // The label joins province, city and district with no separator.
        assertEquals("河南洛阳市西工区", ((TextView) Screens.view(form, "tv_address_info")).getText().toString());

        ((TextView) Screens.view(form, "act_userplus_address2_et")).setText("建设路1号");
        ((TextView) Screens.view(form, "act_newidea_require_tv")).setText("上午上门");
        ((EditText) Screens.view(form, "act_addorder_daishou_et")).setText("30");
        ((CheckBox) Screens.view(form, "act_addorder_peisong_checkbox")).setChecked(true);
        Screens.click(form, "act_newidea_btn");
        // The form finishes only after the server accepts the order, so this is the success signal
        // before the toast is read.
        Loopers.idleUntil(form::isFinishing, 10000);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());

        // Reads the newest order from the server rather than trusting the form's own view of it.
        JsonObject order = JsonParser.parseString(
                BackendServer.start().orderJson(BackendServer.start().lastOrderId())).getAsJsonObject();
        assertEquals(userId, order.get("uid").getAsString());
        assertEquals(290.0, order.get("totalmoney").getAsDouble(), 0.001);
        JsonArray items = order.getAsJsonArray("items");
        assertEquals(2, items.size());
        // Items keep row order; money is the row total, for example 2 × 120 = 240 for the first
        // row.
        assertItem(items.get(0).getAsJsonObject(), "112", 2, 240);
        assertItem(items.get(1).getAsJsonObject(), "22", 1, 50);
        assertEquals("河南", order.get("sheng").getAsString());
        assertEquals("洛阳市", order.get("shi").getAsString());
        assertEquals("西工区", order.get("qu").getAsString());
        assertEquals("建设路1号", order.get("address").getAsString());
        // The ticked delivery box is sent as "1", and the collection field is sent as tkmoney.
        assertEquals("1", order.get("isps").getAsString());
        assertEquals(30.0, order.get("tkmoney").getAsDouble(), 0.001);
    }

    @Test
    public void orderFormChecksStopTheOrderBeforeItIsSent() {
        String phone = Session.newPhone();
        String userId = Session.loginUser(phone);
        // Taken before the form opens, so the last assertion can show that no tap in this test
        // created an order.
        int ordersBefore = BackendServer.start().lastOrderId();
        AddOrderAcitvity2 form = open("1");
        View row = row(form, 0);
        Loopers.idleUntil(() -> phone.contentEquals(((TextView) Screens.view(form, "act_addorder_uphone")).getText()), 10000);

        // not verified: to ShimingActivity; a successful return reloads the user
        Screens.click(form, "act_newidea_btn");
        assertEquals("未实名，请先实名", ShadowToast.getTextOfLatestToast());
        // The form starts verification with startActivityForResult and request code 110. The test
        // then answers that same request.
        ShadowActivity.IntentForResult verify = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ShimingActivity.class.getName(), verify.intent.getComponent().getClassName());
        assertEquals(110, verify.requestCode);
        // The server is updated before the result arrives, so the reload that follows finds the
        // verified name.
        BackendServer.start().verifyRealName(userId, "张三", UserHomeJobsTest.CARD_ID);
        shadowOf(form).receiveResult(verify.intent, Activity.RESULT_OK, new Intent().putExtra("truename", "张三"));
        // the user is being asked for again: a tap now does nothing
        Screens.click(form, "act_newidea_btn");
        assertFalse(form.isFinishing());
        Loopers.idleUntil(() -> "张三".contentEquals(((TextView) Screens.view(form, "act_addorder_uname")).getText()), 10000);

        EditText collection = Screens.view(form, "act_addorder_daishou_et");
        // A value that is not a number gets its own message, before the sign check.
        collection.setText("12a");
        Screens.click(form, "act_newidea_btn");
        assertEquals("请输入正确的代收金额", ShadowToast.getTextOfLatestToast());
        collection.setText("-5");
        Screens.click(form, "act_newidea_btn");
        assertEquals("代收金额不能为负数", ShadowToast.getTextOfLatestToast());
        // Cleared so the next taps get past the collection check and reach the category and area
        // checks.
        collection.setText("");

        choose(row, R.id.act_newidea_sp0, "请选择");
        Screens.click(form, "act_newidea_btn");
        assertEquals("请选择安装服务类别", ShadowToast.getTextOfLatestToast());

        choose(row, R.id.act_newidea_sp0, "热水器");
        Screens.click(form, "tv_address_info");
        Dialog area = Screens.dialog();
        WheelView provinces = (WheelView) area.findViewById(R.id.mWheelView1);
        // The first wheel only has a non-zero item once the preset province is applied. Resetting
        // it earlier would be overwritten by the preset.
        Loopers.idleUntil(() -> provinces.getCurrentItem() > 0, 10000);
        // Item 0 is the 请选择 placeholder, so confirming leaves no province.
        provinces.setCurrentItem(0);
        Screens.clickText(area.getWindow().getDecorView(), "确定");
        Screens.click(form, "act_newidea_btn");
        assertEquals("请选择所在省", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // a count stays at 1 or more; at most five rows, and the first has no delete
        row.findViewById(R.id.iv_jian).performClick();
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_goods_count)).getText().toString());
        // One row plus four added rows reaches the limit; the fifth click is refused with a toast.
        for (int i = 0; i < 5; i++) {
            row.findViewById(R.id.tv_add_good).performClick();
        }
        assertEquals("最多可以添加5个商品", ShadowToast.getTextOfLatestToast());
        LinearLayout rows = Screens.view(form, "ll_goodshops");
        assertEquals(5, rows.getChildCount());
        assertEquals(View.GONE, row.findViewById(R.id.tv_delete_good).getVisibility());
        // Deleting the last of five rows leaves four.
        rows.getChildAt(4).findViewById(R.id.tv_delete_good).performClick();
        assertEquals(4, rows.getChildCount());

        // opened without a category the form has no row
        AddOrderAcitvity2 empty = open(null);
        Loopers.idleUntil(() -> "张三".contentEquals(((TextView) Screens.view(empty, "act_addorder_uname")).getText()), 10000);
        Screens.click(empty, "act_newidea_btn");
        assertEquals("请至少选择一个商品下单", ShadowToast.getTextOfLatestToast());
        // Lets any request started by these taps finish before counting orders, so a late order
        // would still be seen.
        answered();
        assertEquals("nothing reached the server", ordersBefore, BackendServer.start().lastOrderId());
    }

    /**
     * The 0.001 tolerance absorbs floating-point error in the parsed money.
     */
    private static void assertItem(JsonObject item, String jobId, int count, double money) {
        assertEquals(jobId, item.get("jobid").getAsString());
        assertEquals(count, item.get("installcount").getAsInt());
        assertEquals(money, item.get("money").getAsDouble(), 0.001);
    }

    /**
     * A null cid leaves the extra out entirely, which is the form's "no category" case.
     */
    static AddOrderAcitvity2 open(String cid) {
        Intent intent = new Intent();
        if (cid != null) {
            intent.putExtra("cid", cid);
        }
        // setup() runs the activity through create, start and resume; the idle after it runs the
        // work posted during startup.
        AddOrderAcitvity2 form = Robolectric.buildActivity(AddOrderAcitvity2.class, intent).setup().get();
        Loopers.idle();
        return form;
    }

    static View row(Activity form, int index) {
        LinearLayout rows = Screens.view(form, "ll_goodshops");
        // Rows are built only after the category data arrives, so this waits for the row at this
        // index to exist.
        Loopers.idleUntil(() -> rows.getChildCount() > index, 10000);
        return rows.getChildAt(index);
    }

    /** Picks the entry with this title once the spinner offers it, and lets the next level load. */
    static void choose(View row, int spinnerId, String title) {
        // Settling the queue first lets a pending list request fill the adapter before the title
        // is searched.
        Spinner spinner = (Spinner) row.findViewById(spinnerId);
        answered();
        Loopers.idleUntil(() -> position(spinner, title) >= 0, 10000);
        // The position is looked up again here because the first lookup ran inside the waiting
        // condition.
        spinner.setSelection(position(spinner, title));
        answered();
    }

    /** Runs the pending layout (spinners report a selection there), then waits until every request is answered. */
    static void answered() {
        // The 100 ms idle runs posted main-looper work, including the layout pass in which
        // spinners report their selection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Loopers.idleUntil(() -> {
            // A one-element array because the lambda can only change a captured array, not a local
            // int.
            int[] pending = {0};
            // The filter only counts. pending starts at 0 and only grows, so pending[0]++ < 0 is
            // always false and nothing is cancelled. Requests in EARLIER are skipped. The wait
            // ends when a pass finds no request of this test, for example 0 after two loads have
            // been answered.
            ZmVolley.getRequestQueue().cancelAll(request -> !EARLIER.contains(request) && pending[0]++ < 0);
            return pending[0] == 0;
        }, 10000);
    }

    /** Opens the area picker and waits until it shows the preset district. */
    private static Dialog areaPicker(AddOrderAcitvity2 form) {
        Screens.click(form, "tv_address_info");
        Dialog area = Screens.dialog();
        WheelView districts = (WheelView) area.findViewById(R.id.mWheelView3);
        // A non-zero district appears only once all three levels have loaded and the preset is
        // applied.
        Loopers.idleUntil(() -> districts.getCurrentItem() > 0, 10000);
        return area;
    }

    /**
     * Returns the first entry whose ServiceCategoryList title equals the given text, or -1 while
     * the adapter is null or has no such entry.
     */
    private static int position(Spinner spinner, String title) {
        SpinnerAdapter adapter = spinner.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (title.equals(((ServiceCategoryList) adapter.getItem(i)).title)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void j16_provinceConfirmedBeforeItsCitiesArriveKeepsNoOldCity() {
        Session.loginUser(Session.newPhone());
        AddOrderAcitvity2 form = open("1");
        Dialog area = areaPicker(form);
        WheelView provinces = (WheelView) area.findViewById(R.id.mWheelView1);
        // 北京 (after 请选择 and 河南), confirmed before its cities come back
        provinces.setCurrentItem(2);
        Screens.clickText(area.getWindow().getDecorView(), "确定");
        assertEquals("北京", ((TextView) Screens.view(form, "tv_address_info")).getText().toString());
    }
}
