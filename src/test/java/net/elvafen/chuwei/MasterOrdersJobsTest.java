/*
 * Checks the master's home screen and order flows against orders users placed on the server: home
 * tile badges, the per-status lists, grabbing, booking an appointment and checking in. It also
 * covers lifecycle and divider rules. Orders move through status 2 after a grab, 3 after an
 * appointment and 4 after check-in. Each test seeds the server with place or orderThenMaster and
 * moves status with advance. It then drives an activity, either with the helpers or through an
 * ActivityController, and compares the screen with the server's copy of the order.
 */
package net.elvafen.chuwei;

import static net.elvafen.chuwei.testing.MasterOrders.TOTAL;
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
import static net.elvafen.chuwei.testing.MasterOrders.place;
import static net.elvafen.chuwei.testing.MasterOrders.submitWithPhotos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import java.util.Arrays;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.testing.Loopers;
import net.elvafen.chuwei.testing.MasterOrders;
import net.elvafen.chuwei.testing.Screens;
import net.elvafen.chuwei.testing.Session;
import net.elvafen.chuwei.ui2.MasterMainActivity;
import net.elvafen.chuwei.ui2.first.FirstMasterFragment;
import net.elvafen.chuwei.ui2.first.activity.InstallBeforeActivity;
import net.elvafen.chuwei.ui2.first.activity.OrderInstallYuyue;
import net.elvafen.chuwei.ui2.first.activity.OrderMasterListActivity;
import net.elvafen.chuwei.ui2.first.fragment.OrderMasterListFragment;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J39-J43: the master's home tiles, order lists, grab, appointment and check-in, on orders users placed. */
@RunWith(RobolectricTestRunner.class)
public class MasterOrdersJobsTest {

    /** The count on a home tile (0 when its badge is hidden). */
    private static int badge(GridView tiles, String title) {
        // Scans only the tiles the grid has bound and picks the first whose texts include the
        // title; a visible badge must hold a plain integer, or parsing throws.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if (Screens.texts(tile).contains(title)) {
                TextView n = byId(tile, "unread_msg_number");
                return n.getVisibility() == View.VISIBLE ? Integer.parseInt(n.getText().toString()) : 0;
            }
        }
        // An unknown title fails the test instead of counting as zero.
        throw new AssertionError("no tile " + title);
    }

    @Test
    public void j39_homeTilesCountTheServersOrders() {
        // Both orders exist before the master logs in, and the first is taken before home opens,
        // so the taken badge starts at 1.
        int first = place("顾客甲", Session.newPhone());
        int second = place("顾客乙", Session.newPhone());
        Session.loginMaster(Session.newPhone());
        advance(first, "2");
        MasterMainActivity home = Robolectric.buildActivity(MasterMainActivity.class).setup().visible().get();
        // The grid is bound asynchronously; the test waits until it exists and holds its six
        // tiles.
        Loopers.idleUntil(() -> home.findViewById(Screens.id(home, "gv_orders")) != null
                && ((GridView) Screens.view(home, "gv_orders")).getChildCount() == 6, 10000);
        GridView tiles = Screens.view(home, "gv_orders");
        assertEquals(1, badge(tiles, "已接单"));
        assertEquals(0, badge(tiles, "已预约"));
        // The new-order count depends on other open orders on the shared server, so only its
        // change is checked later.
        int open = badge(tiles, "新订单");

        View up = tiles;
        // Walks up the parents until it reaches the RecyclerView whose rows hold the grid and the
        // category list.
        while (!(up instanceof RecyclerView)) {
            up = (View) up.getParent();
        }
        RecyclerView categories = (RecyclerView) up;
        Loopers.idleUntil(() -> categories.getAdapter().getItemCount() > 1, 10000);
        // Scrolling to the last row binds it, so its category text can be found; scrolling back
        // rebinds the grid before it is read again.
        categories.scrollToPosition(categories.getAdapter().getItemCount() - 1);
        Loopers.idle();
        assertNotNull(Screens.textView(categories, "顶吸式"));
        categories.scrollToPosition(0);
        Loopers.idle();

        // Taking the second order and refreshing must move one order from new to taken: taken goes
        // from 1 to 2 and new drops by one.
        advance(second, "2");
        FirstMasterFragment fragment = (FirstMasterFragment) home.getSupportFragmentManager().findFragmentByTag("master_tab1");
        fragment.onRefresh();
        Loopers.idleUntil(() -> badge((GridView) Screens.view(home, "gv_orders"), "已接单") == 2, 10000);
        tiles = Screens.view(home, "gv_orders");
        assertEquals(open - 1, badge(tiles, "新订单"));

        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (Screens.texts(tiles.getChildAt(i)).contains("已接单")) {
                // Clicking the taken tile must start the order list with status "2" and that
                // tile's title.
                tiles.performItemClick(tiles.getChildAt(i), i, i);
            }
        }
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderMasterListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("status"));
        assertEquals("已接单", next.getStringExtra("title"));
    }

    @Test
    public void j40_listsShowTheOrdersOfEachState() throws Exception {
        int taken = place("顾客丙", Session.newPhone());
        int open = orderThenMaster();
        // The first order is taken by the master that orderThenMaster logged in, while the second
        // stays open.
        advance(taken, "2");
        JSONObject order = order(taken);

        View newCard = card(list("1"), orderno(open));
        // In the new-order list, an open order's main button reads as a grab.
        assertEquals("接单", ((TextView) byId(newCard, "item_order_btn_ok")).getText().toString());

        OrderMasterListActivity grabbed = list("2");
        // An open order must not appear in the taken list.
        assertNull(card(grabbed, orderno(open)));
        View card = card(grabbed, order.getString("orderno"));
        assertTrue(Screens.texts(card).containsAll(Arrays.asList("顾客丙(" + order.getString("phone") + ")",
                "代收货款： 50.00元", "总金额 ： " + TOTAL + "元", "是否配送：是", "详情", "预约")));
        // The card of a taken order shows the customer with phone, the amounts, the delivery flag,
        // and the detail and appointment buttons, but no pay-on-behalf button.
        assertFalse(Screens.texts(card).contains("代付"));
    }

    @Test
    public void j41_grabConfirmsThenOpensTheAppointment() throws Exception {
        int oid = orderThenMaster();
        OrderMasterListActivity a = list("1");
        clickIn(card(a, orderno(oid)), "item_order_btn_ok");
        answer("是否确认接单？", "确定");
        // Grabbing is a server round trip, so the test waits until the appointment screen has been
        // started.
        Loopers.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderInstallYuyue.class.getName(), next.getComponent().getClassName());
        assertEquals(oid, next.getIntExtra("oid", 0));
        JSONObject order = order(oid);
        assertEquals("2", order.getString("status"));
        // After the grab the server records status 2, with the logged-in master as taker.
        assertEquals(API.getUserId(), order.getString("jiedanuid"));
    }

    @Test
    public void j42_appointmentSendsThePickedTimeAndRemark() throws Exception {
        int oid = orderThenMaster();
        advance(oid, "2");
        // Opens the appointment screen directly with the order id and a phone number.
        OrderInstallYuyue a = Robolectric.buildActivity(OrderInstallYuyue.class,
                new Intent().putExtra("oid", oid).putExtra("phone", "13800000000")).setup().visible().get();
        Screens.click(a, "tv_time_select");
        // Confirming the picker without changing it writes its default time as yyyy-MM-dd HH:mm,
        // e.g. "2024-05-01 14:30".
        Screens.clickText(Screens.dialog().getWindow().getDecorView(), "确定");
        String time = ((TextView) Screens.view(a, "tv_time_select")).getText().toString();
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        ((EditText) Screens.view(a, "et_beizhu")).setText("下午三点前到");
        Screens.click(a, "tv_ok");
        awaitToast("预约成功");
        assertTrue(a.isFinishing());
        JSONObject order = order(oid);
        assertEquals("3", order.getString("status"));
        // The server must store exactly the displayed time string, and the screen closes on
        // success.
        assertEquals(time, order.getString("appointment_time"));
        assertEquals("下午三点前到", order.getString("master_appointment_remark"));
    }

    @Test
    public void j43_checkInUploadsThePhotosThenStartsService() throws Exception {
        int oid = orderThenMaster();
        advance(oid, "2", "3");
        OrderMasterListActivity list = list("3");
        clickIn(card(list, orderno(oid)), "item_order_btn_ok");
        answer("是否确认签到？", "确定");
        Intent before = shadowOf(list).getNextStartedActivity();
        // Confirming check-in starts the photo screen with bef 4; finishing an install uses 5.
        assertEquals(4, before.getIntExtra("bef", 0));

        InstallBeforeActivity a = Robolectric.buildActivity(InstallBeforeActivity.class, before).setup().visible().get();
        submitWithPhotos(a);
        awaitToast("签到成功");
        JSONObject order = order(oid);
        assertEquals("4", order.getString("status"));
        // Check-in stores two '#'-prefixed upload paths in beforeimg, one per submitted photo.
        assertTrue(order.getString("beforeimg").matches("(#/upload/[^#]+){2}"));
    }

    @Test
    public void j41_closingTheListWhileTheGrabIsSentIsSafe() {
        int oid = orderThenMaster();
        ActivityController<OrderMasterListActivity> c = Robolectric.buildActivity(OrderMasterListActivity.class,
                new Intent().putExtra("status", "1").putExtra("title", "列表")).setup().visible();
        Loopers.idleUntil(() -> card(c.get(), orderno(oid)) != null, 10000);
        clickIn(card(c.get(), orderno(oid)), "item_order_btn_ok");
        // Confirms the grab with a direct click, then destroys the list at once while the request
        // is still in flight.
        Screens.textView(Screens.dialog().getWindow().getDecorView(), "确定").performClick();
        c.pause().stop().destroy();
        // Lets the reply arrive after destruction; the test passes only if handling it throws
        // nothing.
        Loopers.settle(1500);
        assertTrue(c.get().isDestroyed());
    }

    @Test
    public void homeMarqueeShowsEveryNotice() throws Exception {
        Session.loginMaster(Session.newPhone());
        MasterMainActivity home = Robolectric.buildActivity(MasterMainActivity.class).setup().visible().get();
        // The notice rows are added asynchronously, so the test waits until at least one exists.
        Loopers.idleUntil(() -> home.findViewById(R.id.marqueeView) != null
                && ((ViewGroup) home.findViewById(R.id.marqueeView)).getChildCount() > 0, 10000);
        ViewGroup marquee = home.findViewById(R.id.marqueeView);
        // Fetches the notices straight from the server with status "0"; the marquee must have one
        // row per notice, in the same order, with its title.
        JSONArray notices = MasterOrders.post("https://service.example/xlaz/gonggao/list", "status", "0").getJSONArray("data");
        assertEquals(notices.length(), marquee.getChildCount());
        for (int i = 0; i < notices.length(); i++) {
            assertEquals(notices.getJSONObject(i).getString("title"),
                    ((TextView) marquee.getChildAt(i).findViewById(R.id.tv_notice1)).getText().toString());
        }
    }

    @Test
    public void reloadedListKeepsOneDividerBetweenGoods() {
        int first = place("顾客丁", Session.newPhone());
        int second = place("顾客戊", Session.newPhone());
        String[] master = MasterOrders.master(Session.newPhone());
        advance(master, first, "2");
        OrderMasterListActivity a = list("2");
        // Captures the card list before the refresh, so the same RecyclerView is inspected after
        // its adapter reloads.
        RecyclerView cards = (RecyclerView) card(a, orderno(first)).getParent();
        advance(master, second, "2");
        ((OrderMasterListFragment) a.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        Loopers.idleUntil(() -> card(a, orderno(second)) != null, 10000);
        for (int i = 0; i < cards.getChildCount(); i++) {
            // After the reload, each card's goods list must still hold exactly one divider
            // decoration.
            assertEquals(1, ((RecyclerView) byId(cards.getChildAt(i), "rv_goods")).getItemDecorationCount());
        }
    }
}
