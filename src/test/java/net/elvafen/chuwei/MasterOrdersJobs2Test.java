/*
 * Drives the master's order screens under Robolectric against a backend that holds orders placed
 * by users. Each test places an order and logs in a master through the shared helpers, and moves
 * the order's status on the server with advance. It then opens a list, detail, photo or search
 * screen and checks both what the screen shows and what the server stored. A click that starts an
 * activity does not launch it here, so tests read the intent from the shadow and open it
 * themselves with open. Server replies arrive asynchronously, so tests wait with awaitToast or
 * Loopers.idleUntil before they assert.
 */
package net.elvafen.chuwei;

import static net.elvafen.chuwei.testing.MasterOrders.advance;
import static net.elvafen.chuwei.testing.MasterOrders.answer;
import static net.elvafen.chuwei.testing.MasterOrders.awaitToast;
import static net.elvafen.chuwei.testing.MasterOrders.byId;
import static net.elvafen.chuwei.testing.MasterOrders.card;
import static net.elvafen.chuwei.testing.MasterOrders.clickIn;
import static net.elvafen.chuwei.testing.MasterOrders.list;
import static net.elvafen.chuwei.testing.MasterOrders.order;
import static net.elvafen.chuwei.testing.MasterOrders.orderThenMaster;
import static net.elvafen.chuwei.testing.MasterOrders.orderno;
import static net.elvafen.chuwei.testing.MasterOrders.submitWithPhotos;
import static net.elvafen.chuwei.testing.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import java.util.Arrays;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.server.BackendServer;
import net.elvafen.chuwei.testing.Loopers;
import net.elvafen.chuwei.testing.MasterOrders;
import net.elvafen.chuwei.testing.Screens;
import net.elvafen.chuwei.testing.Session;
import net.elvafen.chuwei.ui2.MasterMainActivity;
import net.elvafen.chuwei.ui2.first.activity.InstallBeforeActivity;
import net.elvafen.chuwei.ui2.first.activity.OrderExceptionActivity;
import net.elvafen.chuwei.ui2.first.activity.OrderMasterDetailActivity;
import net.elvafen.chuwei.ui2.first.activity.OrderMasterListActivity;
import net.elvafen.chuwei.ui2.first.activity.SearchOrderActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J44-J48 and the rules of the master's order screens, on orders users placed through the server. */
@RunWith(RobolectricTestRunner.class)
public class MasterOrdersJobs2Test {

    /**
     * Builds the activity with the given intent and runs it to the resumed, visible state, so its
     * views are laid out and can be clicked and read.
     */
    private static <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    @Test
    public void j44_finishUploadsTheAfterPhotosThenCompletes() throws Exception {
        int oid = orderThenMaster();
        // The status steps 2, 3 and 4 leave the order checked in, which is the state that
        // list("4") shows.
        advance(oid, "2", "3", "4");
        OrderMasterListActivity list = list("4");
        clickIn(card(list, orderno(oid)), "item_order_btn_ok");
        answer("是否安装完成？", "确定");
        // Confirming the dialog starts the photo screen with bef 5, the after-install mode;
        // check-in uses 4.
        Intent after = shadowOf(list).getNextStartedActivity();
        assertEquals(5, after.getIntExtra("bef", 0));
        InstallBeforeActivity a = open(InstallBeforeActivity.class, after);
        assertTrue(Screens.texts(a).contains("安装后需上传照片"));
        submitWithPhotos(a);
        awaitToast("安装成功");
        JSONObject order = order(oid);
        assertEquals("5", order.getString("status"));
        // The server joins photo paths as '#'-prefixed upload paths, and the pattern demands
        // exactly two, e.g. "#/upload/a.jpg#/upload/b.jpg".
        assertTrue(order.getString("afterimg").matches("(#/upload/[^#]+){2}"));
    }

    @Test
    public void j45_exceptionSendsTheDescription() throws Exception {
        int oid = orderThenMaster();
        advance(oid, "2", "3", "4");
        OrderMasterListActivity list = list("4");
        View card = card(list, orderno(oid));
        // The order is still unpaid when the exception is reported, and its card says so.
        assertTrue(Screens.texts(card).contains("未支付"));
        clickIn(card, "item_order_btn_exception");
        OrderExceptionActivity a = open(OrderExceptionActivity.class, shadowOf(list).getNextStartedActivity());
        assertTrue(Screens.texts(a).contains(orderno(oid)));
        ((EditText) Screens.view(a, "exception_et")).setText("客户家墙体不能打孔");
        Screens.click(a, "tv_ok");
        awaitToast("提交成功");
        JSONObject order = order(oid);
        // Status 6 is where a reported exception leaves the order, with the typed text stored
        // beside it.
        assertEquals("6", order.getString("status"));
        assertEquals("客户家墙体不能打孔", order.getString("exception_description"));
    }

    @Test
    public void j46_payOnBehalfOpensThePayLinkAndTheOrderStaysUnpaid() throws Exception {
        int oid = orderThenMaster();
        advance(oid, "2", "3", "4", "5");
        OrderMasterListActivity list = list("5");
        clickIn(card(list, orderno(oid)), "item_order_btn_pay");
        // The pay link needs a server round trip before the view intent is started; peek leaves
        // the intent queued for the get that follows.
        Loopers.idleUntil(() -> shadowOf(list).peekNextStartedActivity() != null, 10000);
        Intent alipay = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        // The view intent carries this order's pay link from the server, appended to a fixed app
        // URI.
        assertEquals("alipayqr://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode="
                + BackendServer.start().payLink(oid), alipay.getDataString());
        // Runs the main looper 1.2 s ahead so the payment-result dialog is showing before answer
        // looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        answer("请选择支付结果", "已支付");
        // Answering "paid" on the client does not mark the order paid: the server still holds "0"
        // and the card keeps its pay button.
        assertEquals("0", order(oid).getString("orderpaystatus"));
        assertEquals(View.VISIBLE, byId(card(list, orderno(oid)), "item_order_btn_pay").getVisibility());
    }

    @Test
    public void j47_detailShowsOrderMasterAndCommission() throws Exception {
        int oid = orderThenMaster();
        // Real-name verification gives the master the name that the detail screen shows.
        BackendServer.start().verifyRealName(API.getUserId(), "李师傅", "11010519491231002X");
        advance(oid, "2");
        OrderMasterListActivity list = list("2");
        clickIn(card(list, orderno(oid)), "item_order_btn_cancel");
        OrderMasterDetailActivity a = open(OrderMasterDetailActivity.class, shadowOf(list).getNextStartedActivity());
        TextView commission = Screens.view(a, "tv_order_yongjin");
        // The commission is filled in after a server reply, so the test waits until it carries the
        // currency sign.
        Loopers.idleUntil(() -> commission.getText().toString().startsWith("¥"), 10000);
        assertEquals("¥36.00", commission.getText().toString());
        JSONObject order = order(oid);
        assertTrue(Screens.texts(a).containsAll(Arrays.asList(order.getString("uname"),
                "地址：河南，郑州市，郑东新区，金水路1号", order.getString("orderno"), "已接单")));
        assertEquals("请上午来", text(a, "tv_user_remark"));
        assertEquals("李师傅", text(a, "tv_order_master_name"));
        assertEquals("电话：" + API.getUserPhone(), text(a, "tv_order_master_phone"));
        // The delivery row is visible because the helper places orders with delivery.
        assertEquals(View.VISIBLE, Screens.view(a, "ll_order_peisong").getVisibility());
    }

    @Test
    public void j48_searchFindsACompletedOrderByPhone() throws Exception {
        int oid = orderThenMaster();
        advance(oid, "2", "3", "4", "5");
        String phone = order(oid).getString("phone");
        OrderMasterListActivity list = list("5");
        EditText box = Screens.view(list, "et_serach");
        // A key made of the phone number without its first three digits must still find the order.
        box.setText(phone.substring(3));
        Screens.tapSearchIcon(box);
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0)); // the lift of the tap
        // The empty-key toast must not appear, because the box holds a key.
        assertNotEquals("请输入关键词", ShadowToast.getTextOfLatestToast());
        Intent search = shadowOf(list).getNextStartedActivity();
        assertEquals(phone.substring(3), search.getStringExtra("key"));
        SearchOrderActivity a = open(SearchOrderActivity.class, search);
        Loopers.idleUntil(() -> card(a, orderno(oid)) != null, 10000);
        TextView pay = byId(card(a, orderno(oid)), "item_order_btn_pay");
        // A completed, unpaid order found by search offers the pay-on-behalf button.
        assertEquals("代付", pay.getText().toString());
        assertEquals(View.VISIBLE, pay.getVisibility());
    }

    @Test
    public void rules_takenOrderPhotoSearchKeyAndEmptyList() throws Exception {
        int oid = orderThenMaster();
        // Keeps the first master's credentials, because logging in a second master replaces the
        // session.
        String[] first = {API.getUserId(), API.getUserENCRYPT()};
        Session.loginMaster(Session.newPhone());
        OrderMasterListActivity open = list("1");
        View card = card(open, orderno(oid));
        // The first master takes the order on the server while the second master's list still
        // shows it as open.
        advance(first, oid, "2");
        clickIn(card, "item_order_btn_ok");
        answer("是否确认接单？", "确定");
        // The stale grab is refused: no screen opens, and the taker stays the first master.
        awaitToast("接单失败");
        assertNull(shadowOf(open).getNextStartedActivity());
        assertEquals(first[0], order(oid).getString("jiedanuid"));

        // Opens the check-in photo screen directly with bef 4 and no photos picked.
        InstallBeforeActivity photos = open(InstallBeforeActivity.class,
                new Intent().putExtra("oid", oid).putExtra("bef", 4));
        Screens.click(photos, "tv_ok");
        // Submitting with no photos is refused on the client, so the status stays at 2.
        assertEquals("请至少上传一张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("2", order(oid).getString("status"));

        // A key that matches nothing yields the no-results toast.
        SearchOrderActivity search = open(SearchOrderActivity.class, new Intent().putExtra("type", 2).putExtra("key", "无此人"));
        awaitToast("暂无符合查询条件的订单");
        EditText box = Screens.view(search, "et_serach");
        // Searching with an empty box is refused with a prompt and sends no request.
        box.setText("");
        Screens.tapSearchIcon(box);
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());

        // This master has no status-6 orders; confirming the empty-list dialog returns to the main
        // screen and finishes the list.
        OrderMasterListActivity none = list("6");
        answer("无此类订单", "确定");
        assertEquals(MasterMainActivity.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
        assertTrue(none.isFinishing());
    }

    @Test
    public void searchedAgainTheCardsKeepOneDividerBetweenGoods() throws Exception {
        // The name gets a time-based suffix so that searching for it finds only this test's two
        // orders.
        String customer = "顾客" + System.nanoTime() % 100000;
        int first = MasterOrders.place(customer, Session.newPhone());
        int second = MasterOrders.place(customer, Session.newPhone());
        String[] master = MasterOrders.master(Session.newPhone());
        advance(master, first, "2", "3", "4", "5");
        SearchOrderActivity a = open(SearchOrderActivity.class, new Intent().putExtra("type", 2).putExtra("key", customer));
        Loopers.idleUntil(() -> card(a, orderno(first)) != null, 10000);
        // The second order is completed only after the first search, so searching again must
        // rebind cards that are already on screen.
        advance(master, second, "2", "3", "4", "5");
        Screens.tapSearchIcon(Screens.view(a, "et_serach"));
        RecyclerView cards = Screens.view(a, "rv_category");
        Loopers.idleUntil(() -> card(a, orderno(second)) != null, 10000);
        // Each card's goods list must hold exactly one decoration; rebinding a recycled card must
        // not stack another divider.
        for (int i = 0; i < cards.getChildCount(); i++) {
            assertEquals(1, ((RecyclerView) byId(cards.getChildAt(i), "rv_goods")).getItemDecorationCount());
        }
    }
}
