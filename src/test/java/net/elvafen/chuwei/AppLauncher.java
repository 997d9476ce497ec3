/*
 * Runs one activity the way a device launch would and reports what it shows. It builds the intent
 * from system properties, lets the screen settle, prints its texts and any showing dialogs, and
 * saves a PNG when graphics are native. An optional click by view id is followed by a second
 * report. When a reported activity started another one, that activity is built and reported too.
 */
package net.elvafen.chuwei;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import net.elvafen.chuwei.server.BackendServer;
import net.elvafen.chuwei.testing.Loopers;
import net.elvafen.chuwei.testing.Screens;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the Android host does (MyApplication first, then the launcher activity) against the
 * backend replacement, prints the texts on the screen and writes a screenshot under target/screenshots.
 * Not a test (surefire's default includes skip it): run it with the README's start command.
 * Options: -Dlaunch.activity=.ui.first.activity.NoticeDetailsActivity -Dlaunch.extras=role=0,index:int=1
 * -Dlaunch.click=id_name (clicks that view, then prints and screenshots again).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // An empty launch.activity means the package's launcher intent; a value starting with a
        // dot is appended to the package name, so .ui.X becomes the package name followed by
        // .ui.X.
        String activity = System.getProperty("launch.activity", "");
        if (activity.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            String name = activity.startsWith(".") ? app.getPackageName() + activity : activity;
            intent = new Intent().setComponent(new ComponentName(app.getPackageName(), name));
        }
        // Parses comma-separated key=value pairs: with role=0,index:int=1 it puts role as the
        // string "0" and index as the int 1, cutting the four characters ":int" from the key.
        // Entries without '=' are skipped, which includes the single empty entry that split gives
        // for an unset property.
        for (String extra : System.getProperty("launch.extras", "").split(",")) {
            int eq = extra.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = extra.substring(0, eq);
            String value = extra.substring(eq + 1);
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        // Loaded by name so any activity of the app can be launched without a compile-time
        // reference.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== launching " + intent.getComponent().flattenToShortString());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        // Gives the screen 1500 ms to settle before anything is printed, so content loaded after
        // creation can appear.
        Loopers.settle(1500);
        Activity shown = show(controller.get(), "launch");
        String click = System.getProperty("launch.click", "");
        // The click goes to the activity returned by show, which is the newly started one when the
        // first screen opened another.
        if (!click.isEmpty()) {
            System.out.println("== clicking " + click);
            Screens.click(shown, click);
            Loopers.settle(1500);
            show(shown, "launch-after-click");
        }
    }

    /** Prints the screen; when the click started another activity, that one is shown too. */
    private Activity show(Activity activity, String name) throws IOException {
        // Read before printing: getNextStartedActivity also removes the intent from the shadow's
        // queue, so only the first started activity is followed.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity, name);
        if (next != null && next.getComponent() != null) {
            System.out.println("== it started " + next.getComponent().flattenToShortString());
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity started = Robolectric.buildActivity(cls, next).setup().get();
                Loopers.settle(1500);
                print(started, name + "-next");
                return started;
            } catch (ClassNotFoundException e) {
                System.out.println("   (not an activity of the app)");
            }
        }
        return activity;
    }

    private void print(Activity activity, String name) throws IOException {
        System.out.println("== texts on screen:");
        for (String text : Screens.texts(activity)) {
            System.out.println("  " + text);
        }
        // getShownDialogs lists dialogs that were shown at any point, so isShowing keeps only
        // those still open.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog on top:");
                for (String text : Screens.texts(dialog.getWindow().getDecorView())) {
                    System.out.println("  " + text);
                }
            }
        }
        // Drawing a view into a bitmap needs Robolectric's native graphics mode; in any other mode
        // only the texts are printed.
        if (!"NATIVE".equals(System.getProperty("robolectric.graphicsMode"))) {
            System.out.println("== no screenshot: this machine has no native graphics runtime (texts only)");
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which follows the class's
        // w360dp-h640dp-xhdpi qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // basedir falls back to the working directory, and mkdirs leaves an existing folder as it
        // is. Each name, such as launch or launch-next, overwrites its earlier PNG.
        File dir = new File(System.getProperty("basedir", "."), "target/screenshots");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + file);
    }
}
