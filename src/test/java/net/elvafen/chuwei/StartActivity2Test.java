/*
 * Runs the start screen under Robolectric through first-run consent, the notification-permission
 * prompt, the three role tiles, routing of a stored login, and the agreement links. Each test
 * stores the preference flags it needs with SpUtils before start() builds the screen, because the
 * screen reads them during setup. Robolectric gives every test a fresh application with empty
 * preferences, so consent counts as not given unless a test stores it.
 */
package net.elvafen.chuwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;
import cn.appoa.aframework.utils.SpUtils;
import net.elvafen.chuwei.testing.Loopers;
import net.elvafen.chuwei.testing.Screens;
import net.elvafen.chuwei.ui.LoginActivity;
import net.elvafen.chuwei.ui.RegisterActivity;
import net.elvafen.chuwei.ui2.MasterMainActivity;
import net.elvafen.chuwei.ui3.ShopLoginActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** J1-J4: the start screen's consent dialog, notification prompt, role tiles and agreement texts. */
@RunWith(RobolectricTestRunner.class)
public class StartActivity2Test {

    private StartActivity2 start() {
        // Idling after setup lets posted work, such as showing a dialog, run before the test looks
        // for it.
        StartActivity2 activity = Robolectric.buildActivity(StartActivity2.class).setup().get();
        Loopers.idle();
        return activity;
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void j1_agreeStoresConsentAndClosesTheDialog() {
        start();
        Dialog consent = Screens.dialog();
        assertNotNull("the consent dialog shows on the first run", consent);
        Screens.clickText(consent.getWindow().getDecorView(), "同意");
        // The IS_ACCEPT flag becomes true only through the agree button; the dialog must also be
        // closed by then.
        assertEquals(true, SpUtils.getData(app(), "IS_ACCEPT", false));
        assertTrue(!consent.isShowing());
    }

    @Test
    public void j1_declineClosesTheApp() {
        StartActivity2 activity = start();
        Screens.clickText(Screens.dialog().getWindow().getDecorView(), "暂不使用");
        // Declining stores nothing and finishes the activity.
        assertEquals(false, SpUtils.getData(app(), "IS_ACCEPT", false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void j2_notificationsOffOpensTheirSettings() {
        SpUtils.putData(app(), "IS_ACCEPT", true);
        // Consent is stored first so the consent dialog does not take the prompt's place; with
        // notifications off, the prompt shows as the only dialog.
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        StartActivity2 activity = start();
        Dialog prompt = Screens.dialog();
        assertTrue(Screens.texts(prompt.getWindow().getDecorView()).contains("尚未开启通知权限，点击去开启"));
        Screens.clickText(prompt.getWindow().getDecorView(), "确定");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, next.getAction());
        // The package extra is read by its literal key, which is the value of
        // Settings.EXTRA_APP_PACKAGE.
        assertEquals(app().getPackageName(), next.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void j3_roleTilesOpenTheLoginOfEachRole() {
        SpUtils.putData(app(), "IS_ACCEPT", true);
        StartActivity2 activity = start();
        assertNull("no dialog once accepted", Screens.dialog());
        // Roles arrive as strings: 0 for the user tile, 1 for the master tile and 2 for the shop
        // tile. Only the role extra is checked for the master tile's intent.
        Screens.click(activity, "main_select_user");
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("0", user.getStringExtra("role"));
        Screens.click(activity, "main_select_master");
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("role"));
        Screens.click(activity, "main_select_shop");
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopLoginActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("role"));
    }

    @Test
    public void j3_loggedInMasterIsRoutedToTheMasterHome() {
        SpUtils.putData(app(), "IS_ACCEPT", true);
        // A stored login with role 1 sends the start screen straight to the master home.
        SpUtils.putData(app(), "is_login", true);
        SpUtils.putData(app(), "USER_ROLE", "1");
        StartActivity2 activity = start();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MasterMainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void j4_agreementLinksOpenTheAgreementAndPrivacyTexts() throws Exception {
        StartActivity2 activity = start();
        // Finds the dialog's text view by part of its text. It must carry exactly two clickable
        // spans, and the first one opens the user agreement.
        TextView message = Screens.textView(Screens.dialog().getWindow().getDecorView(), "《用户协议》");
        Spanned text = (Spanned) message.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(message);
        assertShows(shadowOf(activity).getNextStartedActivity(), "xieyi", "用户协议");

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("type", 1).putExtra("usertype", "0")).setup().get();
        // The register screen's private-agreement link opens the yinsi asset under the privacy
        // title.
        Screens.click(register, "tv_private_agreement");
        assertShows(shadowOf(register).getNextStartedActivity(), "yinsi", "隐私协议");
    }

    /** The started screen loads the asset text under its title. */
    private static void assertShows(Intent next, String asset, String title) throws Exception {
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        android.webkit.WebView view = Screens.find(web.getWindow().getDecorView(), android.webkit.WebView.class);
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(view).getLastLoadDataWithBaseURL();
        String expected = WebViewActivity.readAssetsTxt(web, asset);
        // The length check stops an empty asset from passing, since any data ends with an empty
        // string.
        assertTrue(expected.length() > 0);
        assertTrue(loaded.data.endsWith(expected));
        assertTrue(Screens.texts(web).contains(title));
    }
}
