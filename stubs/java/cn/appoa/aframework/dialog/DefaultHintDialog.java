// Stand-in for the in-house framework's hint dialog, written from the app's callers. Its view is
// built in code.
package cn.appoa.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.appoa.aframework.listener.ConfirmHintDialogListener;

/**
 * A centered message box with a title, a message and one (confirm) or two (cancel, confirm)
 * buttons. Each showHintDialog call sets the texts, remembers the listener and shows the dialog;
 * a button press dismisses it and calls the listener.
 */
public class DefaultHintDialog extends BaseDialog {

    private static final String DEFAULT_TITLE = "提示";
    private static final String DEFAULT_CONFIRM = "确定";
    private static final String DEFAULT_CANCEL = "取消";

    // Set by initDialog, which runs inside the super constructor: no field initializers here.
    private TextView tv_hint_title;
    public TextView tv_hint_message;
    private TextView tv_hint_cancel;
    private TextView tv_hint_confirm;
    private View v_hint_button_line;
    private ConfirmHintDialogListener listener;

    public DefaultHintDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog initDialog(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        tv_hint_title = new TextView(context);
        tv_hint_title.setGravity(Gravity.CENTER);
        tv_hint_title.setTextColor(Color.parseColor("#333333"));
        tv_hint_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv_hint_title.setTypeface(Typeface.DEFAULT_BOLD);
        tv_hint_title.setPadding(pad, pad, pad, 0);
        root.addView(tv_hint_title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        tv_hint_message = new TextView(context);
        tv_hint_message.setGravity(Gravity.CENTER);
        tv_hint_message.setTextColor(Color.parseColor("#666666"));
        tv_hint_message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_hint_message.setPadding(pad, pad, pad, pad);
        root.addView(tv_hint_message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Math.max(1, (int) density)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (46 * density)));

        tv_hint_cancel = button(context, Color.parseColor("#999999"));
        buttons.addView(tv_hint_cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        v_hint_button_line = new View(context);
        v_hint_button_line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        buttons.addView(v_hint_button_line, new LinearLayout.LayoutParams(Math.max(1, (int) density),
                LinearLayout.LayoutParams.MATCH_PARENT));
        tv_hint_confirm = button(context, Color.parseColor("#3F8CFF"));
        buttons.addView(tv_hint_confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        return initCenterToastDialog(root, context);
    }

    private TextView button(Context context, int color) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setClickable(true);
        tv.setOnClickListener(this);
        return tv;
    }

    public void showHintDialog1(String message, ConfirmHintDialogListener l) {
        showHintDialog1(DEFAULT_CONFIRM, DEFAULT_TITLE, message, l);
    }

    public void showHintDialog1(String title, String message, ConfirmHintDialogListener l) {
        showHintDialog1(DEFAULT_CONFIRM, title, message, l);
    }

    /** One button (confirm). */
    public void showHintDialog1(String confirmText, String title, String message, ConfirmHintDialogListener l) {
        show(null, confirmText, title, message, l);
    }

    public void showHintDialog2(String message, ConfirmHintDialogListener l) {
        showHintDialog2(DEFAULT_CANCEL, DEFAULT_CONFIRM, DEFAULT_TITLE, message, l);
    }

    public void showHintDialog2(String title, String message, ConfirmHintDialogListener l) {
        showHintDialog2(DEFAULT_CANCEL, DEFAULT_CONFIRM, title, message, l);
    }

    /** Two buttons: cancel on the left, confirm on the right. */
    public void showHintDialog2(String cancelText, String confirmText, String title, String message,
            ConfirmHintDialogListener l) {
        show(cancelText, confirmText, title, message, l);
    }

    private void show(String cancelText, String confirmText, String title, String message,
            ConfirmHintDialogListener l) {
        listener = l;
        tv_hint_title.setText(title);
        tv_hint_message.setText(message);
        tv_hint_confirm.setText(confirmText);
        boolean two = cancelText != null;
        tv_hint_cancel.setText(cancelText);
        tv_hint_cancel.setVisibility(two ? View.VISIBLE : View.GONE);
        v_hint_button_line.setVisibility(two ? View.VISIBLE : View.GONE);
        showDialog();
    }

    @Override
    public void onClick(View v) {
        dismissDialog();
        if (v == tv_hint_confirm) {
            listener.clickConfirmButton();
        } else if (v == tv_hint_cancel) {
            listener.clickCancelButton();
        }
    }
}
