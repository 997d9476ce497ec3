package net.elvafen.chuwei.testing;

import android.content.Intent;
import android.widget.EditText;
import cn.appoa.aframework.utils.SpUtils;
import java.util.concurrent.atomic.AtomicInteger;
import net.elvafen.chuwei.server.BackendServer;
import net.elvafen.chuwei.ui.LoginActivity;
import net.elvafen.chuwei.ui3.ShopLoginActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Accounts on the backend replacement, logged in through the app's own login screens. */
public final class Session {
    public static final String PASSWORD = "123456";
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private Session() {
    }

    /** A phone number no other test of this JVM uses. */
    public static String newPhone() {
        return "139" + String.format("%08d", NEXT.incrementAndGet() % 100000000);
    }

    /** Registers a user ("0") and logs in through LoginActivity; returns the user id. */
    public static String loginUser(String phone) {
        return login(phone, "0");
    }

    /** Registers a master ("1") and logs in through LoginActivity; returns the user id. */
    public static String loginMaster(String phone) {
        return login(phone, "1");
    }

    /** Registers a store ("2") and logs in through ShopLoginActivity; returns the store id. */
    public static String loginStore(String phone) {
        BackendServer.start().createUser(phone, PASSWORD, "2");
        submit(Robolectric.buildActivity(ShopLoginActivity.class,
                new Intent().putExtra("role", "2")).setup().get(), phone);
        return String.valueOf(SpUtils.getData(RuntimeEnvironment.getApplication(), "user_id", ""));
    }

    private static String login(String phone, String role) {
        BackendServer.start().createUser(phone, PASSWORD, role);
        submit(Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("role", role)).setup().get(), phone);
        return String.valueOf(SpUtils.getData(RuntimeEnvironment.getApplication(), "user_id", ""));
    }

    private static void submit(android.app.Activity login, String phone) {
        SpUtils.clearData(login);
        ((EditText) Screens.view(login, "et_login_phone")).setText(phone);
        ((EditText) Screens.view(login, "et_login_pwd")).setText(PASSWORD);
        Screens.click(login, "tv_login_ok");
        Loopers.idleUntil(() -> Boolean.TRUE.equals(
                SpUtils.getData(RuntimeEnvironment.getApplication(), "is_login", false)), 10000);
    }
}
