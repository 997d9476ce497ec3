/*
 * Exercises the profile tab and the screens it opens: the avatar upload through pick and crop, the
 * profile form, feedback, the help and about lists, and the payment phone bind and unbind screens.
 * Each test builds the screens it needs and then checks what the backend stored, through the user
 * and feedback JSON or by downloading uploaded files with http. The last test drives each screen's
 * input checks and server refusals. Windows are detached after every test so dialogs from one test
 * are not found by the next.
 */
package net.elvafen.chuwei;

import static net.elvafen.chuwei.testing.Screens.text;
import static net.elvafen.chuwei.testing.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import cn.appoa.aframework.widget.wheel.WheelView;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import net.elvafen.chuwei.server.BackendServer;
import net.elvafen.chuwei.testing.Loopers;
import net.elvafen.chuwei.testing.Screens;
import net.elvafen.chuwei.testing.Session;
import net.elvafen.chuwei.ui.LoginActivity;
import net.elvafen.chuwei.ui.fourth.activity.LeaveMessageActivity;
import net.elvafen.chuwei.ui.fourth.activity.NewsDetailsActivity;
import net.elvafen.chuwei.ui.fourth.activity.NewsListActivity;
import net.elvafen.chuwei.ui.fourth.activity.SettingActivity;
import net.elvafen.chuwei.ui.fourth.activity.ShimingActivity;
import net.elvafen.chuwei.ui.fourth.activity.UnbindTlpayPhoneActivity;
import net.elvafen.chuwei.ui.fourth.activity.UpdateTlpayPhoneActivity;
import net.elvafen.chuwei.ui.fourth.activity.UserInfoActivity;
import net.elvafen.chuwei.ui.fourth.activity.UserinfoPlusActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J28-J32: the user's profile tab, avatar, profile form, feedback, help and about; and the checks of these screens. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileJobsTest {

    @After
    public void leaveTheApp() {
        // Screens.dialog and text lookups would otherwise find dialogs left by an earlier test.
        Screens.detachWindows();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static BackendServer server() {
        return BackendServer.start();
    }

    static JsonObject user(String uid) {
        return JsonParser.parseString(server().userJson(uid)).getAsJsonObject();
    }

    /** The class name of the screen the click on this view opens. */
    static String opens(Activity activity, String id) {
        Screens.click(activity, id);
        // Takes the next started intent off the shadow's queue, so each call reads the screen that
        // this click opened.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(id + " opens nothing", next);
        return next.getComponent().getClassName();
    }

    /** GET (form == null) or POST of a form to the backend; the answer's bytes. */
    static byte[] http(String url, String form) throws Exception {
        // A null form sends a plain GET; otherwise the body is written as a UTF-8 URL-encoded
        // POST.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        // Reading the input stream sends the request and gives the answer's body.
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void j28_profileTabShowsTheAccountAndOpensItsEntries() {
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.click(guest, "btn_main_tab4");
        assertEquals("未登录", text(guest, "tv_user_mobile"));
        // For a guest the feedback entry leads to login, while help opens without an account.
        assertEquals(LoginActivity.class.getName(), opens(guest, "fragment_wo_op_advise"));
        assertEquals(NewsListActivity.class.getName(), opens(guest, "fragment_wo_op_help"));

        String phone = Session.newPhone();
        Session.loginUser(phone);
        // A fresh MainActivity is built after login, so the tab loads the new account rather than
        // the guest one.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.click(main, "btn_main_tab4");
        Loopers.idleUntil(() -> phone.equals(text(main, "tv_user_mobile")), 10000);
        assertEquals(SettingActivity.class.getName(), opens(main, "iv_user_set"));
        assertEquals(UserInfoActivity.class.getName(), opens(main, "fragment_wo_op_info"));
        assertEquals(LeaveMessageActivity.class.getName(), opens(main, "fragment_wo_op_advise"));
        assertEquals(ShimingActivity.class.getName(), opens(main, "fragment_wo_op_shiming"));
        Screens.click(main, "fragment_wo_op_about");
        // About opens its list with type 2, which j32 uses for the about page.
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void j29_pickedAndCroppedAvatarIsUploadedStoredAndShown() throws Exception {
        String uid = Session.loginUser(Session.newPhone());
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        Screens.click(info, "iv_user_avatar");
        Screens.clickText(Screens.dialog().getWindow().getDecorView(), "从相册选择");
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picture = new File(app().getFilesDir(), "photo.png");
        // Builds a 40×30 PNG with one red pixel, so the file has real image content for the picker
        // and cropper to decode.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xff0000);
        javax.imageio.ImageIO.write(image, "png", picture);
        // The picked file is returned as the ACTION_PICK result, which makes the screen start the
        // cropper.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(info).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        Screens.clickText(cropper.getWindow().getDecorView(), app().getString(android.R.string.ok));
        Intent cropped = shadowOf(cropper).getResultIntent();
        // The cropper's own result code and intent are passed back to the profile screen, as the
        // system would do.
        shadowOf(info).receiveResult(crop, shadowOf(cropper).getResultCode(), cropped);

        ImageView avatar = Screens.view(info, "iv_user_avatar");
        // The avatar becomes a Glide drawable only after the upload and image load finish, which
        // takes longer than other waits here.
        Loopers.idleUntil(() -> avatar.getDrawable() instanceof GlideDrawable, 15000);
        String path = user(uid).get("headimg").getAsString();
        assertTrue(path, path.startsWith("/upload/image/userinfo/"));
        File sent = new File(CropImage.getActivityResult(cropped).getUri().getPath());
        // The server must hold exactly the cropped file that was sent, byte for byte, under the
        // stored headimg path.
        assertArrayEquals(Files.readAllBytes(sent.toPath()), http("https://server.example/app" + path, null));
    }

    @Test
    public void j30_profileFormSavesNicknameIntroRegionAndDetailedAddress() {
        String uid = Session.loginUser(Session.newPhone());
        UserinfoPlusActivity plus = Robolectric.buildActivity(UserinfoPlusActivity.class).setup().get();
        // the /user/one prefill replaces the label's placeholder (empty region for a new account)
        Loopers.idleUntil(() -> text(plus, "tv_address_info").isEmpty(), 10000);
        type(plus, "act_userplus_name_et", "小王");
        type(plus, "act_userplus_jianjie_et", "十年安装经验");
        Screens.click(plus, "tv_address_info");
        Dialog area = Screens.dialog();
        WheelView districts = area.findViewById(Screens.id(plus, "mWheelView3"));
        // the wheels load level by level and preselect 河南 / 郑州市 / 郑东新区
        Loopers.idleUntil(() -> districts.getCurrentItem() > 0, 10000);
        ((WheelView) area.findViewById(Screens.id(plus, "mWheelView2"))).setCurrentItem(2); // 洛阳市
        // 洛阳市's districts replace the old ones once they arrive: 西工区 can be picked from then on
        Loopers.idleUntil(() -> {
            // The pick is made again on every poll until the wheel reports it, so a pick
            // overwritten while the new list arrives is repeated.
            districts.setCurrentItem(1); // 西工区
            return districts.getCurrentItem() == 1;
        }, 10000);
        area.findViewById(Screens.id(plus, "tv_dialog_confirm")).performClick();
        assertEquals("河南洛阳市西工区", text(plus, "tv_address_info"));
        type(plus, "act_userplus_address2_et", "文化路12号");

        Screens.click(plus, "act_userplus_btn");
        Loopers.idleUntil(plus::isFinishing, 10000);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        JsonObject u = user(uid);
        assertEquals("小王", u.get("nickname").getAsString());
        assertEquals("十年安装经验", u.get("jianjie").getAsString());
        // The four address fields are joined with | so one assertion shows all of them when any
        // differs.
        assertEquals("河南|洛阳市|西工区|文化路12号", u.get("sheng").getAsString() + "|" + u.get("shi").getAsString()
                + "|" + u.get("qu").getAsString() + "|" + u.get("address").getAsString());
        // A new screen must prefill the saved region and street from the server.
        UserinfoPlusActivity again = Robolectric.buildActivity(UserinfoPlusActivity.class).setup().get();
        Loopers.idleUntil(() -> "河南洛阳市西工区".equals(text(again, "tv_address_info")), 10000);
        assertEquals("文化路12号", text(again, "act_userplus_address2_et"));
    }

    @Test
    public void j31_feedbackIsKeptByTheServerAndTheScreenCloses() {
        String uid = Session.loginUser(Session.newPhone());
        for (String message : new String[] {"师傅准时，服务很好", "希望增加晚间预约"}) {
            LeaveMessageActivity leave = Robolectric.buildActivity(LeaveMessageActivity.class).setup().get();
            type(leave, "et_message", message);
            Screens.click(leave, "tv_leave_message");
            Loopers.idleUntil(leave::isFinishing, 10000);
            assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
            // Each send finishes the screen with RESULT_OK; two separate screens are used so both
            // messages are stored.
            assertEquals(Activity.RESULT_OK, shadowOf(leave).getResultCode());
        }
        JsonArray kept = JsonParser.parseString(server().feedbackJson(uid)).getAsJsonArray();
        // The server keeps both messages in the order they were sent.
        assertEquals(2, kept.size());
        assertEquals("师傅准时，服务很好", kept.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("希望增加晚间预约", kept.get(1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void j32_helpListOpensTheArticleAndAboutListsItsOwn() {
        NewsListActivity help = Robolectric.buildActivity(NewsListActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        RecyclerView list = Screens.view(help, "act_list_rv");
        // Type 1 lists the help articles; the wait needs both the count and a title, so the rows
        // have been bound.
        Loopers.idleUntil(() -> list.getAdapter().getItemCount() == 2 && Screens.texts(help).contains("如何下单"), 10000);
        assertTrue(Screens.texts(help).contains("帮助中心"));
        View item = Screens.textView(list, "如何下单");
        // Climbs to the view that is a direct child of the list, the item view that takes the
        // click.
        while (item.getParent() != list) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent open = shadowOf(help).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), open.getComponent().getClassName());

        NewsDetailsActivity detail = Robolectric.buildActivity(NewsDetailsActivity.class, open).setup().get();
        Loopers.idleUntil(() -> "如何下单".equals(text(detail, "tv_title")), 10000);
        android.webkit.WebView web = Screens.view(detail, "mWebView");
        org.robolectric.shadows.ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("https://app.example/xlaz", page.baseUrl);
        // The article body is loaded as HTML with the site as base URL, and the page ends with the
        // body text.
        assertTrue(page.data, page.data.endsWith("<p>在首页选择服务类别，填写地址与安装商品后提交即可。</p>"));

        NewsListActivity about = Robolectric.buildActivity(NewsListActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        Loopers.idleUntil(() -> Screens.texts(about).contains("平台介绍"), 10000);
        assertTrue(Screens.texts(about).contains("关于我们"));
    }

    @Test
    public void profileChecks_rejectEmptyOrBadInputAndShowServerRefusals() {
        String phone = Session.newPhone();
        String uid = Session.loginUser(phone);
        UserinfoPlusActivity plus = Robolectric.buildActivity(UserinfoPlusActivity.class).setup().get();
        // Waits for the prefill before tapping, so the empty nickname check applies to the loaded
        // form.
        Loopers.idleUntil(() -> text(plus, "tv_address_info").isEmpty(), 10000);
        Screens.click(plus, "act_userplus_btn");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(plus.isFinishing());

        LeaveMessageActivity leave = Robolectric.buildActivity(LeaveMessageActivity.class).setup().get();
        // A message of only spaces counts as empty.
        type(leave, "et_message", "   ");
        Screens.click(leave, "tv_leave_message");
        assertEquals("留言不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(leave.isFinishing());

        UpdateTlpayPhoneActivity bind = Robolectric.buildActivity(UpdateTlpayPhoneActivity.class).setup().get();
        Screens.click(bind, "tv_code");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Ten digits is not accepted as a phone number.
        type(bind, "et_phone", "1234567890");
        Screens.click(bind, "tv_code");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(bind, "et_phone", Session.newPhone());
        Screens.click(bind, "tv_update_phone");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // registration already bound the login phone: the server refuses a code for a second one
        Screens.click(bind, "tv_code");
        Loopers.idleUntil(() -> "请先解绑原支付手机".equals(ShadowToast.getTextOfLatestToast()), 10000);

        UnbindTlpayPhoneActivity unbind = Robolectric.buildActivity(UnbindTlpayPhoneActivity.class).setup().get();
        Screens.click(unbind, "tv_update_phone");
        assertEquals("请输入旧手机号", ShadowToast.getTextOfLatestToast());
        type(unbind, "et_phone", phone);
        Screens.click(unbind, "tv_code");
        Loopers.idleUntil(() -> server().lastCode(phone) != null, 10000);
        // Types a code that differs from the one just sent. If the last code is 000000, 111111 is
        // typed; otherwise 000000. The server must then answer 验证码错误.
        type(unbind, "et_code", "000000".equals(server().lastCode(phone)) ? "111111" : "000000");
        Screens.click(unbind, "tv_update_phone");
        Loopers.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(unbind.isFinishing());
        // After the failed unbind the account's payment phone is still the login phone.
        assertEquals(phone, user(uid).get("tlmobile").getAsString());
    }
}
