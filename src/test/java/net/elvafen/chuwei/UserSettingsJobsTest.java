/*
 * Robolectric tests that drive the user-side settings, pay-phone, version-update and about screens
 * against the test backend reached through the helpers imported from UserProfileJobsTest. The
 * pay-phone and update tests build each screen from the intent the previous one started, then hand
 * results back with receiveResult, so the settings screen reacts as it would after
 * onActivityResult. Cache tests write real files into the app's cache folders and read the size
 * the settings screen derives from them. After each test every window is detached, and j36
 * restores the server's latest version in a finally block.
 */
package net.elvafen.chuwei;

import static net.elvafen.chuwei.UserProfileJobsTest.app;
import static net.elvafen.chuwei.UserProfileJobsTest.http;
import static net.elvafen.chuwei.UserProfileJobsTest.opens;
import static net.elvafen.chuwei.UserProfileJobsTest.server;
import static net.elvafen.chuwei.UserProfileJobsTest.user;
import static net.elvafen.chuwei.testing.Screens.text;
import static net.elvafen.chuwei.testing.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import java.io.File;
import java.nio.file.Files;
import net.elvafen.chuwei.testing.Loopers;
import net.elvafen.chuwei.testing.Screens;
import net.elvafen.chuwei.testing.Session;
import net.elvafen.chuwei.ui.UpdatePwdActivity;
import net.elvafen.chuwei.ui.fourth.activity.AboutUsActivity;
import net.elvafen.chuwei.ui.fourth.activity.SettingActivity;
import net.elvafen.chuwei.ui.fourth.activity.UnbindTlpayPhoneActivity;
import net.elvafen.chuwei.ui.fourth.activity.UpdateTlpayPhoneActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J33-J37: pay phone, settings, cache, version update and the about screen of the user side. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingsJobsTest {

    @After
    public void leaveTheApp() {
        // Pay-phone screens keep a code countdown running; detaching here keeps its posts out of
        // later tests.
        Screens.detachWindows();
    }

    private static String masked(String phone) {
        // Keeps the first three characters, adds four stars, then everything from index 7, so
        // "abcdefghijk" becomes "abc****hijk"; a phone shorter than seven characters throws.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static SettingActivity settings() {
        // setup() runs create, start and resume, so the screen's own requests are already sent;
        // callers idle until the replies are shown.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Runs the pay-phone screen that the settings' 支付手机 entry opens, with the printed code, and hands its result back. */
    private static void payPhoneScreen(SettingActivity set, Class<? extends Activity> expected, String phone) {
        Screens.click(set, "tv_user_payphone");
        // Taking the started intent off the queue also means a later getNextStartedActivity only
        // sees newer starts.
        Intent request = shadowOf(set).getNextStartedActivity();
        assertEquals(expected.getName(), request.getComponent().getClassName());
        // Building the screen from the request gives it the extras the settings screen put in.
        Activity screen = Robolectric.buildActivity(expected, request).setup().get();
        type(screen, "et_phone", phone);
        Screens.click(screen, "tv_code");
        // The code request is answered asynchronously, so the looper is run until the server has
        // recorded a code for this phone.
        Loopers.idleUntil(() -> server().lastCode(phone) != null, 10000);
        type(screen, "et_code", server().lastCode(phone));
        Screens.click(screen, "tv_update_phone");
        // The screen finishes only once the server accepts the change; its result code and intent
        // are then read.
        Loopers.idleUntil(screen::isFinishing, 10000);
        // Hands the finished screen's result to the settings screen so it refreshes the pay-phone
        // row.
        shadowOf(set).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The shown dialog that has this text, or null. */
    private static Dialog dialogWith(String text) {
        // All shown dialogs are searched, because the latest one need not be the dialog wanted.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // isShowing skips dialogs already dismissed, such as the update prompt after 以后再说.
            if (d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void j33_unbindTheRegisteredPayPhoneThenBindAnother() {
        String phone = Session.newPhone();
        String uid = Session.loginUser(phone);
        SettingActivity set = settings();
        // The masked phone appears only after the profile reply has been delivered.
        Loopers.idleUntil(() -> masked(phone).equals(text(set, "tv_user_payphone")), 10000);

        payPhoneScreen(set, UnbindTlpayPhoneActivity.class, phone);
        assertEquals("", text(set, "tv_user_payphone"));
        // Unbinding clears the phone both on the screen and in the server's tlmobile field.
        assertEquals("", user(uid).get("tlmobile").getAsString());

        String pay = Session.newPhone();
        payPhoneScreen(set, UpdateTlpayPhoneActivity.class, pay);
        assertEquals(masked(pay), text(set, "tv_user_payphone"));
        assertEquals(pay, user(uid).get("tlmobile").getAsString());
    }

    @Test
    public void j34_settingsShowPayPhoneCacheAndVersionAndOpenTheirEntries() throws Exception {
        String phone = Session.newPhone();
        Session.loginUser(phone);
        Files.write(new File(app().getCacheDir(), "page.bin").toPath(), new byte[2048]);
        SettingActivity set = settings();
        Loopers.idleUntil(() -> masked(phone).equals(text(set, "tv_user_payphone")), 10000);
        // The 2048-byte file gives 2048 / 1024 = 2.00KB.
        assertEquals("2.00KB", text(set, "tv_cache"));
        assertEquals("V1.0", text(set, "tv_version_name"));
        assertEquals(UpdatePwdActivity.class.getName(), opens(set, "tv_update_pwd"));
        assertEquals(AboutUsActivity.class.getName(), opens(set, "tv_about_us"));
    }

    @Test
    public void j35_clearCacheEmptiesTheCacheFolders() throws Exception {
        File inner = new File(app().getCacheDir(), "img/a.jpg");
        File outer = new File(app().getExternalCacheDir(), "b.tmp");
        inner.getParentFile().mkdirs();
        outer.getParentFile().mkdirs();
        Files.write(inner.toPath(), new byte[1024]);
        Files.write(outer.toPath(), new byte[2048]);
        SettingActivity set = settings();
        // 1024 + 2048 bytes give 3.00KB, so the size counts a subfolder of the internal cache and
        // the external cache too.
        assertEquals("3.00KB", text(set, "tv_cache"));

        Screens.click(set, "tv_clear_cache");
        assertFalse(inner.exists());
        assertFalse(outer.exists());
        assertEquals("0.0Byte", text(set, "tv_cache"));
        assertEquals("清除成功啦！", ShadowToast.getTextOfLatestToast());
        Screens.click(set, "tv_clear_cache");
        // A second clear on an already empty cache shows a different toast.
        assertEquals("已清除全部缓存!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void j36_newerVersionPromptsAndUpdateDownloadsAndInstallsTheServedApk() throws Exception {
        // Makes the server offer version code 2; the finally block puts back 1 so later tests see
        // no newer version.
        server().setLatestVersion(2, "1.1");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Loopers.idleUntil(() -> dialogWith("版本更新提示") != null, 10000);
            Dialog prompt = dialogWith("版本更新提示");
            assertTrue(Screens.texts(prompt.getWindow().getDecorView()).contains("发现新版本1.1是否立即更新？"));
            // Dismissing the prompt leaves the update to be started from the settings badge.
            Screens.clickText(prompt.getWindow().getDecorView(), "以后再说");

            SettingActivity set = settings();
            View badge = Screens.view(set, "tv_new");
            Loopers.idleUntil(() -> badge.getVisibility() == View.VISIBLE, 10000);
            Screens.click(set, "tv_new");
            Screens.clickText(dialogWith("立即更新").getWindow().getDecorView(), "立即更新");

            // MainActivity's receiver downloads the file; the installer needs the unknown-sources permission first
            IntentForResult[] ask = new IntentForResult[1];
            // Started activities other than the unknown-sources request are read and dropped while
            // waiting for the download to finish.
            Loopers.idleUntil(() -> {
                IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
                if (next != null && Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(next.intent.getAction())) {
                    ask[0] = next;
                }
                return ask[0] != null;
            }, 15000);
            assertEquals(100, ask[0].requestCode);
            shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
            // With installs now allowed, the install intent follows even though the result code is
            // RESULT_CANCELED.
            shadowOf(main).receiveResult(ask[0].intent, Activity.RESULT_CANCELED, null);
            Intent install = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            String name = install.getData().getLastPathSegment();
            assertTrue(name, name.matches("xlmaster_\\d+\\.apk"));
            File apk = new File(app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name);
            // The saved APK must match, byte for byte, what the server serves at the download URL.
            assertArrayEquals(http("https://api.example/download/chuwei-update.apk", null), Files.readAllBytes(apk.toPath()));
        } finally {
            server().setLatestVersion(1, "1.0");
        }
    }

    @Test
    public void j37_aboutShowsTheVersionAndOpensBothAgreements() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The about screen shows the bare version, without the V prefix used on the settings
        // screen.
        assertEquals("1.0", text(about, "tv_banben_code"));
        Screens.click(about, "tv_register_agreement");
        Intent register = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), register.getComponent().getClassName());
        // The register agreement is opened with type 1 and the private one with type 2.
        assertEquals(1, register.getIntExtra("type", 0));
        Screens.click(about, "tv_private_agreement");
        assertEquals(2, shadowOf(about).getNextStartedActivity().getIntExtra("type", 0));
    }

    @Test
    public void payPhoneRowDoesNothingWithoutTheProfile() {
        SettingActivity set = settings();
        Screens.click(set, "tv_user_payphone");
        // No user is logged in here and no profile reply is awaited, so tapping the row must start
        // nothing.
        assertEquals(null, shadowOf(set).getNextStartedActivity());
    }
}
