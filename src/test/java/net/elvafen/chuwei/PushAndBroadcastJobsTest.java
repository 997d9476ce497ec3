/*
 * Drives push-service intents, in-app and local broadcasts, application start-up and the share
 * dialog through Robolectric, then checks the screens, sounds, logs, toasts and push tags that
 * result. setUp starts BackendServer and empties the kept sound pools, so the ring check sees only
 * pools created by the current test. Push intents go through push(), which sends them as an
 * ordinary broadcast and then idles the loopers so receivers run before any assertion. Started
 * activities are read off the application's shadow queue. drainStarted empties that queue, so
 * later checks see only what a push or broadcast itself started.
 */
package net.elvafen.chuwei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import cn.appoa.aframework.utils.SpUtils;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.dialog.ShareDialog;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.server.BackendServer;
import net.elvafen.chuwei.testing.Loopers;
import net.elvafen.chuwei.testing.MasterOrders;
import net.elvafen.chuwei.testing.Screens;
import net.elvafen.chuwei.testing.Session;
import net.elvafen.chuwei.ui.LoginActivity;
import net.elvafen.chuwei.ui.first.activity.MasterDetailActivity;
import net.elvafen.chuwei.ui.fourth.activity.SettingActivity;
import net.elvafen.chuwei.ui.third.activity.OrderDetailActivityById;
import net.elvafen.chuwei.ui2.MasterMainActivity;
import net.elvafen.chuwei.ui2.first.activity.OrderMasterListActivity;
import net.elvafen.chuwei.ui3.ShopMainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

/** J24, J67-J71: push intents as the push service delivers them, in-app broadcasts, app start, sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushAndBroadcastJobsTest.ShadowKeptSoundPool.class)
public class PushAndBroadcastJobsTest {
    /**
     * Passed as the versionpath extra of the update broadcast sent to each home screen in
     * assertUpdateDownloads.
     */
    private static final String APK = "https://api.example/download/chuwei-update.apk";

    /** Keeps every SoundPool that loads a sound, so the test can finish the load and see what it played. */
    @Implements(SoundPool.class)
    public static class ShadowKeptSoundPool extends ShadowSoundPool {
        /**
         * Static, so it is shared by every test in the class; setUp and rang clear it, so it holds
         * only the pools loaded since the last clear.
         */
        static final List<SoundPool> POOLS = new ArrayList<>();
        /**
         * Robolectric injects the real SoundPool here, and that object is what gets kept so
         * shadowOf can reach it later.
         */
        @RealObject
        SoundPool self;

        @Override
        @Implementation
        protected int load(Context context, int resId, int priority) {
            // The pool is recorded first and the base shadow's sound id is returned unchanged, so
            // the code under test behaves as it would without this shadow.
            POOLS.add(self);
            return super.load(context, resId, priority);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void setUp() {
        // Started before each test, in the same step that clears the pool list the ring check
        // depends on.
        BackendServer.start();
        ShadowKeptSoundPool.POOLS.clear();
    }

    /** Sends a push intent the way the push service does: to the app's package category, extras in a bundle. */
    private static void push(String action, Bundle extras) {
        // The package name goes in as the category because push intents are addressed to the app
        // that way, and the extras are copied in from the bundle. Idling afterwards lets the
        // receivers' onReceive, and anything they post, run before the caller asserts.
        app().sendBroadcast(new Intent(action).addCategory(app().getPackageName()).putExtras(extras));
        Loopers.idle();
    }

    private static Bundle extra(String json) {
        // Every bundle built here carries the same message, title, alert and notification id, so
        // only the EXTRA_EXTRA JSON varies between cases; j68 checks the log lines built from the
        // title, alert and message.
        Bundle b = new Bundle();
        b.putString(JPushInterface.EXTRA_EXTRA, json);
        b.putString(JPushInterface.EXTRA_MESSAGE, "新订单");
        b.putString(JPushInterface.EXTRA_NOTIFICATION_TITLE, "厨卫");
        b.putString(JPushInterface.EXTRA_ALERT, "您有新的订单");
        b.putInt(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        return b;
    }

    /** Finishes the load of each pool created since the last clear; true if one of them played raw/xindingdan. */
    private static boolean rang() {
        boolean played = false;
        for (SoundPool pool : ShadowKeptSoundPool.POOLS) {
            // Robolectric's SoundPool shadow never completes a load on its own. Notifying it lets
            // the code's load listener start playback, which wasResourcePlayed then reports; with
            // |= every pool is still notified after a match.
            shadowOf(pool).notifyResourceLoaded(R.raw.xindingdan, true);
            played |= shadowOf(pool).wasResourcePlayed(R.raw.xindingdan);
        }
        // Cleared so the next call looks only at pools loaded after this one.
        ShadowKeptSoundPool.POOLS.clear();
        return played;
    }

    private static Intent nextStarted() {
        // Pops the next intent off the application's started-activity queue, or returns null when
        // the queue is empty.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void drainStarted() {
        // The empty body is deliberate: each call to nextStarted already removes one intent, so
        // the loop ends once the queue is empty.
        while (nextStarted() != null) {
            // drop what login and home screens started
        }
    }

    @Test
    public void j67_newOrderPushRingsForTheMasterAndTagsFollowTheLogin() {
        // A master login leaves exactly one local tag, f followed by the master's id; a later user
        // login switches it to c followed by the user's id.
        String master = Session.loginMaster(Session.newPhone());
        assertEquals(Set.of("f" + master), JPushInterface.getLocalTags());
        // The uid matches the logged-in master. utype is a string in this message and a number in
        // the notification below, and both must ring.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, extra("{\"utype\":\"1\",\"uid\":\"" + master + "\",\"data\":\"9\"}"));
        assertTrue("a new-order message rings", rang());
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extra("{\"utype\":1,\"data\":\"9\"}"));
        assertTrue("a new-order notification (numeric utype) rings", rang());

        String user = Session.loginUser(Session.newPhone());
        assertEquals(Set.of("c" + user), JPushInterface.getLocalTags());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Screens.click(settings, "tv_logout");
        // Logout first asks in a dialog; the tags are cleared only after the confirm text is
        // clicked.
        Screens.clickText(Screens.dialog().getWindow().getDecorView(), "是的");
        assertTrue("logout clears the tags", JPushInterface.getLocalTags().isEmpty());
        assertFalse(API.isLogin());
    }

    @Test
    public void j67_silentCasesAndConnectionChanges() {
        Session.loginMaster(Session.newPhone());
        // Each of these must stay silent: utype 2, an empty extra, non-JSON text, and a
        // registration intent with no extras at all.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, extra("{\"utype\":\"2\",\"data\":\"9\"}"));
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, extra(""));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extra("not json"));
        push(JPushInterface.ACTION_REGISTRATION_ID, new Bundle());
        Session.loginUser(Session.newPhone());
        // utype 1 rings only while a master is logged in, and here a user is. A single rang()
        // covers all five pushes, because the pools are cleared only in setUp.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extra("{\"utype\":\"1\",\"data\":\"9\"}"));
        assertFalse("only a new order for a master rings", rang());

        // Connection changes in both directions are only required not to fail; no assertion
        // follows them.
        Bundle offline = new Bundle();
        offline.putBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        push(JPushInterface.ACTION_CONNECTION_CHANGE, offline);
        Bundle online = new Bundle();
        online.putBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE, true);
        push(JPushInterface.ACTION_CONNECTION_CHANGE, online);
    }

    @Test
    public void j24_openedNotificationOpensTheOrderForTheRole() {
        // Clearing the stored preferences leaves nobody logged in, so opening a notification only
        // toasts and starts nothing.
        SpUtils.clearData(app());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra("{\"utype\":\"2\",\"data\":\"1\"}"));
        assertEquals("请登录后再操作", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // After the order is placed, a utype 2 push opens the order detail by id; drainStarted
        // first discards the screens that placing the order started.
        int oid = MasterOrders.place("推送客户", Session.newPhone());
        drainStarted();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra("{\"utype\":\"2\",\"data\":\"" + oid + "\"}"));
        Intent detail = nextStarted();
        assertEquals(OrderDetailActivityById.class.getName(), detail.getComponent().getClassName());
        OrderDetailActivityById order = Robolectric.buildActivity(OrderDetailActivityById.class, detail).setup().get();
        // The detail screen loads by its oid extra, so the test waits up to ten seconds for the
        // customer name to appear.
        Loopers.idleUntil(() -> Screens.texts(order).contains("推送客户"), 10000);

        Session.loginMaster(Session.newPhone());
        drainStarted();
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra("{\"utype\":\"2\",\"data\":\"" + oid + "\"}"));
        // For a master a utype 2 push opens nothing, while utype 1 opens the master's order list
        // with status 1, whatever order id the message carries.
        assertNull("a master opens nothing for an order message", nextStarted());
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra("{\"utype\":\"1\",\"data\":\"" + oid + "\"}"));
        Intent list = nextStarted();
        assertEquals(OrderMasterListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("1", list.getStringExtra("status"));
        OrderMasterListActivity open = Robolectric.buildActivity(OrderMasterListActivity.class, list).setup().get();
        assertTrue(Screens.texts(open).contains("新订单"));
    }

    @Test
    public void j68_jPushMessageReceiverOnlyLogs() {
        // The log is cleared first, so only lines from these four pushes are looked at under tag
        // TAG.
        ShadowLog.clear();
        // The myKey value from the extra JSON is logged on open; the non-JSON extra that follows
        // must not stop the later pushes from being handled.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra("{\"myKey\":\"k1\"}"));
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra("not json"));
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, extra("{}"));
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, extra("{}"));
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TAG")) {
            logged.add(item.msg);
        }
        assertTrue(logged.toString(), logged.contains("消息内容=k1"));
        assertTrue(logged.contains("用户收到通知=======厨卫 : 您有新的订单"));
        assertTrue(logged.contains("用户收到自定义消息===新订单"));
        // None of these pushes carries a utype, and none of them starts a screen.
        assertNull(nextStarted());
    }

    @Test
    public void j69_updateBroadcastReachesEveryHomeAndLocalMessagesReachBaseActivity() {
        // Setup plus idling lets MainActivity register its receivers; drainStarted drops what it
        // started while loading.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Loopers.idle();
        drainStarted();
        // as MainActivity registers it: only senders holding the app's own permission, which the app holds
        app().sendBroadcast(new Intent(MainActivity.ACTION_GOTOORDER).putExtra("oid", 42));
        Loopers.idle();
        // The order broadcast makes the home screen start the order detail with the same oid, 42
        // here.
        Intent order = nextStarted();
        assertEquals(OrderDetailActivityById.class.getName(), order.getComponent().getClassName());
        assertEquals(42, order.getIntExtra("oid", 0));

        ShadowLog.clear();
        // Sent through LocalBroadcastManager, so only locally registered receivers get it; the
        // open activity must log 收到新消息 under tag MyActivityReceiver.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(BaseActivity.ACTION_NEW_MESSAGE_RECEIVED));
        Loopers.idle();
        assertTrue(ShadowLog.getLogsForTag("MyActivityReceiver").stream().anyMatch(l -> l.msg.equals("收到新消息")));

        // Each home screen is checked in turn and destroyed at the end of assertUpdateDownloads,
        // so only one of them listens when the next update broadcast goes out.
        assertUpdateDownloads(main);
        assertUpdateDownloads(Robolectric.buildActivity(ShopMainActivity.class).setup());
        assertUpdateDownloads(Robolectric.buildActivity(MasterMainActivity.class).setup());
    }

    /** The settings screens' 立即更新 broadcast makes the open home screen download the APK and ask to install it. */
    private static void assertUpdateDownloads(ActivityController<? extends Activity> home) {
        // With installs from this package not allowed, the test expects the unknown-sources
        // settings screen to be started rather than an installer.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(false);
        Loopers.idle();
        drainStarted();
        // version is sent as a double extra and versionpath as the download address.
        app().sendBroadcast(new Intent("xlmasterapp.version.update").putExtra("version", 2.0d).putExtra("versionpath", APK));
        // The wait allows up to fifteen seconds because the APK is downloaded before anything
        // starts; peek leaves the intent queued for the next line.
        Loopers.idleUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, 15000);
        Intent install = nextStarted();
        // The screen's simple name labels the assertion, so a failure says which home screen did
        // not react.
        String name = home.get().getClass().getSimpleName();
        assertEquals(name, Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, install.getAction());
        // Destroying the screen removes its receivers;
        // j69_aClosedHomeScreenNoLongerHearsBroadcasts checks this for MainActivity.
        home.pause().stop().destroy();
    }

    @Test
    public void j70_applicationStartsPushImagesAndActivityTracking() {
        // The application object is created before any test body runs, so the push service must
        // already be initialised here.
        assertTrue("the push service is started", JPushInterface.isInitialized(app()));
        Activity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("role", "0")).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opening MainActivity finishes the login screen that was opened before it, but not
        // MainActivity itself.
        assertTrue("the home screen closes the screens opened before it", login.isFinishing());
        assertFalse(main.isFinishing());

        ImageView image = new ImageView(main);
        // A fixed 60 by 60 size is set because the view is never attached to a laid-out window;
        // the test then waits up to ten seconds for a drawable.
        image.setLayoutParams(new ViewGroup.LayoutParams(60, 60));
        MyApplication.imageLoader.loadImage("https://images.example/j70.png", image);
        Loopers.idleUntil(() -> image.getDrawable() != null, 10000);
    }

    @Test
    public void j71_shareDialogHandsTheContentToShareSdk() {
        MasterDetailActivity detail = Robolectric.buildActivity(MasterDetailActivity.class).setup().get();
        // Tapping a share tile in the detail screen's dialog must close that dialog.
        Screens.click(detail, "iv_share");
        Dialog shown = Screens.dialog();
        assertNotNull(shown);
        shown.findViewById(R.id.tv_share_qq).performClick();
        assertFalse(shown.isShowing());

        List<Platform> reached = new ArrayList<>();
        // The subclass records each platform passed to onError; this test uses that callback to
        // tell which tiles reached ShareSDK.
        ShareDialog dialog = new ShareDialog(detail) {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                reached.add(platform);
            }
        };
        int[] tiles = {R.id.tv_share_qq, R.id.tv_share_qzone, R.id.tv_share_wx, R.id.tv_share_wzone};
        for (int tile : tiles) {
            // the profile screen's arguments: no page url, so nothing is shared
            dialog.showShareDialog("测试分享", "分享内容巴拉拉巴啦啦", "", "");
            dialog.dialog.findViewById(tile).performClick();
            assertFalse(dialog.dialog.isShowing());
        }
        Loopers.idle();
        // With an empty page URL no tile reaches ShareSDK, even after the loopers have run.
        assertTrue(reached.isEmpty());
        for (int tile : tiles) {
            dialog.showShareDialog("测试分享", "分享内容", "https://images.example/share.png", "https://web.example/s/1");
            dialog.dialog.findViewById(tile).performClick();
        }
        Loopers.idle();
        // One platform per tile, in tile order: QQ, QZone, Wechat and WechatMoments.
        assertEquals(List.of(ShareSDK.getPlatform(QQ.NAME), ShareSDK.getPlatform(QZone.NAME),
                ShareSDK.getPlatform(Wechat.NAME), ShareSDK.getPlatform(WechatMoments.NAME)), reached);
    }

    @Test
    public void orderByIdCopiesNothingBeforeItHasAnOrder() {
        // Opened without an oid, the screen has no order yet, so the copy tap must leave the
        // clipboard with no primary clip.
        OrderDetailActivityById order = Robolectric.buildActivity(OrderDetailActivityById.class).setup().get();
        Screens.click(order, "tv_order_copy");
        assertFalse(((ClipboardManager) order.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    @Test
    public void j69_aClosedHomeScreenNoLongerHearsBroadcasts() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Loopers.idle();
        // The screen is destroyed before the broadcast, so its receiver must already be gone and
        // nothing is started.
        main.pause().stop().destroy();
        drainStarted();
        app().sendBroadcast(new Intent(MainActivity.ACTION_GOTOORDER).putExtra("oid", 42));
        Loopers.idle();
        assertNull(nextStarted());
    }
}
