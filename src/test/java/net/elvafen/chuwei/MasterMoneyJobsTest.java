/*
 * Covers the master side's messages, me tab, profile, address, wallet, withdrawals, withdrawal
 * records, bank cards and settings, all against the backend replacement. Most tests set up state
 * through MasterOrders and Session calls to the same server the screens use. They build one
 * screen, poll with Loopers.idleUntil for up to WAIT, then check both the screen and the data the
 * server stored. Clicks only record the intents they start; next reads the recorded intent and the
 * test builds that screen itself. Screens.detachWindows runs after each test.
 */
package net.elvafen.chuwei;

import static net.elvafen.chuwei.testing.Screens.text;
import static net.elvafen.chuwei.testing.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import cn.appoa.aframework.utils.SpUtils;
import cn.appoa.aframework.widget.wheel.WheelView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import net.elvafen.chuwei.bean.master.TixianList;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.server.BackendServer;
import net.elvafen.chuwei.testing.Loopers;
import net.elvafen.chuwei.testing.MasterOrders;
import net.elvafen.chuwei.testing.Screens;
import net.elvafen.chuwei.testing.Session;
import net.elvafen.chuwei.ui.UpdatePwdActivity;
import net.elvafen.chuwei.ui.fourth.activity.LeaveMessageActivity;
import net.elvafen.chuwei.ui.fourth.activity.NewsListActivity;
import net.elvafen.chuwei.ui.fourth.activity.UnbindTlpayPhoneActivity;
import net.elvafen.chuwei.ui2.MasterMainActivity;
import net.elvafen.chuwei.ui2.second.MasterMsgListActivity;
import net.elvafen.chuwei.ui2.third.activity.AddCardActivity;
import net.elvafen.chuwei.ui2.third.activity.CardListActivity;
import net.elvafen.chuwei.ui2.third.activity.MasterInfoActivity;
import net.elvafen.chuwei.ui2.third.activity.MasterSettingActivity;
import net.elvafen.chuwei.ui2.third.activity.QianbaoActivity;
import net.elvafen.chuwei.ui2.third.activity.SafeActivity;
import net.elvafen.chuwei.ui2.third.activity.TixianActivity;
import net.elvafen.chuwei.ui2.third.activity.TixianListActivity;
import net.elvafen.chuwei.ui2.third.activity.UpdateAdressActivity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J49-J59: the master's messages, "me" tab, profile, address, wallet, withdrawals, records, bank cards, settings. */
@RunWith(RobolectricTestRunner.class)
public class MasterMoneyJobsTest {

    /**
     * Runs after each test, since the tests leave the screens and dialogs they build open.
     */
    @After
    public void leaveTheApp() {
        Screens.detachWindows();
    }
    /**
     * Upper bound in milliseconds for every idleUntil wait in this class.
     */
    private static final long WAIT = 15000;
    /** One finished MasterOrders.place order (¥240.00) at the server's 15 % commission. */
    private static final String COMMISSION = "36.00";

    private static BackendServer server() {
        // Each helper reaches the server through BackendServer.start instead of keeping it in a
        // field.
        return BackendServer.start();
    }

    private static String toast() {
        // String.valueOf turns a missing toast into the text "null", so equals checks against it
        // never throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    private static String dialogText() {
        Dialog dialog = Screens.dialog();
        // All texts of the current dialog joined with "|", or "" when none is shown, so contains
        // checks can poll before a dialog appears.
        return dialog == null ? "" : String.join("|", Screens.texts(dialog.getWindow().getDecorView()));
    }

    private static void clickInDialog(String text) {
        Screens.clickText(Screens.dialog().getWindow().getDecorView(), text);
    }

    /**
     * Asserts the class of the started intent and returns it, so the test can read its extras or
     * build that screen; reading it also takes it off the shadow's queue.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static int count(RecyclerView list) {
        // Returns -1 before any adapter is set, so a wait for 0 rows does not pass on an unbound
        // list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Counts the master's messages whose status is "0", read directly from the server's JSON.
     */
    private static int unread(String master) throws Exception {
        JSONArray all = new JSONArray(server().messagesJson(master));
        int n = 0;
        for (int i = 0; i < all.length(); i++) {
            n += "0".equals(all.getJSONObject(i).getString("status")) ? 1 : 0;
        }
        return n;
    }

    private static JSONObject user(String id) throws Exception {
        return new JSONObject(server().userJson(id));
    }

    /** A customer's order that a new master, logged in after it, has finished; returns the master's phone. */
    private static String finishedOrder() {
        // Advances the order through statuses 2, 3, 4 and 5 in that order; the master who took it
        // stays logged in, so API.getUserPhone gives that master's phone.
        MasterOrders.advance(MasterOrders.orderThenMaster(), "2", "3", "4", "5");
        return API.getUserPhone();
    }

    /** Binds a debit card to the logged-in master in the two steps, with the code the server "sent". */
    private static void bindCard(String cardNo, String phone) {
        // The first call (btype 0) submits the card and returns its id in data; the second (btype
        // 1) confirms that id with the last code the server recorded for the phone. The two calls
        // must run in this order.
        Object id = MasterOrders.post(API.addBank, "uid", API.getUserId(), "encrypt", API.getUserENCRYPT(), "btype", "0",
                "bankinfo", cardNo, "mobile", phone, "trueName", "张三", "type", "1").opt("data");
        MasterOrders.post(API.addBank, "uid", API.getUserId(), "encrypt", API.getUserENCRYPT(), "btype", "1",
                "valcode", server().lastCode(phone), "id", String.valueOf(id));
    }

    @Test
    public void j49_orderEventMessageShowsUnreadIsReadOnTapAndTheBadgeFollows() throws Exception {
        finishedOrder();
        String master = API.getUserId();
        // Both counts come from the server before the screen opens; index 2 opens the message tab.
        int unread = unread(master);
        int all = new JSONArray(server().messagesJson(master)).length();
        MasterMainActivity main = Robolectric.buildActivity(MasterMainActivity.class,
                new Intent().putExtra("index", 2)).setup().get();
        TextView badge = Screens.view(main, "tv_main_msg_count");
        RecyclerView list = Screens.view(main, "msg_rv");
        Loopers.idleUntil(() -> count(list) == unread && String.valueOf(unread).equals(badge.getText().toString()), WAIT);
        assertEquals(View.VISIBLE, badge.getVisibility());

        // The first row starts as 新消息 with its content collapsed. One tap expands it, relabels it
        // 已阅, lowers the badge to unread - 1 and marks it read on the server.
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        TextView status = row.findViewById(R.id.tv_item_msg_status);
        TextView content = row.findViewById(R.id.tv_item_msg_content);
        assertEquals("新消息", status.getText().toString());
        assertEquals(View.GONE, content.getVisibility());
        assertTrue(content.getText().toString(), content.getText().toString().contains("已完成安装"));
        row.performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("已阅", status.getText().toString());
        Loopers.idleUntil(() -> String.valueOf(unread - 1).equals(badge.getText().toString()), WAIT);
        assertEquals(unread - 1, unread(master));

        // by day (today, picked on the date wheel): read and unread alike
        Screens.click(main, "ui2_frag_msg_2");
        // Confirming today's date lists every message of that day, read or not, so the list grows
        // to the full count all.
        clickInDialog("确定");
        Loopers.idleUntil(() -> count(list) == all, WAIT);
    }

    @Test
    public void j50_meTabShowsEarningsOfAFinishedOrderAndTheEyeHidesThem() {
        String phone = finishedOrder();
        MasterMainActivity main = Robolectric.buildActivity(MasterMainActivity.class,
                new Intent().putExtra("index", 3)).setup().get();
        // Index 3 opens the me tab; once it loads, the total and the available amount both equal
        // COMMISSION.
        Loopers.idleUntil(() -> COMMISSION.equals(text(main, "my_totalmoney_tv")), WAIT);
        assertEquals("50.00", text(main, "my_daishou_tv"));
        assertEquals(COMMISSION, text(main, "my_available_money_tv"));
        assertEquals(phone, text(main, "tv_user_name"));

        // The eye icon masks all three amounts with **** and stores false under IS_SHOWR_ICHES
        // through SpUtils.
        Screens.click(main, "my_riches_show_iv");
        assertEquals("****", text(main, "my_totalmoney_tv"));
        assertEquals("****", text(main, "my_daishou_tv"));
        assertEquals("****", text(main, "my_available_money_tv"));
        assertEquals(false, SpUtils.getData(RuntimeEnvironment.getApplication(), "IS_SHOWR_ICHES", true));
    }

    @Test
    public void j51_masterUploadsAnAvatarAndSavesANickname() throws Exception {
        String phone = Session.newPhone();
        String id = Session.loginMaster(phone);
        MasterInfoActivity info = Robolectric.buildActivity(MasterInfoActivity.class).setup().get();
        // The phone is masked between its first three characters and the text from index 7 on:
        // 13800138000 shows as 138****8000.
        Loopers.idleUntil(() -> (phone.substring(0, 3) + "****" + phone.substring(7)).equals(text(info, "tv_user_phone")), WAIT);

        // Writes a 40x30 JPEG into the cache dir, whose file URI is returned below as the album
        // pick.
        File picked = new File(info.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Screens.click(info, "iv_user_avatar");
        clickInDialog("从相册选择");
        ShadowActivity shadow = shadowOf(info);
        Intent album = shadow.getNextStartedActivityForResult().intent;
        // The album result is delivered by hand with a file URI. The screen then starts
        // CropImageActivity, and that screen's own result after OK is forwarded back in the same
        // way.
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = next(info, CropImageActivity.class);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        Screens.clickText(cropper.getWindow().getDecorView(), "OK");
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // Waits until the profile screen's own result code becomes RESULT_OK, then checks the
        // prefix of the stored headimg path.
        Loopers.idleUntil(() -> shadow.getResultCode() == Activity.RESULT_OK, WAIT);
        assertTrue(user(id).getString("headimg").startsWith("/upload/image/installMasterPhoto/"));

        type(info, "et_user_nick", "李师傅");
        Screens.click(info, "tv_ok");
        // Saving the nickname finishes the screen; the server's nickname field is checked after
        // that.
        Loopers.idleUntil(info::isFinishing, WAIT);
        assertEquals("李师傅", user(id).getString("nickname"));
    }

    @Test
    public void j52_changedAddressIsSavedAndPrefilled() throws Exception {
        String id = Session.loginMaster(Session.newPhone());
        // The address is set through the API first, so the screen must prefill the street line and
        // show province, city and district joined as 广东深圳市南山区.
        MasterOrders.post(API.editMyInfo, "user_id", id, "encrypt", API.getUserENCRYPT(),
                "sheng", "广东", "shi", "深圳市", "qu", "南山区", "address", "旧街1号");
        UpdateAdressActivity screen = Robolectric.buildActivity(UpdateAdressActivity.class).setup().get();
        Loopers.idleUntil(() -> "旧街1号".equals(text(screen, "act_userplus_address2_et")), WAIT);
        assertEquals("广东深圳市南山区", text(screen, "tv_address_info"));

        type(screen, "act_userplus_address2_et", "科技园2号");
        Screens.click(screen, "act_userplus_btn");
        // Only the street is retyped; after saving, the server still holds 南山区 as the district qu.
        Loopers.idleUntil(screen::isFinishing, WAIT);
        assertEquals("地址修改成功", toast());
        assertEquals("科技园2号", user(id).getString("address"));
        assertEquals("南山区", user(id).getString("qu"));
    }

    @Test
    public void j53_walletShowsTheBalanceAndOpensCardsWithdrawAndRecords() {
        finishedOrder();
        QianbaoActivity wallet = Robolectric.buildActivity(QianbaoActivity.class).setup().get();
        Loopers.idleUntil(() -> ("¥" + COMMISSION).equals(text(wallet, "tv_user_money")), WAIT);
        // Each click's intent is taken by next before the following click, so the three checks
        // match the three entries in order.
        Screens.click(wallet, "user_account_ll");
        assertEquals("look", next(wallet, CardListActivity.class).getStringExtra("intent_type"));
        Screens.click(wallet, "tv_tixian");
        next(wallet, TixianActivity.class);
        Screens.click(wallet, "user_tixianjilu_ll");
        next(wallet, TixianListActivity.class);
    }

    @Test
    public void j54_withdrawToAChosenCardIsRefusedAboveTheBalanceAndAcceptedWithin() {
        String phone = finishedOrder();
        bindCard("6222020200112233445", phone);
        TixianActivity screen = Robolectric.buildActivity(TixianActivity.class).setup().get();
        Loopers.idleUntil(() -> ("可提现金额为¥ " + COMMISSION + " 元").equals(text(screen, "tv_money_keyitx")), WAIT);

        Screens.click(screen, "tv_select_bank");
        Dialog picker = Screens.dialog();
        WheelView wheel = picker.findViewById(R.id.mWheelView1);
        Loopers.idleUntil(() -> {
            // The wheel is set again on each poll until it reports item 1; confirming then fills
            // the bank name and the card number fields from that entry.
            wheel.setCurrentItem(1);
            return wheel.getCurrentItem() == 1;
        }, WAIT);
        picker.findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals("工商银行储蓄卡", text(screen, "tv_select_bank"));
        assertEquals("6222020200112233445", text(screen, "et_bankcardno"));

        // 40 exceeds the 36.00 balance and is refused. 30 fits and leaves 36.00 - 30 = 6.00, which
        // the label then shows.
        type(screen, "et_jine", "40");
        Screens.click(screen, "tv_ok");
        Loopers.idleUntil(() -> dialogText().contains("可提现余额不足"), WAIT);
        clickInDialog("确定");
        type(screen, "et_jine", "30");
        Screens.click(screen, "tv_ok");
        Loopers.idleUntil(() -> dialogText().contains("提现成功"), WAIT);
        clickInDialog("确定");
        Loopers.idleUntil(() -> "可提现金额为¥ 6.00 元".equals(text(screen, "tv_money_keyitx")), WAIT);
    }

    @Test
    public void j55_withdrawalRecordsArePagedAndListedByDay() {
        String phone = finishedOrder();
        bindCard("6217001234567890123", phone);
        List<Double> newestFirst = new ArrayList<>();
        // Posts seven withdrawals of 1.01 to 1.07; inserting each at index 0 builds the expected
        // newest-first order [1.07, 1.06, …, 1.01].
        for (int k = 1; k <= 7; k++) {
            MasterOrders.post(API.tldo_usertxapi, "userid", API.getUserId(), "encrypt", API.getUserENCRYPT(),
                    "jine", "1.0" + k, "bankCardNo", "6217001234567890123");
            newestFirst.add(0, Double.parseDouble("1.0" + k));
        }
        TixianListActivity screen = Robolectric.buildActivity(TixianListActivity.class).setup().get();
        RecyclerView list = Screens.find(Screens.view(screen, "fl_main_fragment"), RecyclerView.class);
        // six a page: the seventh arrives when the end of the list is shown
        Loopers.idleUntil(() -> {
            // Scrolling to the last row on each poll makes the list request its next page, until
            // all seven are present.
            if (count(list) > 0) {
                list.scrollToPosition(count(list) - 1);
            }
            return count(list) == 7;
        }, WAIT);
        List<Double> shown = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            shown.add(((TixianList) row).money);
        }
        assertEquals(newestFirst, shown);
        list.scrollToPosition(0);
        Loopers.idle();
        // Back at the top, the first row is the newest withdrawal, shown with a minus sign as
        // -1.07.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("提现", ((TextView) first.findViewById(R.id.tv_item_tx_payment)).getText().toString());
        assertEquals("-1.07", ((TextView) first.findViewById(R.id.tv_item_tx_money)).getText().toString());

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Picks the current year, the year before and the current year again, expecting 7, 0 and 7
        // rows; the third pick checks that the list fills again after the empty year.
        for (int pick : new int[] {year, year - 1, year}) {
            Screens.click(screen, "ui2_frag_tx_1");
            Screens.find(Screens.dialog().getWindow().getDecorView(), NumberPicker.class).setValue(pick);
            clickInDialog("确定");
            int expected = pick == year ? 7 : 0;
            Loopers.idleUntil(() -> {
                // The by-year list is a RecyclerView other than the paged one, so any visible list
                // besides list that has the expected count ends the wait.
                for (View v : visibleLists(Screens.view(screen, "fl_main_fragment"))) {
                    if (v != list && count((RecyclerView) v) == expected) {
                        return true;
                    }
                }
                return false;
            }, WAIT);
        }
    }

    private static List<View> visibleLists(View root) {
        List<View> out = new ArrayList<>();
        // Skips whole subtrees that are not VISIBLE and does not look inside a RecyclerView, so
        // only on-screen lists are returned, not lists nested within them.
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof RecyclerView) {
            out.add(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(visibleLists(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** The card list in the given mode, once it shows its n cards as rows. */
    private static CardListActivity cards(String type, int n) {
        CardListActivity screen = Robolectric.buildActivity(CardListActivity.class,
                new Intent().putExtra("intent_type", type)).setup().get();
        ListView list = Screens.view(screen, "mCardLv");
        // Waits until the adapter reports n cards; populateItems then lays out the rows so
        // getChildAt can reach them.
        Loopers.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n, WAIT);
        shadowOf(list).populateItems();
        return screen;
    }

    @Test
    public void j56_cardsAreListedAndOneIsDeleted() throws Exception {
        String phone = Session.newPhone();
        String id = Session.loginMaster(phone);
        bindCard("6228480012345678901", phone);
        bindCard("6225880012345678902", phone);
        ListView list = Screens.view(cards("look", 2), "mCardLv");
        View row = list.getChildAt(0);
        assertEquals("张三", ((TextView) row.findViewById(R.id.tv_item_truename)).getText().toString());
        // The deleted card's number is kept so the test can check that the one card left on the
        // server is the other one.
        String gone = ((TextView) row.findViewById(R.id.tv_item)).getText().toString();
        row.findViewById(R.id.tv_item_select1).performClick();
        Loopers.idle();
        assertTrue(dialogText().contains("你确认要删除该支付卡吗？"));
        clickInDialog("确定");
        Loopers.idleUntil(() -> "删除成功".equals(toast()) && list.getAdapter().getCount() == 1, WAIT);
        JSONArray left = MasterOrders.post(API.bank_list1, "uid", id).getJSONArray("data");
        assertEquals(1, left.length());
        assertNotEquals(gone, left.getJSONObject(0).getString("bankinfo"));
    }

    @Test
    public void j57_cardIsBoundInTwoStepsWithTheTextedCode() throws Exception {
        String phone = Session.newPhone();
        String id = Session.loginMaster(phone);
        AddCardActivity screen = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        // The reserved phone is prefilled from the profile; the code typed below is the one the
        // server recorded as sent to that phone.
        Loopers.idleUntil(() -> phone.equals(text(screen, "et_addcard_bphone")), WAIT);
        type(screen, "et_addcard_truename", "王五");
        type(screen, "et_addcard_bankcardno", "6217001234567890123");
        Screens.click(screen, "tv_code");
        Loopers.idleUntil(() -> "验证码已发送，请注意查收".equals(toast()), WAIT);

        type(screen, "et_code", server().lastCode(phone));
        Screens.click(screen, "act_cardadd_ll");
        Loopers.idleUntil(screen::isFinishing, WAIT);
        assertEquals("绑卡成功", toast());
        JSONObject card = MasterOrders.post(API.bank_list1, "uid", id).getJSONArray("data").getJSONObject(0);
        assertEquals("6217001234567890123", card.getString("bankinfo"));
        assertEquals("王五", card.getString("trueName"));
    }

    @Test
    public void j58_settingsShowThePayPhoneAndOpenTheirEntries() {
        String phone = Session.newPhone();
        Session.loginMaster(phone);
        MasterSettingActivity screen = Robolectric.buildActivity(MasterSettingActivity.class).setup().get();
        // The pay phone is masked as in the profile. Tapping it opens UnbindTlpayPhoneActivity for
        // a result with request code 100, while the profile's phone row uses 102.
        Loopers.idleUntil(() -> (phone.substring(0, 3) + "****" + phone.substring(7)).equals(text(screen, "tv_user_payphone")), WAIT);
        Screens.click(screen, "tv_user_payphone");
        ShadowActivity.IntentForResult payPhone = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UnbindTlpayPhoneActivity.class.getName(), payPhone.intent.getComponent().getClassName());
        assertEquals(100, payPhone.requestCode);
        Screens.click(screen, "tv_bankcard");
        assertEquals("look", next(screen, CardListActivity.class).getStringExtra("intent_type"));
        // Help centre and about us open the same NewsListActivity, with type 1 and type 2
        // respectively.
        Screens.click(screen, "tv_help_center");
        assertEquals(1, next(screen, NewsListActivity.class).getIntExtra("type", 0));
        Screens.click(screen, "tv_about_us");
        assertEquals(2, next(screen, NewsListActivity.class).getIntExtra("type", 0));
        Screens.click(screen, "tv_advise");
        next(screen, LeaveMessageActivity.class);
    }

    @Test
    public void j59_safetyCentreOpensWithoutLoginAndLeadsToThePasswordChange() {
        // Logs no one in: the safety centre and its password entry open without a session.
        MasterMainActivity main = Robolectric.buildActivity(MasterMainActivity.class,
                new Intent().putExtra("index", 3)).setup().get();
        Screens.click(main, "fragment_wo_op_anquan");
        SafeActivity safe = Robolectric.buildActivity(SafeActivity.class, next(main, SafeActivity.class)).setup().get();
        Screens.click(safe, "tv_update_pwd");
        next(safe, UpdatePwdActivity.class);
    }

    @Test
    public void withdrawAndBindCardChecks() {
        String phone = Session.newPhone();
        Session.loginMaster(phone);
        TixianActivity withdraw = Robolectric.buildActivity(TixianActivity.class).setup().get();
        // With no bound card, the withdraw screen first asks to bind one, and confirming starts
        // AddCardActivity.
        Loopers.idleUntil(() -> dialogText().contains("你尚未绑定银行卡，去绑定？"), WAIT);
        clickInDialog("确定");
        next(withdraw, AddCardActivity.class);
        // Checks run in field order, each shown as a toast: first the card, then an empty amount,
        // then the amount format. "1.2.3" passes the empty check but fails the format check.
        Screens.click(withdraw, "tv_ok");
        assertEquals("请选择提现的银行卡", toast());
        type(withdraw, "et_bankcardno", "6222020200112233445");
        Screens.click(withdraw, "tv_ok");
        assertEquals("请输入提现金额", toast());
        type(withdraw, "et_jine", "1.2.3");
        Screens.click(withdraw, "tv_ok");
        assertEquals("请输入正确的提现金额", toast());

        AddCardActivity bind = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        Loopers.idleUntil(() -> phone.equals(text(bind, "et_addcard_bphone")), WAIT);
        // Binding checks the code first: an empty code, then a code typed without one being
        // requested. A code request then checks the name, the phone (1380013 is refused), the card
        // number and, for the second card type, the expiry and the CVV2.
        Screens.click(bind, "act_cardadd_ll");
        assertEquals("请输入绑卡验证码", toast());
        type(bind, "et_code", "123456");
        Screens.click(bind, "act_cardadd_ll");
        assertEquals("请重新获取绑卡验证码", toast());
        Screens.click(bind, "tv_code");
        assertEquals("请输入姓名", toast());
        type(bind, "et_addcard_truename", "王五");
        type(bind, "et_addcard_bphone", "1380013");
        Screens.click(bind, "tv_code");
        assertEquals("请输入正确的手机号", toast());
        type(bind, "et_addcard_bphone", phone);
        Screens.click(bind, "tv_code");
        assertEquals("请输入银行卡号", toast());
        type(bind, "et_addcard_bankcardno", "6225880012345678902");
        Screens.click(bind, "et_addcard_type_rb2");
        Screens.click(bind, "tv_code");
        assertEquals("请输入信用卡有效期", toast());
        type(bind, "et_addcard_useable_time", "1230");
        Screens.click(bind, "tv_code");
        assertEquals("请输入信用卡CVV2", toast());
    }

    @Test
    public void j56_aDeleteTheServerRefusesSaysWhy() throws Exception {
        String phone = Session.newPhone();
        String id = Session.loginMaster(phone);
        bindCard("6228480012345678903", phone);
        ListView list = Screens.view(cards("look", 1), "mCardLv");
        // the card is deleted elsewhere first, so the server refuses this screen's delete
        String bankId = MasterOrders.post(API.bank_list1, "uid", id).getJSONArray("data").getJSONObject(0).getString("id");
        MasterOrders.post(API.user1_delbank, "user_id", id, "encrypt", API.getUserENCRYPT(), "bank_id", bankId);
        list.getChildAt(0).findViewById(R.id.tv_item_select1).performClick();
        Loopers.idle();
        clickInDialog("确定");
        Loopers.idleUntil(() -> "银行卡不存在".equals(toast()), WAIT);
        assertNull("the loading indicator is gone", Screens.dialog());
    }

    @Test
    public void readMessagesScreenListsTheReadOnesWithTheirText() throws Exception {
        finishedOrder();
        String master = API.getUserId();
        JSONObject read = new JSONArray(server().messagesJson(master)).getJSONObject(0);
        // Marks the first message as read (status 1) through the message edit endpoint before the
        // read-messages screen opens.
        MasterOrders.post("https://api.example/xlaz/message/edit", "id", read.getString("id"), "message_id", master,
                "encrypt", API.getUserENCRYPT(), "status", "1");
        MasterMsgListActivity screen = Robolectric.buildActivity(MasterMsgListActivity.class,
                new Intent().putExtra("status", "1").putExtra("title", "已读消息")).setup().get();
        Loopers.idleUntil(() -> {
            // The list sits inside the viewPager and may not exist yet, so each poll looks it up
            // again.
            RecyclerView list = Screens.find(Screens.view(screen, "viewPager"), RecyclerView.class);
            return list != null && count(list) > 0;
        }, WAIT);
        RecyclerView list = Screens.find(Screens.view(screen, "viewPager"), RecyclerView.class);
        assertEquals(1, count(list));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("已读", ((TextView) row.findViewById(R.id.tv_item_msg_status)).getText().toString());
        // Rows start collapsed; the down arrow expands the content to the full stored text.
        row.findViewById(R.id.iv_item_msg_down).performClick();
        TextView content = row.findViewById(R.id.tv_item_msg_content);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(read.getString("content"), content.getText().toString());
    }

    @Test
    public void leavingTheMessagesBeforeTheUnreadCountReturns() throws Exception {
        finishedOrder();
        String master = API.getUserId();
        int unread = unread(master);
        ActivityController<MasterMainActivity> main = Robolectric.buildActivity(MasterMainActivity.class,
                new Intent().putExtra("index", 2)).setup();
        RecyclerView list = Screens.view(main.get(), "msg_rv");
        Loopers.idleUntil(() -> count(list) == unread, WAIT);
        // The row is tapped and the screen destroyed right after. After a 2000 ms settle the
        // server still shows one fewer unread, so the read request outlives the screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        main.pause().stop().destroy();
        Loopers.settle(2000);
        assertEquals(unread - 1, unread(master));
    }

    @Test
    public void getCodeWithAnIncompleteCardFormStartsNoCountdown() {
        AddCardActivity bind = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        Screens.click(bind, "tv_code");
        assertEquals("请输入姓名", toast());
        // After 1500 ms the button still reads 获取验证码, so the refused request started no countdown.
        Loopers.settle(1500);
        assertEquals("获取验证码", text(bind, "tv_code"));
    }

    @Test
    public void cardPickedInPayModeIsReturnedAndThePickerCloses() {
        String phone = Session.newPhone();
        Session.loginMaster(phone);
        bindCard("6228480012345678901", phone);
        // In pay mode, tapping a row's select view finishes the picker with RESULT_OK and puts the
        // card number in the cardno extra.
        CardListActivity screen = cards("pay", 1);
        ListView list = Screens.view(screen, "mCardLv");
        list.getChildAt(0).findViewById(R.id.tv_item_select1).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("6228480012345678901", shadowOf(screen).getResultIntent().getStringExtra("cardno"));
    }

    @Test
    public void cardListCanBeScrolledWhileItReloads() {
        String phone = Session.newPhone();
        Session.loginMaster(phone);
        // Binds eight cards whose numbers end in the digits 0 to 7, so the list has rows to scroll
        // through.
        for (int k = 0; k < 8; k++) {
            bindCard("622848001234567890" + k, phone);
        }
        ActivityController<CardListActivity> screen = Robolectric.buildActivity(CardListActivity.class,
                new Intent().putExtra("intent_type", "look")).setup();
        ListView list = Screens.view(screen.get(), "mCardLv");
        Loopers.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 8
                && list.getChildCount() > 0, WAIT);
        // Pauses and resumes the screen, then scrolls by one list height at once; the adapter must
        // still settle at 8 cards.
        screen.pause().resume();
        list.scrollListBy(list.getHeight());
        Loopers.idleUntil(() -> list.getAdapter().getCount() == 8, WAIT);
    }

    @Test
    public void profileRowsWaitForTheProfileAndThePhoneRowOpensThePayPhone() {
        // Before any login, neither the pay phone row nor the real-name row starts an activity,
        // because no profile has loaded.
        MasterSettingActivity settings = Robolectric.buildActivity(MasterSettingActivity.class).setup().get();
        Screens.click(settings, "tv_user_payphone");
        assertNull(shadowOf(settings).getNextStartedActivity());
        MasterInfoActivity early = Robolectric.buildActivity(MasterInfoActivity.class).setup().get();
        Screens.click(early, "tv_user_shiming");
        assertNull(shadowOf(early).getNextStartedActivity());

        String phone = Session.newPhone();
        Session.loginMaster(phone);
        MasterInfoActivity info = Robolectric.buildActivity(MasterInfoActivity.class).setup().get();
        Loopers.idleUntil(() -> (phone.substring(0, 3) + "****" + phone.substring(7)).equals(text(info, "tv_user_phone")), WAIT);
        // After login, once the masked phone shows, the profile's phone row opens
        // UnbindTlpayPhoneActivity for a result with request code 102.
        Screens.click(info, "tv_user_phone");
        ShadowActivity.IntentForResult payPhone = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(UnbindTlpayPhoneActivity.class.getName(), payPhone.intent.getComponent().getClassName());
        assertEquals(102, payPhone.requestCode);
    }
}
