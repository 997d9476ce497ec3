/*
 * Robolectric tests drive the user's home tab, a notice's detail screen, the real-name form and
 * its result screen, and the main screen's back key. Where a user is needed, a test logs in a
 * fresh phone through Session and then builds the activity with setup(). It then idles the main
 * looper with Loopers.idleUntil until the server's reply has filled the views, and only then
 * asserts. Verification state is seeded with BackendServer.verifyRealName or read back with
 * userJson, so the tests check both what the screen shows and what the server stored.
 */
package net.elvafen.chuwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import cn.appoa.aframework.widget.pager.UPMarqueeView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import net.elvafen.chuwei.bean.ServiceCategoryList;
import net.elvafen.chuwei.server.BackendServer;
import net.elvafen.chuwei.testing.Loopers;
import net.elvafen.chuwei.testing.Screens;
import net.elvafen.chuwei.testing.Session;
import net.elvafen.chuwei.ui.first.activity.AddOrderAcitvity2;
import net.elvafen.chuwei.ui.first.activity.NoticeDetailsActivity;
import net.elvafen.chuwei.ui.fourth.activity.ShimingActivity;
import net.elvafen.chuwei.ui.fourth.activity.ShimingRestultActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** J14, J15, J19, J20, J38: the user's home tab, a notice, real-name verification and its result, leaving the app. */
@RunWith(RobolectricTestRunner.class)
public class UserHomeJobsTest {

    /** A valid mainland ID number (its check digit is right). */
    static final String CARD_ID = "11010519491231002X";

    @Test
    @SuppressWarnings("unchecked")
    public void j14_homeShowsTheServersBannersNoticesAndCategories() {
        // A new phone number per test keeps each login's user separate from the others.
        Session.loginUser(Session.newPhone());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment at index 0 is taken to be the home tab.
        View root = main.getSupportFragmentManager().getFragments().get(0).getView();
        GridView header = (GridView) root.findViewById(R.id.gv_servicetype);
        UPMarqueeView marquee = (UPMarqueeView) root.findViewById(R.id.marqueeView);
        // The lower list has no id lookup here; it is found by its type under the root view.
        RecyclerView lower = Screens.find(root, RecyclerView.class);
        View banner = root.findViewById(R.id.ultraViewPager);
        // the banner shows once the server's picture has arrived
        Loopers.idleUntil(() -> header.getVisibility() == View.VISIBLE && marquee.getChildCount() > 0
                && Screens.find(banner, ImageView.class) != null && Screens.find(banner, ImageView.class).getDrawable() != null
                && lower.getAdapter().getItemCount() > 1, 10000);

        // the marquee takes every notice; the header grid the top categories, the list below the leaves
        List<String> notices = new ArrayList<>();
        for (int i = 0; i < marquee.getChildCount(); i++) {
            // Each marquee child holds one notice title in tv_notice1, and the children follow the
            // server's order.
            notices.add(((TextView) marquee.getChildAt(i).findViewById(R.id.tv_notice1)).getText().toString());
        }
        assertEquals(Arrays.asList("春节期间安装服务时间调整通知", "师傅接单规范提醒", "空调安装旺季预约开启", "平台服务费说明"), notices);
        List<String> top = new ArrayList<>();
        for (int i = 0; i < header.getAdapter().getCount(); i++) {
            // getView(i, null, header) builds a fresh item view from the adapter, so titles are
            // read even if the grid has laid out no children.
            top.add(((TextView) header.getAdapter().getView(i, null, header).findViewById(R.id.service_item_title)).getText().toString());
        }
        assertEquals(Arrays.asList("空调", "洗衣机", "热水器", "厨电"), top);
        List<String> leaves = new ArrayList<>();
        for (ServiceCategoryList c : ((BaseQuickAdapter<ServiceCategoryList, ?>) lower.getAdapter()).getData()) {
            leaves.add(c.title);
        }
        // Duplicates are kept: "2匹" appears twice, so the list holds every leaf the server sent,
        // in its order.
        assertEquals(Arrays.asList("波轮", "燃气热水器", "电热水器", "燃气灶", "1匹", "1.5匹", "2匹", "2匹", "3匹",
                "10公斤", "侧吸式", "顶吸式"), leaves);

        // The second notice, "师傅接单规范提醒", opens its detail screen with id "2".
        marquee.getChildAt(1).findViewById(R.id.tv_notice1).performClick();
        // getNextStartedActivity pops started intents in order, so this consumes the notice intent
        // before the category click is checked.
        Intent notice = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeDetailsActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("2", notice.getStringExtra("id"));
        // Position 1 is "洗衣机", the second top category, whose id "2" goes to the order screen as
        // cid.
        header.performItemClick(null, 1, 1);
        Intent order = shadowOf(main).getNextStartedActivity();
        assertEquals(AddOrderAcitvity2.class.getName(), order.getComponent().getClassName());
        assertEquals("2", order.getStringExtra("cid"));
    }

    @Test
    public void j15_noticeShowsItsTitleDateAndContent() {
        // Id "3" is the notice that appears third in the home marquee.
        NoticeDetailsActivity notice = Robolectric.buildActivity(NoticeDetailsActivity.class,
                new Intent().putExtra("id", "3")).setup().get();
        TextView title = Screens.view(notice, "tv_title");
        // The layout's placeholder "标题" stays until the server reply replaces it.
        Loopers.idleUntil(() -> !"标题".contentEquals(title.getText()), 10000);
        assertEquals("空调安装旺季预约开启", title.getText().toString());
        // The expected date is formatted in the default time zone, so the assertion matches the
        // screen only if the screen also uses that zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(1704340800000L)),
                ((TextView) Screens.view(notice, "tv_add_time")).getText().toString());
        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) Screens.view(notice, "mWebView")).getLastLoadDataWithBaseURL();
        // The content is loaded with a base URL, so the relative image path "/upload/notice/3.png"
        // resolves against that host.
        assertEquals("https://service.example/xlaz", page.baseUrl);
        // endsWith lets the page carry extra markup before the notice body.
        assertTrue(page.data.endsWith("<p>夏季空调安装需求大，请提前预约。</p><p><img src=\"/upload/notice/3.png\"></p>"));
    }

    @Test
    public void j19_realNameVerificationIsStoredAndReturned() {
        String userId = Session.loginUser(Session.newPhone());
        ShimingActivity form = Robolectric.buildActivity(ShimingActivity.class).setup().get();
        ((EditText) Screens.view(form, "et_shiming_truename")).setText("张三");
        ((EditText) Screens.view(form, "et_shiming_cid")).setText(CARD_ID);
        // The submit only finishes the form once the server has accepted it.
        Screens.click(form, "act_shiming_submit_bt");
        Loopers.idleUntil(form::isFinishing, 10000);

        assertEquals("实名成功", ShadowToast.getTextOfLatestToast());
        // The result intent hands the verified name back to whichever screen started the form.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertEquals("张三", shadowOf(form).getResultIntent().getStringExtra("truename"));
        // The stored user is read straight from the backend to check what was saved, not just what
        // the screen showed.
        JsonObject user = JsonParser.parseString(BackendServer.start().userJson(userId)).getAsJsonObject();
        // "1" marks a verified user; the refusal test below expects "0".
        assertEquals("1", user.get("shiming").getAsString());
        assertEquals("张三", user.get("truename").getAsString());
        assertEquals(CARD_ID, user.get("cardid").getAsString());
    }

    @Test
    public void j19_realNameFormRefusesBadInput() {
        String userId = Session.loginUser(Session.newPhone());
        ShimingActivity form = Robolectric.buildActivity(ShimingActivity.class).setup().get();
        EditText name = Screens.view(form, "et_shiming_truename");
        EditText card = Screens.view(form, "et_shiming_cid");
        name.setText("Li张");
        // The whole entry is dropped, not just the Latin letters.
        assertEquals("only Chinese may be typed", "", name.getText().toString());
        name.setText("欧阳一二三四五");
        // Seven characters are cut to the first six.
        assertEquals("at most 6 characters", "欧阳一二三四", name.getText().toString());

        name.setText("");
        // The name is checked before the card number, so an empty name hides the missing card
        // number.
        Screens.click(form, "act_shiming_submit_bt");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        name.setText("张三");
        Screens.click(form, "act_shiming_submit_bt");
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
        // This number differs from CARD_ID only in its last character.
        card.setText("110105194912310021");
        Screens.click(form, "act_shiming_submit_bt");
        // The refusal is waited for rather than read at once.
        Loopers.idleUntil(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(form.isFinishing());
        JsonObject user = JsonParser.parseString(BackendServer.start().userJson(userId)).getAsJsonObject();
        // A refused submit leaves the stored state unverified.
        assertEquals("0", user.get("shiming").getAsString());
    }

    @Test
    public void j20_resultShowsTheVerifiedNameAndCard() {
        String userId = Session.loginUser(Session.newPhone());
        // Verification is seeded on the server directly, skipping the form.
        BackendServer.start().verifyRealName(userId, "李四", CARD_ID);
        ShimingRestultActivity result = Robolectric.buildActivity(ShimingRestultActivity.class).setup().get();
        TextView state = Screens.view(result, "et_shiming_iszjsh");
        Loopers.idleUntil(() -> "已认证".contentEquals(state.getText()), 10000);
        assertEquals("李四", ((TextView) Screens.view(result, "et_shiming_truename")).getText().toString());
        assertEquals(CARD_ID, ((TextView) Screens.view(result, "et_shiming_cid")).getText().toString());
        assertEquals("the signing row is for masters", View.GONE, Screens.view(result, "ll_smresult_shifu1").getVisibility());

        String masterId = Session.loginMaster(Session.newPhone());
        // A master login makes the result screen show the signing row.
        BackendServer.start().verifyRealName(masterId, "王五", CARD_ID);
        ShimingRestultActivity master = Robolectric.buildActivity(ShimingRestultActivity.class).setup().get();
        TextView signed = Screens.view(master, "et_shiming_isqianyue");
        // The signing text is empty until the reply arrives, so any text means it has loaded.
        Loopers.idleUntil(() -> signed.getText().length() > 0, 10000);
        assertEquals(View.VISIBLE, Screens.view(master, "ll_smresult_shifu1").getVisibility());
        assertEquals("未签约", signed.getText().toString());
    }

    @Test
    public void j38_secondBackWithinTwoSecondsLeavesTheApp() {
        // No login is needed, since only the back key is exercised.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        back(main);
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Advancing the clock by 2500 ms passes the 2 s window, so the next press counts as a
        // first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        back(main);
        assertFalse("a press after 2 s only warns again", main.isFinishing());
        // This press falls within 2 s of the previous one, so the activity finishes.
        back(main);
        assertTrue(main.isFinishing());
    }

    private static void back(Activity activity) {
        // onKeyDown is called directly with only a down event, bypassing normal key dispatch.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void resultShowsTheSuccessImageOnlyOnceVerified() {
        String userId = Session.loginUser(Session.newPhone());
        // The user has not been verified yet, so the screen shows "未认证" and no state image.
        ShimingRestultActivity result = Robolectric.buildActivity(ShimingRestultActivity.class).setup().get();
        TextView state = Screens.view(result, "et_shiming_iszjsh");
        Loopers.idleUntil(() -> "未认证".contentEquals(state.getText()), 10000);
        assertEquals(null, ((ImageView) Screens.view(result, "act_shimingresult_state_iv")).getDrawable());

        BackendServer.start().verifyRealName(userId, "李四", CARD_ID);
        // A fresh activity is built so the screen loads the now-verified state from the server.
        ShimingRestultActivity verified = Robolectric.buildActivity(ShimingRestultActivity.class).setup().get();
        TextView done = Screens.view(verified, "et_shiming_iszjsh");
        Loopers.idleUntil(() -> "已认证".contentEquals(done.getText()), 10000);
        assertTrue(((ImageView) Screens.view(verified, "act_shimingresult_state_iv")).getDrawable() != null);
    }
}
