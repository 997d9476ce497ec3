/*
 * Drives the real login, register, password and logout screens under Robolectric against a
 * BackendServer, then checks what the app stored in SpUtils preferences (is_login, user_id,
 * USER_ROLE, USER_ENCRYPT and others) and which screen it started next. Each test makes a fresh
 * phone number with Session.newPhone, so accounts from different tests don't collide. Server work
 * is asynchronous, so every step that waits on a reply idles the loopers with Loopers.idleUntil or
 * awaitToast before asserting. The helpers at the end open activities fully set up, type into
 * fields by id name and read preferences back.
 */
package net.elvafen.chuwei;

import static net.elvafen.chuwei.testing.MasterOrders.awaitToast;
import static net.elvafen.chuwei.testing.Screens.type;
import static net.elvafen.chuwei.testing.Session.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import cn.appoa.aframework.utils.SpUtils;
import com.hyphenate.chat.EMClient;
import net.elvafen.chuwei.server.BackendServer;
import net.elvafen.chuwei.testing.Loopers;
import net.elvafen.chuwei.testing.Screens;
import net.elvafen.chuwei.testing.Session;
import net.elvafen.chuwei.ui.LoginActivity;
import net.elvafen.chuwei.ui.RegisterActivity;
import net.elvafen.chuwei.ui.UpdatePwdActivity;
import net.elvafen.chuwei.ui.fourth.activity.SettingActivity;
import net.elvafen.chuwei.ui2.MasterMainActivity;
import net.elvafen.chuwei.ui2.third.activity.MasterSettingActivity;
import net.elvafen.chuwei.ui3.ShopLoginActivity;
import net.elvafen.chuwei.ui3.ShopMainActivity;
import net.elvafen.chuwei.ui3.activity.StoreSettingActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J5-J13: login in each role, SMS code, register, reset and change password, log out, chat sign-out; and their checks. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @After
    public void leaveTheApp() {
        Screens.detachWindows();
    }
    /**
     * Upper bound in milliseconds for waits on server round trips; the SMS countdown in j8 uses a
     * shorter 5000.
     */
    private static final long WAIT = 10000;

    // ---- J5-J7 login ----

    @Test
    public void j5_userLogsInAndReachesTheUserHome() {
        String phone = Session.newPhone();
        String id = server().createUser(phone, PASSWORD, "0");
        LoginActivity login = login("0", phone, PASSWORD);
        // Login finishes asynchronously, so the test waits for is_login to turn true before
        // reading the stored fields.
        Loopers.idleUntil(AccountJobsTest::loggedIn, WAIT);
        assertEquals(id, sp("user_id", ""));
        assertEquals(phone, sp("user_phone", ""));
        assertEquals("0", sp("USER_ROLE", ""));
        assertFalse(String.valueOf(sp("USER_ENCRYPT", "")).isEmpty());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Role "0" leads to MainActivity, and the login screen finishes behind it.
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void j6_masterLogsInAndAPlainUserIsRefused() {
        String master = Session.newPhone();
        String id = server().createUser(master, PASSWORD, "1");
        LoginActivity login = login("1", master, PASSWORD);
        Loopers.idleUntil(AccountJobsTest::loggedIn, WAIT);
        assertEquals(id, sp("user_id", ""));
        assertEquals("1", sp("USER_ROLE", ""));
        assertEquals(MasterMainActivity.class.getName(), next(login).getComponent().getClassName());

        // Wiping the preferences logs the first account out locally, so the second login starts
        // from nothing.
        SpUtils.clearData(app());
        String user = Session.newPhone();
        server().createUser(user, PASSWORD, "0");
        LoginActivity refused = login("1", user, PASSWORD);
        // A type "0" account at the role "1" login is refused by name, even though the password is
        // right.
        awaitToast("你尚且不是安装师傅");
        assertFalse(loggedIn());
        assertEquals("", sp("user_id", ""));
        assertFalse(refused.isFinishing());
        // The refused screen stays open and starts nothing; getNextStartedActivity gives null when
        // no activity was started.
        assertNull(next(refused));
    }

    @Test
    public void j7_storeLogsInAndLaterLogsInAgainByItself() {
        String phone = Session.newPhone();
        server().createUser(phone, PASSWORD, "2");
        ShopLoginActivity shop = open(ShopLoginActivity.class, new Intent().putExtra("role", "2"));
        type(shop, "et_login_phone", phone);
        type(shop, "et_login_pwd", PASSWORD);
        Screens.click(shop, "tv_login_ok");
        Loopers.idleUntil(AccountJobsTest::loggedIn, WAIT);
        // The store id is stored as an int, hence the default 0.
        assertEquals(server().storeId(phone), sp("user_shop_id", 0));
        assertEquals(server().userId(phone), sp("user_id", ""));
        assertEquals("2", sp("USER_ROLE", ""));
        assertEquals(ShopMainActivity.class.getName(), next(shop).getComponent().getClassName());

        // the next visit logs in with the stored phone and password, without typing, and gets a new token
        SpUtils.putData(app(), "USER_ENCRYPT", "");
        ShopLoginActivity again = open(ShopLoginActivity.class, new Intent().putExtra("role", "2"));
        Loopers.idleUntil(again::isFinishing, WAIT);
        assertEquals(ShopMainActivity.class.getName(), next(again).getComponent().getClassName());
        // The token was blanked above, so a non-empty one here can only come from the automatic
        // login.
        assertFalse(String.valueOf(sp("USER_ENCRYPT", "")).isEmpty());
    }

    // ---- J8-J10 SMS code, register, reset ----

    @Test
    public void j8_smsCodeIsSentAndTheButtonCountsDown() {
        String phone = Session.newPhone();
        // type 1 opens the screen for registering; type 2, checked in j10, opens it for resetting
        // a password.
        RegisterActivity reg = open(RegisterActivity.class, new Intent().putExtra("type", 1).putExtra("usertype", "0"));
        type(reg, "et_register_phone", phone);
        Screens.click(reg, "tv_register_code");
        awaitToast("验证码已发送到指定手机");
        assertNotNull(server().lastCode(phone));
        TextView button = Screens.view(reg, "tv_register_code");
        // While counting down the button text ends with the resend suffix and the button is
        // disabled; the countdown is bounded at 5 seconds.
        Loopers.idleUntil(() -> button.getText().toString().endsWith("s后重发"), 5000);
        assertFalse(button.isEnabled());
    }

    @Test
    public void j9_registerInEachRole() throws Exception {
        for (String role : new String[] {"0", "2"}) { // a master registers as a user does, with "1"
            SpUtils.clearData(app());
            String phone = Session.newPhone();
            Intent roleIntent = new Intent().putExtra("role", role);
            Activity login = "2".equals(role) ? open(ShopLoginActivity.class, roleIntent) : open(LoginActivity.class, roleIntent);
            Screens.click(login, "tv_login_register");
            // The register screen is started for a result, and usertype carries the role of the
            // login screen it came from.
            Intent toRegister = shadowOf(login).getNextStartedActivityForResult().intent;
            assertEquals(role, toRegister.getStringExtra("usertype"));
            RegisterActivity reg = open(RegisterActivity.class, toRegister);
            fillAndSubmit(reg, phone, PASSWORD);
            Loopers.idleUntil(reg::isFinishing, WAIT);
            String id = server().userId(phone);
            assertNotNull("registered as " + role, id);
            // The server keeps the role as the account's type field.
            assertEquals(role, new JSONObject(server().userJson(id)).getString("type"));
            Intent result = shadowOf(reg).getResultIntent();
            assertEquals(phone, result.getStringExtra("phone"));
            if (!"2".equals(role)) { // the user and master login screens log in with what comes back
                // Feeds the register screen's result back to the login screen the way the
                // framework would, which triggers the login.
                shadowOf(login).receiveResult(toRegister, shadowOf(reg).getResultCode(), result);
                Loopers.idleUntil(AccountJobsTest::loggedIn, WAIT);
                assertEquals(id, sp("user_id", ""));
                assertEquals(role, sp("USER_ROLE", ""));
            }
        }
    }

    @Test
    public void j10_forgottenPasswordIsResetAndTheNewOneLogsIn() {
        String phone = Session.newPhone();
        String id = server().createUser(phone, PASSWORD, "0");
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("role", "0"));
        Screens.click(login, "tv_login_find_pwd");
        Intent toReset = shadowOf(login).getNextStartedActivityForResult().intent;
        // The find-password link opens the same register screen with type 2.
        assertEquals(2, toReset.getIntExtra("type", 0));
        RegisterActivity reg = open(RegisterActivity.class, toReset);
        fillAndSubmit(reg, phone, "654321");
        Loopers.idleUntil(reg::isFinishing, WAIT);
        shadowOf(login).receiveResult(toReset, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        Loopers.idleUntil(AccountJobsTest::loggedIn, WAIT);
        // The same user id after logging in with the new password shows the existing account was
        // reset rather than a new one created.
        assertEquals(id, sp("user_id", ""));
    }

    // ---- J11-J13 change password, log out, chat sign-out ----

    @Test
    public void j11_changedPasswordIsTheOneThatLogsIn() {
        String phone = Session.newPhone();
        Session.loginUser(phone);
        UpdatePwdActivity update = open(UpdatePwdActivity.class, new Intent());
        type(update, "et_pwd_old", PASSWORD);
        type(update, "et_pwd_new", "654321");
        type(update, "et_pwd_confirm", "654321");
        Screens.click(update, "tv_confirm");
        Loopers.idleUntil(update::isFinishing, WAIT);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Only the local session is wiped; the next login must go to the server, and succeeding
        // with the new password proves the change.
        SpUtils.clearData(app());
        login("0", phone, "654321");
        Loopers.idleUntil(AccountJobsTest::loggedIn, WAIT);
    }

    @Test
    public void j12_logOutFromTheUserMasterAndStoreSettings() {
        // Roles 0, 1 and 2 each log in through their own Session helper and log out from their own
        // settings screen.
        for (int role = 0; role < 3; role++) {
            String phone = Session.newPhone();
            Class<? extends Activity> screen;
            if (role == 0) {
                Session.loginUser(phone);
                screen = SettingActivity.class;
            } else if (role == 1) {
                Session.loginMaster(phone);
                screen = MasterSettingActivity.class;
            } else {
                Session.loginStore(phone);
                screen = StoreSettingActivity.class;
            }
            assertTrue(loggedIn());
            Activity settings = open(screen, new Intent());
            Screens.click(settings, "tv_logout");
            // Logging out asks first; only pressing the confirm button in the dialog clears the
            // session.
            Dialog ask = Screens.dialog();
            assertTrue(Screens.texts(ask.getWindow().getDecorView()).contains("确定退出登录么？"));
            Screens.clickText(ask.getWindow().getDecorView(), "是的");
            assertFalse(screen.getSimpleName(), loggedIn());
            assertEquals("", sp("user_id", ""));
            // After logout IS_ACCEPT reads true, and the app returns to StartActivity2.
            assertEquals(true, sp("IS_ACCEPT", false));
            assertTrue(settings.isFinishing());
            assertEquals(StartActivity2.class.getName(), next(settings).getComponent().getClassName());
        }
    }

    @Test
    public void j13_chatSignOutClearsTheSessionAndItsNoticeLeavesTheScreen() {
        Session.loginUser(Session.newPhone());
        UpdatePwdActivity first = open(UpdatePwdActivity.class, new Intent());
        // Disconnect code 2 leaves the session and screen untouched; the codes checked below each
        // log out and show a notice.
        EMClient.getInstance().deliverDisconnected(2); // an ordinary drop changes nothing
        Loopers.idle();
        assertTrue(loggedIn());
        assertNull(Screens.dialog());

        EMClient.getInstance().deliverDisconnected(206);
        Loopers.idle();
        assertFalse(loggedIn());
        Dialog notice = Screens.dialog();
        assertTrue(Screens.texts(notice.getWindow().getDecorView()).contains("您的账户在别处登录，请修改密码后重新登录！"));
        // The notice can't be dismissed by back or by an outside tap, so the user must press its
        // exit button, which finishes the open screen.
        assertFalse(shadowOf(notice).isCancelable());
        Screens.clickText(notice.getWindow().getDecorView(), "退出");
        assertTrue(first.isFinishing());

        // A fresh session checks the second code, which shows a different notice text but the same
        // exit behaviour.
        Session.loginUser(Session.newPhone());
        UpdatePwdActivity second = open(UpdatePwdActivity.class, new Intent());
        EMClient.getInstance().deliverDisconnected(207);
        Loopers.idle();
        assertFalse(loggedIn());
        notice = Screens.dialog();
        assertTrue(Screens.texts(notice.getWindow().getDecorView()).contains("您的账户已被删除，请重新申请账户！"));
        Screens.clickText(notice.getWindow().getDecorView(), "退出");
        assertTrue(second.isFinishing());
    }

    // ---- the checks these screens make, local and answered by the server ----

    @Test
    public void loginScreensRefuseEmptyFieldsBadPhonesAndWrongPasswords() {
        String phone = Session.newPhone();
        server().createUser(phone, PASSWORD, "0");
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("role", "0"));
        // The local checks come in a fixed order (phone empty, phone malformed, password empty);
        // only the last click, with a wrong password, reaches the server.
        clickExpecting(login, "tv_login_ok", "请输入账号");
        type(login, "et_login_phone", "1380013800");
        clickExpecting(login, "tv_login_ok", "请输入正确的手机号");
        type(login, "et_login_phone", phone);
        clickExpecting(login, "tv_login_ok", "请输入登录密码");
        type(login, "et_login_pwd", "wrong1");
        clickExpecting(login, "tv_login_ok", "账号或密码错误");

        // a user account at the store login is no store; a wrong password is answered by the server
        ShopLoginActivity shop = open(ShopLoginActivity.class, new Intent().putExtra("role", "2"));
        type(shop, "et_login_phone", phone);
        type(shop, "et_login_pwd", PASSWORD);
        // A type "0" account with the right password is refused at the store login by a separate
        // message.
        clickExpecting(shop, "tv_login_ok", "非商户账号，登录失败！");
        type(shop, "et_login_pwd", "wrong1");
        clickExpecting(shop, "tv_login_ok", "账号或密码错误");
        assertFalse(loggedIn());
        // None of the refusals logs in or closes either screen.
        assertFalse(login.isFinishing() || shop.isFinishing());
    }

    @Test
    public void registerAndPasswordScreensRefuseBadInput() {
        String phone = Session.newPhone();
        RegisterActivity reg = open(RegisterActivity.class, new Intent().putExtra("type", 1).putExtra("usertype", "0"));
        // The code button checks the phone before asking the server, just as login does.
        clickExpecting(reg, "tv_register_code", "请输入手机号");
        type(reg, "et_register_phone", "12345678901");
        clickExpecting(reg, "tv_register_code", "请输入正确的手机号");
        type(reg, "et_register_phone", phone);
        type(reg, "et_register_code", "1234");
        type(reg, "et_register_pwd1", PASSWORD);
        type(reg, "et_register_pwd2", "654321");
        clickExpecting(reg, "tv_register_ok", "两次输入的密码不一致");
        type(reg, "et_register_pwd2", PASSWORD);
        // Submitting with a typed code before requesting one is refused, even when the passwords
        // match.
        clickExpecting(reg, "tv_register_ok", "必须先获取短信验证码才能注册！");
        clickExpecting(reg, "tv_register_code", "验证码已发送到指定手机");
        // Appending a digit guarantees a code different from the one sent, so the server refuses
        // it and no account is created.
        type(reg, "et_register_code", server().lastCode(phone) + "9");
        clickExpecting(reg, "tv_register_ok", "验证码错误");
        assertNull(server().userId(phone));
        assertFalse(reg.isFinishing());

        Session.loginUser(Session.newPhone());
        UpdatePwdActivity update = open(UpdatePwdActivity.class, new Intent());
        EditText old = Screens.view(update, "et_pwd_old");
        // An empty old password is reported with the field's own hint text, read from the view
        // rather than written out here.
        clickExpecting(update, "tv_confirm", old.getHint().toString());
        type(update, "et_pwd_old", "wrong1");
        type(update, "et_pwd_new", "654321");
        type(update, "et_pwd_confirm", "654322");
        clickExpecting(update, "tv_confirm", "两次输入的密码不一致");
        type(update, "et_pwd_confirm", "654321");
        // The old password is checked only by the server, so a wrong one passes the local checks
        // and fails afterwards.
        clickExpecting(update, "tv_confirm", "修改密码失败，请重试！");
        assertFalse(update.isFinishing());
    }

    // ---- helpers ----

    private static BackendServer server() {
        return BackendServer.start();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Object sp(String key, Object def) {
        return SpUtils.getData(app(), key, def);
    }

    private static boolean loggedIn() {
        // Boolean.TRUE.equals treats a missing or non-Boolean value as logged out.
        return Boolean.TRUE.equals(sp("is_login", false));
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup runs the activity through create, start and resume. Idling afterwards lets work
        // posted during startup run, such as the store screen's automatic login.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        Loopers.idle();
        return activity;
    }

    private static Intent next(Activity activity) {
        // Robolectric removes each started intent as it is read, so a second call returns the next
        // one or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Only fills the fields and taps the button; callers wait for the outcome themselves.
     */
    private static LoginActivity login(String role, String phone, String pwd) {
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("role", role));
        type(login, "et_login_phone", phone);
        type(login, "et_login_pwd", pwd);
        Screens.click(login, "tv_login_ok");
        return login;
    }

    private static void clickExpecting(Activity activity, String id, String toast) {
        // Earlier toasts are cleared first, so the expected text has to come from this click.
        ShadowToast.reset();
        Screens.click(activity, id);
        awaitToast(toast);
    }

    /** Asks for the SMS code, then types it with the password twice and submits. */
    private static void fillAndSubmit(RegisterActivity reg, String phone, String pwd) {
        type(reg, "et_register_phone", phone);
        Screens.click(reg, "tv_register_code");
        awaitToast("验证码已发送到指定手机");
        // The code is read back from the server, the only place it is known.
        type(reg, "et_register_code", server().lastCode(phone));
        type(reg, "et_register_pwd1", pwd);
        type(reg, "et_register_pwd2", pwd);
        Screens.click(reg, "tv_register_ok");
    }
}
