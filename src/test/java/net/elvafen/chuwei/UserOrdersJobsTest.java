/*
 * Covers what a user does with placed orders, from the status tabs with their counts to opening an
 * order's detail. Orders are made through the real order form by place and then moved along by a
 * master account through MasterOrders. The order tab is entered from MainActivity, or search
 * results are opened directly with the type and key extras. openDetail finds an order card by its
 * number, taps 查看详情 and builds the detail screen from the started intent. started drains the
 * activity's queue of started intents until one matches, so any intent it skips is gone for later
 * calls.
 */
package net.elvafen.chuwei;

import static net.elvafen.chuwei.testing.MasterOrders.orderno;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import net.elvafen.chuwei.server.BackendServer;
import net.elvafen.chuwei.testing.Loopers;
import net.elvafen.chuwei.testing.MasterOrders;
import net.elvafen.chuwei.testing.Screens;
import net.elvafen.chuwei.testing.Session;
import net.elvafen.chuwei.ui.first.activity.AddOrderAcitvity2;
import net.elvafen.chuwei.ui.third.activity.OrderDetailActivity;
import net.elvafen.chuwei.ui.third.activity.SearchOrderResultActivity;
import net.elvafen.chuwei.ui.third.fragment.OrderListFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J17, J18, J21-J23: the user's order tabs, order search, order detail with its master, pay link and timeline. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class UserOrdersJobsTest {

    /** Places an order of the top category cid through AddOrderAcitvity2 for the logged-in user; returns its id. */
    private static int place(String userId, String cid) {
        // The form refuses unverified users and starts verification instead, so the real name is
        // set on the server first.
        BackendServer.get().verifyRealName(userId, "张三", "410105199001010022");
        AddOrderAcitvity2 screen = Robolectric.buildActivity(AddOrderAcitvity2.class,
                new Intent().putExtra("cid", cid)).setup().get();
        LinearLayout rows = Screens.view(screen, "ll_goodshops");
        TextView name = Screens.view(screen, "act_addorder_uname");
        // One row means the category from cid is preselected, and a non-empty name means the user
        // record has loaded. Only then does a tap submit.
        Loopers.idleUntil(() -> rows.getChildCount() == 1 && name.length() > 0, 10000);
        Screens.click(screen, "act_newidea_btn");
        // Finishing is the form's reaction to a successful order, so the newest order id on the
        // server is this one.
        Loopers.idleUntil(screen::isFinishing, 10000);
        return BackendServer.get().lastOrderId();
    }

    /** The user home with its 订单 tab open. */
    private static MainActivity ordersTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.click(main, "btn_main_tab3");
        return main;
    }

    private static String tabTitle(Activity a, int i) {
        TabLayout tabs = Screens.view(a, "tabLayout");
        // String.valueOf turns a tab with no text into "null" instead of throwing.
        return String.valueOf(tabs.getTabAt(i).getText());
    }

    private static void showTab(Activity a, int i) {
        ((TabLayout) Screens.view(a, "tabLayout")).getTabAt(i).select();
        // Selecting a tab only posts work; the idle lets the tab's list start loading.
        Loopers.idle();
    }

    /** Taps the 查看详情 button of the order card showing this order number, and opens the screen it starts. */
    private static OrderDetailActivity openDetail(Activity list, String orderNo) {
        TextView no = Screens.textView(list.getWindow().getDecorView(), orderNo);
        assertNotNull(orderNo + " is listed", no);
        // The order number's grandparent is taken as the whole card so that the 查看详情 text inside
        // that card is clicked.
        View card = (View) no.getParent().getParent();
        Screens.clickText(card, "查看详情");
        Intent next = started(list, OrderDetailActivity.class.getName());
        assertNotNull(next);
        return Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
    }

    /** The next screen started for this action or class; skips others (permission requests). */
    static Intent started(Activity from, String actionOrClass) {
        // Each call removes an intent from the shadow's queue, so skipped intents, such as
        // permission screens, cannot be read again later.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            // && binds tighter than ||, so the component is checked for null before its class name
            // is read; an intent matching by action never needs a component.
            if (actionOrClass.equals(i.getAction())
                    || i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void j17_ordersAppearUnderTheirStatusTabsWithCounts() {
        String[] master = MasterOrders.master(Session.newPhone());
        String uid = Session.loginUser(Session.newPhone());
        int waiting = place(uid, "1");
        int grabbed = place(uid, "2");
        // Moving one order to status "2" leaves the other waiting, which gives the counts below:
        // two in total, one waiting, one being installed.
        MasterOrders.advance(master, grabbed, "2");

        MainActivity main = ordersTab();
        // Titles gain a "(n)" count only after the count request answers, so the test waits for it
        // on both visible tabs.
        Loopers.idleUntil(() -> tabTitle(main, 0).contains("(") && tabTitle(main, 1).contains("("), 10000);
        assertEquals("全部 (2)", tabTitle(main, 0));
        assertEquals("等待安装 (1)", tabTitle(main, 1));
        List<String> shown = Screens.texts(main);
        assertTrue(shown.toString(), shown.contains(orderno(waiting)));
        assertTrue(shown.contains(orderno(grabbed)));
        assertTrue(shown.contains("预估金额¥80.00"));
        showTab(main, 2);
        // Later tabs load their counts only when shown, so each is selected before its title is
        // read.
        Loopers.idleUntil(() -> tabTitle(main, 2).contains("("), 10000);
        assertEquals("正在安装 (1)", tabTitle(main, 2));
        showTab(main, 3);
        Loopers.idleUntil(() -> tabTitle(main, 3).contains("("), 10000);
        assertEquals("完成安装 (0)", tabTitle(main, 3));
    }

    @Test
    public void j18_searchFindsMyOrdersByCategoryWord() {
        String uid = Session.loginUser(Session.newPhone());
        int aircon = place(uid, "1");
        int kitchen = place(uid, "4");

        MainActivity main = ordersTab();
        EditText box = Screens.view(main, "et_serach");
        box.setText("空调");
        Screens.tapSearchIcon(box);
        Intent next = started(main, SearchOrderResultActivity.class.getName());
        // Searching from the order tab passes type 0 to the results screen.
        assertEquals(0, next.getIntExtra("type", -1));
        SearchOrderResultActivity search = Robolectric.buildActivity(SearchOrderResultActivity.class, next).setup().get();
        Loopers.idleUntil(() -> Screens.texts(search).contains(orderno(aircon)), 10000);
        // The category "4" order does not match the word 空调, so only the air-conditioner order is
        // listed.
        assertFalse(Screens.texts(search).contains(orderno(kitchen)));
    }

    @Test
    public void j21_detailShowsTheOrderAndItsMaster() {
        String masterPhone = Session.newPhone();
        String[] master = MasterOrders.master(masterPhone);
        String uid = Session.loginUser(Session.newPhone());
        int id = place(uid, "1");
        MasterOrders.advance(master, id, "2");

        MainActivity main = ordersTab();
        Loopers.idleUntil(() -> Screens.texts(main).contains(orderno(id)), 10000);
        OrderDetailActivity detail = openDetail(main, orderno(id));
        // The master's name appears only after the detail request answers; the other fields come
        // from the same answer.
        Loopers.idleUntil(() -> Screens.texts(detail).contains("王师傅"), 10000);
        List<String> shown = Screens.texts(detail);
        assertTrue(shown.toString(), shown.contains("已接单"));
        assertTrue(shown.contains("电话：" + masterPhone));
        assertTrue(shown.contains("张三"));
        assertTrue(shown.contains("80.00元"));
        // An order that has only been accepted has no pay button.
        assertEquals(View.GONE, Screens.view(detail, "tv_order_pay").getVisibility());
    }

    @Test
    public void j22_payButtonOpensThePayLinkAndShowsPaidOnceThePaymentArrives() {
        String[] master = MasterOrders.master(Session.newPhone());
        String uid = Session.loginUser(Session.newPhone());
        int id = place(uid, "1");
        // Taking the order through statuses "2" to "5" brings it to 已完成, where payment is offered.
        MasterOrders.advance(master, id, "2", "3", "4", "5");

        OrderDetailActivity detail = detailFromSearch("空调", id);
        TextView pay = Screens.view(detail, "tv_order_pay");
        assertTrue(Screens.texts(detail).contains("已完成"));
        assertEquals("立即支付", pay.getText().toString());
        pay.performClick();
        Intent[] alipay = new Intent[1];
        // The started intent is stored in the array while polling so it can be read after the
        // wait; a null result keeps the wait going.
        Loopers.idleUntil(() -> (alipay[0] = started(detail, Intent.ACTION_VIEW)) != null, 10000);
        // The opened address must end in the pay link the server created for this order.
        assertTrue(alipay[0].getDataString().endsWith("&qrcode=" + BackendServer.get().payLink(id)));
        assertEquals("0", MasterOrders.order(id).optString("orderpaystatus"));
        // Kept to show, after the second tap, that paying again did not create a new link.
        String link = BackendServer.get().payLink(id);

        BackendServer.get().markPaid(id);
        // Idles the main looper for 1300 ms so the delayed dialog asking about the payment is
        // shown before its 已支付 button is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Screens.clickText(Screens.dialog().getWindow().getDecorView(), "已支付");
        Loopers.idleUntil(() -> "已支付".equals(pay.getText().toString()), 10000);
        // Once the label reads 已支付, a further tap only shows a toast.
        pay.performClick();
        Loopers.idle();
        assertEquals("已支付", ShadowToast.getTextOfLatestToast());
        assertEquals("no second pay link", link, BackendServer.get().payLink(id));
    }

    @Test
    public void j23_statusLinkOpensTheOrdersTimelinePage() throws Exception {
        String uid = Session.loginUser(Session.newPhone());
        int id = place(uid, "1");
        OrderDetailActivity detail = detailFromSearch("空调", id);
        // With no master yet the status line still opens the order's timeline page.
        Screens.click(detail, "tv_order_status1");
        Intent next = started(detail, WebshowActivity.class.getName());
        WebshowActivity web = Robolectric.buildActivity(WebshowActivity.class, next).setup().get();
        android.webkit.WebView view = Screens.find(web.getWindow().getDecorView(), android.webkit.WebView.class);
        String url = shadowOf(view).getLastLoadedUrl();
        // The WebView must load exactly the pageurl extra passed to WebshowActivity.
        assertEquals(next.getStringExtra("pageurl"), url);
        assertTrue(Screens.texts(web).contains("订单动态"));
        assertEquals(View.GONE, Screens.view(detail, "ll_order_master_contact").getVisibility());
        assertEquals("新订单", ((TextView) Screens.view(detail, "tv_order_status1")).getText().toString());
        String page;
        // Fetches the same page over HTTP to check its content, since the Robolectric WebView does
        // not render it.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(page, page.contains(orderno(id)) && page.contains("订单已提交，等待师傅接单"));
    }

    @Test
    public void searchBoxesRefuseAnEmptyKeyAndRefilterOnTheDevice() {
        String uid = Session.loginUser(Session.newPhone());
        int id = place(uid, "1");
        MainActivity main = ordersTab();
        EditText box = Screens.view(main, "et_serach");
        // The box is still empty, so tapping search must toast and start nothing.
        Screens.tapSearchIcon(box);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(main, SearchOrderResultActivity.class.getName()));

        SearchOrderResultActivity search = Robolectric.buildActivity(SearchOrderResultActivity.class,
                new Intent().putExtra("type", 0).putExtra("key", "空调")).setup().get();
        Loopers.idleUntil(() -> Screens.texts(search).contains(orderno(id)), 10000);
        EditText key = Screens.view(search, "et_serach");
        key.setText("");
        Screens.tapSearchIcon(key);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        // An empty key leaves the current results as they are.
        assertTrue(Screens.texts(search).contains(orderno(id)));
        key.setText("冰箱");
        Screens.tapSearchIcon(key);
        // No wait follows the tap, so the new key has to filter the listed orders at once, on the
        // device, with no new request.
        assertFalse(Screens.texts(search).contains(orderno(id)));
    }

    @Test
    public void detailCopiesTheNumberCallsTheMasterAndRefusesAStalePay() {
        String masterPhone = Session.newPhone();
        String[] master = MasterOrders.master(masterPhone);
        String uid = Session.loginUser(Session.newPhone());
        int id = place(uid, "1");
        MasterOrders.advance(master, id, "2", "3", "4", "5");
        OrderDetailActivity detail = detailFromSearch("空调", id);
        Loopers.idleUntil(() -> Screens.texts(detail).contains("王师傅"), 10000);

        Screens.click(detail, "tv_order_copy");
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard must hold exactly the order number.
        assertEquals(orderno(id), clip.getPrimaryClip().getItemAt(0).getText().toString());

        Screens.click(detail, "iv_order_call");
        ShadowActivity.PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        // The permission answer is delivered by hand with a denial, which must toast and not dial.
        detail.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals("请开启拨打电话权限", ShadowToast.getTextOfLatestToast());
        // After the permission is granted, the call button shows a confirm dialog with the number
        // instead of asking again.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        Screens.click(detail, "iv_order_call");
        View dialog = Screens.dialog().getWindow().getDecorView();
        assertTrue(Screens.texts(dialog).contains(masterPhone));
        Screens.clickText(dialog, "拨打");
        assertEquals("tel:" + masterPhone, started(detail, Intent.ACTION_CALL).getDataString());

        // The detail screen still shows the order as unpaid; only the server knows it is paid.
        BackendServer.get().markPaid(id);
        Screens.click(detail, "tv_order_pay");
        // The pay tap checks with the server first, so it toasts 订单已支付, opens no link and never
        // creates one.
        Loopers.idleUntil(() -> "订单已支付".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(null, started(detail, Intent.ACTION_VIEW));
        assertEquals(null, BackendServer.get().payLink(id));
    }

    private static OrderDetailActivity detailFromSearch(String key, int id) {
        SearchOrderResultActivity search = Robolectric.buildActivity(SearchOrderResultActivity.class,
                new Intent().putExtra("type", 0).putExtra("key", key)).setup().get();
        Loopers.idleUntil(() -> Screens.texts(search).contains(orderno(id)), 10000);
        return openDetail(search, orderno(id));
    }

    @Test
    public void refreshedOrderCardsKeepOneDividerOnTheirGoods() {
        String uid = Session.loginUser(Session.newPhone());
        int id = place(uid, "1");
        MainActivity main = ordersTab();
        Loopers.idleUntil(() -> Screens.texts(main).contains(orderno(id)), 10000);
        // Order lists sit inside each tab fragment's child manager, so both levels are walked and
        // every OrderListFragment is refreshed.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment list : tab.getChildFragmentManager().getFragments()) {
                if (list instanceof OrderListFragment) {
                    ((OrderListFragment) list).onRefresh();
                }
            }
        }
        Loopers.settle(1000);
        View card = (View) Screens.textView(main.getWindow().getDecorView(), orderno(id)).getParent().getParent();
        // After the refresh the card's goods list must still carry exactly one item decoration,
        // not one per binding.
        assertEquals(1, Screens.find(card, RecyclerView.class).getItemDecorationCount());
    }
}
