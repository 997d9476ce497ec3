package net.elvafen.chuwei.testing;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.robolectric.shadows.ShadowDialog;

/** Reads what a screen shows and finds its views by id name, as a person looking at it would. */
public final class Screens {
    private Screens() {
    }

    /** Every visible text on the activity's window, in layout order. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static String joined(Activity activity) {
        return String.join(" | ", texts(activity));
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0 && view.getGlobalVisibleRect(new Rect())) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The shown dialog that is still on the screen, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Clicks the view under root whose text is exactly the given one. */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        Loopers.idle();
    }

    /** The first TextView under root whose text contains the given part. */
    public static TextView textView(View root, String part) {
        return find(root, TextView.class, view -> String.valueOf(view.getText()).contains(part));
    }

    /** The first view under root (root included) of this type, or null. */
    public static <V extends View> V find(View root, Class<V> type) {
        return find(root, type, view -> true);
    }

    private static <V extends View> V find(View root, Class<V> type, Predicate<V> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Touches the search icon at the left end of a search box. */
    public static void tapSearchIcon(EditText box) {
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        Loopers.idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Takes every window off the screen, as leaving the app does. Screens that count down a code keep a
     * timer that posts to their views for a minute; detached views keep those posts to themselves, so
     * they can't run inside the next test.
     */
    public static void detachWindows() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            if (root != null) {
                windows.removeView(root, true);
            }
        }
    }

    public static int id(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id named " + name);
        }
        return id;
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V view(Activity activity, String name) {
        View view = activity.findViewById(id(activity, name));
        if (view == null) {
            throw new AssertionError("view " + name + " is not on " + activity.getClass().getSimpleName());
        }
        return (V) view;
    }

    public static String text(Activity activity, String name) {
        return String.valueOf(((TextView) view(activity, name)).getText());
    }

    public static void type(Activity activity, String name, String text) {
        ((TextView) view(activity, name)).setText(text);
    }

    public static void click(Activity activity, String name) {
        view(activity, name).performClick();
        Loopers.idle();
    }
}
