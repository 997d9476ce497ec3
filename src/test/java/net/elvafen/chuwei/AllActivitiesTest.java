/*
 * Opens each activity the package manager lists for the app under Robolectric, one after another,
 * adding any extras from the table keyed by simple class name. It gathers every failure and
 * asserts once at the end, so one run reports all broken screens instead of stopping at the first.
 * The backend replacement is started first so that screens which load data on creation have a
 * server to reach.
 */
package net.elvafen.chuwei;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.elvafen.chuwei.bean.OrderList2;
import net.elvafen.chuwei.server.BackendServer;
import net.elvafen.chuwei.testing.Loopers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Opens every activity of the manifest, with the extras its callers pass, and fails on a missing view or resource. */
@RunWith(RobolectricTestRunner.class)
public class AllActivitiesTest {

    /** Extras that the callers of a screen always pass, where it can't open without them. */
    private static Map<String, Bundle> extras() {
        // Keys are simple class names, matched against the text after the last dot of each
        // manifest name; an activity with no entry opens with an intent that has only its
        // component set.
        Map<String, Bundle> map = new HashMap<>();
        map.put("LoginActivity", bundle("role", "0"));
        map.put("WebshowActivity", bundle("title", "订单动态", "pagetype", "order_jindu",
                "pageurl", "https://service.example/xlaz/h5ht/ordertimeaxis?oid=1&userid=1&encrypt="));
        map.put("OrderMasterListActivity", bundle("status", "1", "title", "新订单"));
        map.put("CardListActivity", bundle("intent_type", "look"));
        // OrderDetailActivity receives a whole serialized order rather than string extras, so its
        // fields are filled here; goodlist holds the text of an empty JSON array.
        OrderList2 order = new OrderList2();
        order.id = 1;
        order.status = "1";
        order.orderpaystatus = "0";
        order.isps = "0";
        order.type = "0";
        order.goodlist = "[]";
        Bundle detail = new Bundle();
        detail.putSerializable("order", order);
        map.put("OrderDetailActivity", detail);
        return map;
    }

    /**
     * Takes alternating keys and values: bundle("role", "0") yields one string extra role = "0".
     * The argument count must be even, or reading the value after the last key throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Bundle bundle(String... pairs) {
        Bundle b = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            b.putString(pairs[i], pairs[i + 1]);
        }
        return b;
    }

    @Test
    public void everyActivityOpens() throws Exception {
        BackendServer.start();
        android.app.Application app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        Map<String, Bundle> extras = extras();
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : activities) {
            Intent intent = new Intent().setClassName(app, info.name);
            // For net.elvafen.chuwei.ui.LoginActivity the lookup key is LoginActivity.
            Bundle given = extras.get(info.name.substring(info.name.lastIndexOf('.') + 1));
            if (given != null) {
                intent.putExtras(given);
            }
            // Throwable is caught, not only Exception, so errors such as a class that fails to
            // load are recorded for that activity and the loop goes on to the next.
            try {
                Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
                Robolectric.buildActivity(cls, intent).setup();
                // Settling inside the try means failures from work the screen queues after setup
                // are charged to this activity too.
                Loopers.settle(50);
            } catch (Throwable e) {
                // Reports the innermost cause, so the message names the underlying error rather
                // than the exceptions wrapped around it.
                Throwable root = e;
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                failures.add(info.name + ": " + root);
            }
        }
        // The message gives the total number of activities and one line per failing activity.
        assertTrue(activities.length + " activities, failing:\n" + String.join("\n", failures), failures.isEmpty());
    }
}
