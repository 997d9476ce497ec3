/*
 * Exercises the store role's screens against BackendServer: home notices and menu, install orders
 * by state and search, the order form and its validation, mall order selection and batch ordering,
 * the detail's pay link and timeline, and settings. Orders are placed either straight through
 * MasterOrders.post, with the fields the form sends, or through the form itself. A master login
 * then moves them through states, and the tests read them back from the server as JSON. Views are
 * found by id name through Screens and waited on with Loopers.idleUntil, because their data
 * arrives asynchronously. The tall screen qualifier gives lists room for every row, except where a
 * test overrides it.
 */
package net.elvafen.chuwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import cn.appoa.aframework.utils.SpUtils;
import cn.appoa.aframework.widget.pager.UPMarqueeView;
import net.elvafen.chuwei.bean.ServiceCategoryList;
import net.elvafen.chuwei.bean.store.BusinessOrderList;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.server.BackendServer;
import net.elvafen.chuwei.testing.Loopers;
import net.elvafen.chuwei.testing.MasterOrders;
import net.elvafen.chuwei.testing.Screens;
import net.elvafen.chuwei.testing.Session;
import net.elvafen.chuwei.ui.third.activity.SearchOrderResultActivity;
import net.elvafen.chuwei.ui3.CategoryListActivity;
import net.elvafen.chuwei.ui3.ShopLoginActivity;
import net.elvafen.chuwei.ui3.ShopMainActivity;
import net.elvafen.chuwei.ui3.StoreAddOrderAcitvity2;
import net.elvafen.chuwei.ui3.activity.BusinessOrderListActivity;
import net.elvafen.chuwei.ui3.activity.InstallOrderListActivity;
import net.elvafen.chuwei.ui3.activity.StoreBatchorderActivity;
import net.elvafen.chuwei.ui3.activity.StoreOrderDetailActivity;
import net.elvafen.chuwei.ui3.activity.StoreSettingActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J60-J66: the store's home, install orders, single and batch orders, mall orders, detail and pay, settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class StoreJobsTest {

    /** An install order of the logged-in store, sent as StoreAddOrderAcitvity2 sends it: category 112 (1.5匹, 120.00) x 1. */
    private static int place(String customer, String phone) {
        // truename, mobile and the ids come from the logged-in store, so the caller must log in
        // first. files holds one item: category 112 with a count of 1. optInt returns 0 instead of
        // throwing when the response has no numeric data field.
        return MasterOrders.post(API.Orderform_businessAddGoods, "collectionMoney", "0.00", "isps", "否",
                "truename", (String) SpUtils.getData(RuntimeEnvironment.getApplication(), "user_truename", ""),
                "mobile", API.getUserPhone(), "jobid", "1", "uname", customer, "phone", phone, "address", "金水路1号",
                "files", "[{\"jc_id\":\"112\",\"installcount\":\"1\",\"imglist\":[]}]", "filepath", "upload/image/userinfo",
                "user_id", String.valueOf(API.getUserShopId()), "weizhiimgurl", API.getBIZUSERID(),
                "encrypt", API.getUserENCRYPT(), "sheng", "河南", "shi", "郑州市", "qu", "郑东新区", "remark", "").optInt("data");
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text null instead of returning null.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Lets a smooth scroll (a ViewPager page change) run to its end: it advances in draw passes. */
    private static void finishScrolling(Activity activity) {
        // A second of main-looper time runs the page-change animation's timing. Drawing the decor
        // into a decor-sized bitmap then triggers the draw passes in which the scroll advances;
        // the decor must already be laid out, because createBitmap rejects a zero width or height.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        Loopers.idle();
    }

    @Test
    public void j60_homeShowsTheStoreAndNoticesAndOpensEachMenu() {
        String phone = Session.newPhone();
        Session.loginStore(phone);
        ShopMainActivity home = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        Loopers.idleUntil(() -> Screens.joined(home).contains("春节期间安装服务时间调整通知"), 10000);
        String shown = Screens.joined(home);
        // For an eleven-digit phone, substring(7) keeps the last four digits, so the store name is
        // 商户 plus those digits, shown next to the full phone.
        assertTrue(shown, shown.contains("商户" + phone.substring(7)) && shown.contains(phone));

        // Each row holds the label, the expected screen and the expected index extra. getIntExtra
        // defaults to 0, so a screen started without an index also passes the rows expecting 0.
        Object[][] menu = {
            {"商城订单", BusinessOrderListActivity.class, 0}, {"安装订单", InstallOrderListActivity.class, 0},
            {"下单", CategoryListActivity.class, 0}, {"待接单", InstallOrderListActivity.class, 1},
            {"服务中", InstallOrderListActivity.class, 2}, {"已完成", InstallOrderListActivity.class, 3}};
        for (Object[] item : menu) {
            Screens.clickText(home.getWindow().getDecorView(), (String) item[0]);
            // Each click's intent is popped right away, so every pass of the loop reads only its
            // own.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals((String) item[0], ((Class<?>) item[1]).getName(), next.getComponent().getClassName());
            assertEquals((String) item[0], item[2], next.getIntExtra("index", 0));
        }
        Screens.click(home, "iv_store_set");
        assertEquals(StoreSettingActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j61_installOrdersByStateAndSearch() throws Exception {
        String[] master = MasterOrders.master(Session.newPhone());
        Session.loginStore(Session.newPhone());
        int waiting = place("张三", "13700000001");
        int working = place("李四", "13700000002");
        int done = place("钱七", "13700000003");
        // working is moved to state 2 and done through 2, 3, 4 and 5, while waiting stays
        // untouched; the tabs are expected to split them accordingly.
        MasterOrders.advance(master, working, "2");
        MasterOrders.advance(master, done, "2", "3", "4", "5");
        String[] no = {MasterOrders.order(waiting).getString("orderno"), MasterOrders.order(working).getString("orderno"),
            MasterOrders.order(done).getString("orderno")};

        InstallOrderListActivity list = Robolectric.buildActivity(InstallOrderListActivity.class).setup().get();
        TabLayout tabs = Screens.view(list, "tabLayout");
        // Rows are tabs 0 to 3 and columns the waiting, working and done orders: tab 0 shows all
        // three, and each later tab shows exactly one.
        boolean[][] expected = {{true, true, true}, {true, false, false}, {false, true, false}, {false, false, true}};
        for (int tab = 0; tab < 4; tab++) {
            tabs.getTabAt(tab).select();
            finishScrolling(list);
            int t = tab;
            // Waits until some order card's estimate label shows after the tab's page loads.
            Loopers.idleUntil(() -> Screens.joined(list).contains("预估金额"), 10000);
            String shown = Screens.joined(list);
            for (int k = 0; k < 3; k++) {
                assertEquals("tab " + t + " order " + k + ": " + shown, expected[t][k], shown.contains(no[k]));
            }
            if (tab == 0) {
                // Only the first tab checks a card's content: the category path, the 120.00
                // estimate, and the name with phone, all matching what place() sent.
                String first = Screens.texts(MasterOrders.card(list, no[0])).toString();
                assertTrue(first, first.contains("空调>挂机>1.5匹") && first.contains("预估金额¥120.00")
                        && first.contains("张三(13700000001)"));
            }
        }

        EditText box = Screens.view(list, "et_serach");
        box.setText("李四");
        Screens.tapSearchIcon(box);
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(SearchOrderResultActivity.class.getName(), search.getComponent().getClassName());
        // Searching from the install list starts the result screen with type 2.
        assertEquals(2, search.getIntExtra("type", 0));
        SearchOrderResultActivity result = Robolectric.buildActivity(SearchOrderResultActivity.class, search).setup().get();
        Loopers.idleUntil(() -> Screens.joined(result).contains(no[1]), 10000);
        String found = Screens.joined(result);
        // The keyword matches only one customer, so the other two order numbers must be absent.
        assertFalse(found, found.contains(no[0]) || found.contains(no[2]));
        Screens.clickText(MasterOrders.card(result, no[1]), "查看详情");
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(StoreOrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(working, detail.getIntExtra("oid", 0));
    }

    /** Taps 空调 (id 1) on the category grid; returns the screen it opens. */
    private static Intent pickCategory() {
        CategoryListActivity categories = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        Loopers.idleUntil(() -> Screens.joined(categories).contains("空调"), 10000);
        GridView grid = Screens.view(categories, "gv_servicetype");
        // The grid's first child is clicked as position 0. The grid screen finishes on the tap
        // whether it opens the form or, with no login, the store login.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(categories.isFinishing());
        return shadowOf(categories).getNextStartedActivity();
    }

    /** The order form opened from the category grid, its first row loaded. */
    private static StoreAddOrderAcitvity2 orderForm() {
        Intent next = pickCategory();
        assertEquals(StoreAddOrderAcitvity2.class.getName(), next.getComponent().getClassName());
        // cid carries the tapped category's id as a string.
        assertEquals("1", next.getStringExtra("cid"));
        StoreAddOrderAcitvity2 form = Robolectric.buildActivity(StoreAddOrderAcitvity2.class, next).setup().get();
        // the first row is added when the categories arrive
        Loopers.idleUntil(() -> spinner(form, "act_newidea_sp1") != null && spinner(form, "act_newidea_sp1").getCount() > 1, 10000);
        return form;
    }

    private static Spinner spinner(Activity form, String name) {
        LinearLayout rows = Screens.view(form, "ll_goodshops");
        // Returns null until a row has been added to ll_goodshops, which lets the waits poll it
        // before the categories arrive.
        return rows.getChildCount() == 0 ? null : rows.getChildAt(0).findViewById(Screens.id(form, name));
    }

    /** Picks a spinner item as a person would, and waits until the form has reacted. */
    private static void pick(Activity form, String name, String title, BooleanSupplier then) {
        Spinner spinner = spinner(form, name);
        for (int k = 0; k < spinner.getCount(); k++) {
            // Items are matched by their ServiceCategoryList title; a title that is not found
            // fails the test with the spinner's name.
            if (title.equals(((ServiceCategoryList) spinner.getItemAtPosition(k)).title)) {
                // as on a device: the listener runs once, from layout (not also at once from Robolectric's shadow)
                System.setProperty("robolectric.useRealSpinnerSelection", "true");
                try {
                    spinner.setSelection(k);
                    Loopers.idleUntil(then, 10000);
                } finally {
                    // Cleared in finally so a timed-out wait does not leave real selection
                    // switched on for later tests.
                    System.clearProperty("robolectric.useRealSpinnerSelection");
                }
                return;
            }
        }
        throw new AssertionError("no " + title + " in " + name);
    }

    private static String submit(Activity form) {
        // The toast is reset first so the wait sees only the toast this submit produces; every
        // submit path checked here ends in a toast.
        ShadowToast.reset();
        Screens.click(form, "act_newidea_btn");
        Loopers.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return toast();
    }

    @Test
    public void j62_singleOrderReachesTheServerAsTheStores() throws Exception {
        String phone = Session.newPhone();
        Session.loginStore(phone);
        StoreAddOrderAcitvity2 form = orderForm();
        assertEquals("商户" + phone.substring(7), ((TextView) Screens.view(form, "act_addorder_uname")).getText().toString());
        assertEquals(phone, ((TextView) Screens.view(form, "act_addorder_uphone")).getText().toString());
        TextView total = Screens.view(form, "act_addorder_alljine");
        // Each pick waits for its effect: the next spinner filling up, or the total showing 120.0,
        // the price of 1.5匹.
        pick(form, "act_newidea_sp1", "挂机", () -> spinner(form, "act_newidea_sp2").getCount() > 1);
        pick(form, "act_newidea_sp2", "1.5匹", () -> "120.0".equals(total.getText().toString()));
        // The plus button raises the count to 2, which doubles the total from 120.0 to 240.0.
        Screens.click(form, "iv_jia");
        assertEquals("240.0", total.getText().toString());
        ((TextView) Screens.view(form, "act_userplus_address2_et")).setText("花园路2号");
        ((TextView) Screens.view(form, "act_addorder_daishou_et")).setText("50");
        // Ticking delivery makes isps arrive at the server as 1.
        Screens.click(form, "act_addorder_peisong_checkbox");

        assertEquals("下单成功", submit(form));
        assertTrue(form.isFinishing());
        // start() is called again to reach this test's server, and lastOrderId names the order the
        // form just sent.
        JSONObject placed = MasterOrders.order(BackendServer.start().lastOrderId());
        assertEquals(BackendServer.start().storeId(phone), placed.getInt("uid"));
        assertEquals("2", placed.getString("type"));
        assertEquals(phone, placed.getString("phone"));
        assertEquals("花园路2号", placed.getString("address"));
        assertEquals("1", placed.getString("isps"));
        // tkmoney is the 50 entered above and totalmoney is 120 times 2; the single item keeps
        // jobid 112 with installcount 2.
        assertEquals(50.0, placed.getDouble("tkmoney"), 0.001);
        assertEquals(240.0, placed.getDouble("totalmoney"), 0.001);
        JSONObject item = placed.getJSONArray("items").getJSONObject(0);
        assertEquals(112, item.getInt("jobid"));
        assertEquals(2, item.getInt("installcount"));
    }

    @Test
    public void storeOrderFormChecks() {
        BackendServer.start();
        // No store is logged in yet, so the category tap opens the store login with role 2.
        Intent login = pickCategory();
        assertEquals(ShopLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("2", login.getStringExtra("role"));
        // Opened directly with cid 1 and no login, the form refuses to submit once its first
        // spinner exists.
        StoreAddOrderAcitvity2 early = Robolectric.buildActivity(StoreAddOrderAcitvity2.class,
                new Intent().putExtra("cid", "1")).setup().get();
        Loopers.idleUntil(() -> spinner(early, "act_newidea_sp0") != null, 10000);
        assertEquals("请先登录", submit(early));

        String phone = Session.newPhone();
        Session.loginStore(phone);
        StoreAddOrderAcitvity2 form = orderForm();
        TextView name = Screens.view(form, "act_addorder_uname");
        TextView mobile = Screens.view(form, "act_addorder_uphone");
        TextView address = Screens.view(form, "act_userplus_address2_et");
        TextView money = Screens.view(form, "act_addorder_daishou_et");
        // Each case fixes the previous field before breaking the next one, so every toast is the
        // first failing check: name, empty phone, ten-digit phone, address, non-numeric amount,
        // negative amount.
        name.setText("");
        assertEquals("请输入名称", submit(form));
        name.setText("赵六");
        mobile.setText("");
        assertEquals("请输入手机号", submit(form));
        mobile.setText("1380013800");
        assertEquals("请输入正确的手机号", submit(form));
        mobile.setText("13800138000");
        assertEquals("请输入详细地址", submit(form));
        address.setText("人民路3号");
        money.setText("abc");
        assertEquals("请输入正确的代收金额", submit(form));
        money.setText("-5");
        assertEquals("代收金额不能为负数", submit(form));
        // An empty collection amount passes, so the next toast comes from the category check.
        money.setText("");
        pick(form, "act_newidea_sp0", "请选择", () -> spinner(form, "act_newidea_sp1").getCount() == 1);
        assertEquals("请选择安装服务类别", submit(form));
        // An expired token makes the order fail: the form toasts failure, stays open, and
        // lastOrderId is unchanged, so no order was added.
        int before = BackendServer.start().lastOrderId();
        pick(form, "act_newidea_sp0", "洗衣机", () -> spinner(form, "act_newidea_sp1").getCount() > 1);
        SpUtils.putData(form, "USER_ENCRYPT", "expired");
        assertEquals("下单失败,请重试", submit(form));
        assertFalse(form.isFinishing());
        assertEquals(before, BackendServer.start().lastOrderId());
    }

    private static void check(Activity mall, String orderNum) {
        // The click toggles the checkbox, so calling check twice on the same order unticks it.
        MasterOrders.card(mall, orderNum).findViewById(Screens.id(mall, "checkbox_order_list")).performClick();
    }

    private static BusinessOrderListActivity mallOrders() {
        BusinessOrderListActivity mall = Robolectric.buildActivity(BusinessOrderListActivity.class).setup().get();
        // Waits for the third mall order to show, then discards anything the screen started while
        // loading.
        Loopers.idleUntil(() -> Screens.joined(mall).contains("M20240103003"), 10000);
        shadowOf(mall).clearNextStartedActivities();
        return mall;
    }

    @Test
    public void j63_selectMallOrdersOfOneReceiver() {
        Session.loginStore(Session.newPhone());
        BusinessOrderListActivity mall = mallOrders();
        String first = Screens.texts(MasterOrders.card(mall, "M20240101001")).toString();
        assertTrue(first, first.contains("未付款 ¥2999.00") && first.contains("王五(wangwu)")
                && first.contains("空调>挂机>1.5匹") && first.contains("2024-01-01 10:00"));

        ShadowToast.reset();
        Screens.click(mall, "tv_batchorder");
        // With nothing ticked, the batch button only toasts.
        assertEquals("请选择批量下单商品", toast());
        check(mall, "M20240101001");
        // Orders 001 and 003 have different receivers, so the batch is refused and nothing is
        // started.
        check(mall, "M20240103003");
        Screens.click(mall, "tv_batchorder");
        assertEquals("订单中包含不同收货人，请确认订单后重试", toast());
        assertNull(shadowOf(mall).getNextStartedActivity());
        // A second click unticks 003, and 002 is ticked alongside 001.
        check(mall, "M20240103003");
        check(mall, "M20240102002");
        Screens.click(mall, "tv_batchorder");
        Intent batch = shadowOf(mall).getNextStartedActivity();
        assertEquals(StoreBatchorderActivity.class.getName(), batch.getComponent().getClassName());
        // batchOrders is a serializable list kept in list order, 001 before 002.
        List<?> chosen = (List<?>) batch.getSerializableExtra("batchOrders");
        assertEquals(2, chosen.size());
        assertEquals("M20240101001", ((BusinessOrderList) chosen.get(0)).order_num);
        assertEquals("M20240102002", ((BusinessOrderList) chosen.get(1)).order_num);
    }

    @Test
    public void j64_detailPayLinkAndTimeline() throws Exception {
        String master = Session.newPhone();
        String[] masterLogin = MasterOrders.master(master);
        String phone = Session.newPhone();
        Session.loginStore(phone);
        // The store's user id, checked later in the timeline URL.
        int store = BackendServer.start().storeId(phone);
        int oid = place("孙八", "13700000004");
        // Moved to state 5 so the detail shows the finished order together with its pay button.
        MasterOrders.advance(masterLogin, oid, "2", "3", "4", "5");
        StoreOrderDetailActivity detail = Robolectric.buildActivity(StoreOrderDetailActivity.class,
                new Intent().putExtra("oid", oid)).setup().get();
        TextView pay = Screens.view(detail, "tv_order_pay");
        TextView masterPhone = Screens.view(detail, "tv_order_master_phone");
        // Waits for both the pay button and the master's phone, which arrive with the detail data.
        Loopers.idleUntil(() -> pay.getVisibility() == View.VISIBLE && masterPhone.getText().length() > 0, 10000);
        assertEquals("立即支付", pay.getText().toString());
        assertEquals("已完成", ((TextView) Screens.view(detail, "tv_order_status1")).getText().toString());
        assertEquals(MasterOrders.order(oid).getString("orderno"), ((TextView) Screens.view(detail, "tv_order_num")).getText().toString());
        assertEquals("孙八", ((TextView) Screens.view(detail, "tv_order_contact_name")).getText().toString());
        assertEquals("电话：" + master, masterPhone.getText().toString());

        Screens.click(detail, "tv_order_pay");
        // The pay link arrives asynchronously, so the wait polls for a VIEW intent; peek leaves it
        // queued for the next line.
        Loopers.idleUntil(() -> Intent.ACTION_VIEW.equals(shadowOf(detail).peekNextStartedActivity().getAction()), 10000);
        String link = shadowOf(detail).getNextStartedActivity().getDataString();
        // The link must end with qrcode= followed by the server's pay link for this order.
        assertTrue(link, link.startsWith("alipayqr://") && link.endsWith("qrcode=" + BackendServer.start().payLink(oid)));
        assertEquals("the pay link leaves the order unpaid", "0", MasterOrders.order(oid).getString("orderpaystatus"));

        BackendServer.start().markPaid(oid);
        // The server marks the order paid, then 1.3 seconds of main-looper time pass before the
        // dialog is used; choosing 已支付 makes the button read as paid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Screens.clickText(Screens.dialog().getWindow().getDecorView(), "已支付");
        Loopers.idleUntil(() -> "已支付".equals(pay.getText().toString()), 10000);
        Screens.click(detail, "tv_order_status1");
        Intent timeline = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebshowActivity.class.getName(), timeline.getComponent().getClassName());
        // The timeline URL must carry this order's id and the store's user id, followed by further
        // parameters.
        assertTrue(timeline.getStringExtra("pageurl"),
                timeline.getStringExtra("pageurl").contains("ordertimeaxis?oid=" + oid + "&userid=" + store + "&"));
    }

    @Test
    public void j65_settingsClearCacheNewVersionAndLogout() throws Exception {
        Session.loginStore(Session.newPhone());
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A 2048-byte file makes the cache size non-zero before the screen opens.
        java.nio.file.Files.write(new java.io.File(app.getCacheDir(), "img.tmp").toPath(), new byte[2048]);
        // A newer latest version makes the new-version badge show; the finally block sets version
        // 1 back so later tests see no update.
        BackendServer.start().setLatestVersion(99, "9.9");
        try {
            StoreSettingActivity settings = Robolectric.buildActivity(StoreSettingActivity.class).setup().get();
            TextView cache = Screens.view(settings, "tv_cache");
            // Clearing must show 0.0Byte and leave the cache directory empty.
            assertFalse("0.0Byte".equals(cache.getText().toString()));
            Screens.click(settings, "tv_clear_cache");
            assertEquals("0.0Byte", cache.getText().toString());
            assertEquals(0, app.getCacheDir().list().length);

            View badge = Screens.view(settings, "tv_new");
            Loopers.idleUntil(() -> badge.getVisibility() == View.VISIBLE, 10000);
            Screens.click(settings, "tv_new");
            Screens.clickText(Screens.dialog().getWindow().getDecorView(), "立即更新");
            // Confirming the update sends the broadcast that the home screens listen for and opens
            // ShopMainActivity.
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            assertEquals("xlmasterapp.version.update", sent.get(sent.size() - 1).getAction());
            assertEquals(ShopMainActivity.class.getName(),
                    shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

            Screens.click(settings, "tv_logout");
            Screens.clickText(Screens.dialog().getWindow().getDecorView(), "是的");
            // Logout clears the login flag and the token but keeps consent, then returns to the
            // start screen.
            assertEquals(false, SpUtils.getData(app, "is_login", false));
            assertEquals("", SpUtils.getData(app, "USER_ENCRYPT", ""));
            assertEquals(true, SpUtils.getData(app, "IS_ACCEPT", false));
            assertEquals(StartActivity2.class.getName(),
                    shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        } finally {
            BackendServer.start().setLatestVersion(1, "1.0");
        }
    }

    @Test
    public void j66_batchOrderReachesTheServerAndLeavesTheMallList() throws Exception {
        String phone = Session.newPhone();
        Session.loginStore(phone);
        BusinessOrderListActivity mall = mallOrders();
        check(mall, "M20240101001");
        check(mall, "M20240102002");
        Screens.click(mall, "tv_batchorder");
        Intent request = shadowOf(mall).getNextStartedActivity();
        StoreBatchorderActivity batch = Robolectric.buildActivity(StoreBatchorderActivity.class, request).setup().get();
        Loopers.idle();
        // The batch form lists both goods with a count of one each and fills in the store's phone.
        String goods = Screens.joined(batch);
        assertTrue(goods, goods.contains("空调>挂机>1.5匹") && goods.contains("厨电>油烟机>侧吸式") && goods.contains("1件"));
        assertEquals(phone, ((TextView) Screens.view(batch, "act_addorder_uphone")).getText().toString());
        ((TextView) Screens.view(batch, "act_addorder_uname")).setText("王五");
        ((TextView) Screens.view(batch, "act_userplus_address2_et")).setText("金水路88号");

        // The real token is saved so it can be put back after the expired one makes the first
        // submit fail.
        String token = API.getUserENCRYPT();
        SpUtils.putData(batch, "USER_ENCRYPT", "expired");
        assertEquals("下单失败,请重试", submit(batch));
        SpUtils.putData(batch, "USER_ENCRYPT", token);
        int before = BackendServer.start().lastOrderId();
        assertEquals("下单成功", submit(batch));
        assertTrue(batch.isFinishing());

        JSONObject placed = MasterOrders.order(BackendServer.start().lastOrderId());
        // The new order's id must be above the one taken before the successful submit.
        assertTrue(placed.getInt("id") > before);
        assertEquals(BackendServer.start().storeId(phone), placed.getInt("uid"));
        assertEquals("2", placed.getString("type"));
        assertEquals("王五", placed.getString("uname"));
        JSONArray items = placed.getJSONArray("items");
        assertEquals(2, items.length());
        assertEquals("1.5匹", items.getJSONObject(0).getString("goodsclass_name3"));
        assertEquals("侧吸式", items.getJSONObject(1).getString("goodsclass_name3"));
        // 240.0 is the two items' prices together.
        assertEquals(240.0, placed.getDouble("totalmoney"), 0.001);

        // Handing RESULT_OK back for the batch request makes the mall list reload without the two
        // ordered rows, so only 003 is left.
        shadowOf(mall).receiveResult(request, Activity.RESULT_OK, null);
        Loopers.idleUntil(() -> !Screens.joined(mall).contains("M20240101001"), 10000);
        String left = Screens.joined(mall);
        assertTrue(left, left.contains("M20240103003") && !left.contains("M20240102002"));
    }

    @Test
    public void homeShowsEveryNoticeAndASearchIconTapSearchesOnce() {
        Session.loginStore(Session.newPhone());
        ShopMainActivity home = Robolectric.buildActivity(ShopMainActivity.class).setup().get();
        UPMarqueeView marquee = Screens.view(home, "marqueeView");
        // All the notices are laid out as marquee children, and the test reads each one's text in
        // order.
        Loopers.idleUntil(() -> marquee.getChildCount() > 0, 10000);
        List<String> notices = new ArrayList<>();
        for (int i = 0; i < marquee.getChildCount(); i++) {
            notices.add(((TextView) marquee.getChildAt(i).findViewById(R.id.tv_notice1)).getText().toString());
        }
        assertEquals(Arrays.asList("春节期间安装服务时间调整通知", "师傅接单规范提醒", "空调安装旺季预约开启", "平台服务费说明"), notices);
        // Tapping the second notice starts a screen whose id extra is 2.
        marquee.getChildAt(1).findViewById(R.id.tv_notice1).performClick();
        assertEquals("2", shadowOf(home).getNextStartedActivity().getStringExtra("id"));

        // a tap on the search icon is a press and a lift: one search, and no empty-keyword warning after it
        Activity[] lists = {mallOrders(), Robolectric.buildActivity(InstallOrderListActivity.class).setup().get()};
        for (Activity list : lists) {
            EditText box = Screens.view(list, "et_serach");
            box.setText("王五");
            ShadowToast.reset();
            Screens.tapSearchIcon(box);
            // An extra lift at 1,1 after the tap must not trigger a second search or a warning
            // toast.
            box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            Loopers.idle();
            assertEquals("王五", shadowOf(list).getNextStartedActivity().getStringExtra("key"));
            // No toast at all, so neither an empty-keyword warning nor any other message followed
            // the search.
            assertNull(ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h500dp")
    public void mallOrdersStaySelectedWhenTheirRowsScrollAway() {
        Session.loginStore(Session.newPhone());
        BusinessOrderListActivity mall = Robolectric.buildActivity(BusinessOrderListActivity.class).setup().get();
        Loopers.idleUntil(() -> Screens.joined(mall).contains("M20240102002"), 10000);
        check(mall, "M20240101001");
        check(mall, "M20240102002");
        RecyclerView rows = (RecyclerView) MasterOrders.card(mall, "M20240101001").getParent();
        // as in a list longer than the rows it keeps aside: a row that leaves the screen is bound to the next order
        rows.setItemViewCacheSize(0);
        // Scrolling far down takes the first row off the screen; scrolling back rebinds a row for
        // it.
        rows.scrollBy(0, 10000);
        Loopers.idle();
        assertNull("the first row left the screen", MasterOrders.card(mall, "M20240101001"));
        rows.scrollBy(0, -10000);
        Loopers.idle();
        // The rebound row must still be ticked, and both ticked orders must reach the batch
        // screen.
        assertTrue(((CheckBox) MasterOrders.card(mall, "M20240101001").findViewById(R.id.checkbox_order_list)).isChecked());
        Screens.click(mall, "tv_batchorder");
        List<?> chosen = (List<?>) shadowOf(mall).getNextStartedActivity().getSerializableExtra("batchOrders");
        assertEquals(2, chosen.size());
    }
}
