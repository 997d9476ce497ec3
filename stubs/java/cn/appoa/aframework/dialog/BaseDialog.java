// Stand-in for the in-house framework's dialog base, written from the app's callers.
package cn.appoa.aframework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.appoa.aframework.listener.OnCallbackListener;

/**
 * Wraps one android.app.Dialog. The constructor stores its arguments and then builds the dialog
 * with {@link #initDialog(Context)}, so {@link #dialog} is ready right after construction.
 */
public abstract class BaseDialog implements View.OnClickListener {

    protected Context context;
    public Dialog dialog;
    protected OnCallbackListener onCallbackListener;

    public BaseDialog(Context context) {
        this(context, null);
    }

    public BaseDialog(Context context, OnCallbackListener onCallbackListener) {
        this.context = context;
        this.onCallbackListener = onCallbackListener;
        this.dialog = initDialog(context);
    }

    /** Builds the content and returns the dialog, usually through one of the helpers below. */
    public abstract Dialog initDialog(Context context);

    /**
     * A borderless dialog showing view, placed by gravity, with the given window animation
     * (0 for none), size and dim amount behind it.
     */
    public Dialog initDialog(View view, Context context, int gravity, int animStyle, int width, int height,
            float dimAmount) {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(view);
        d.setCanceledOnTouchOutside(true);
        Window window = d.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(gravity);
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        lp.dimAmount = dimAmount;
        window.setAttributes(lp);
        return d;
    }

    /** Centered, 85 % of the screen wide, height wrapping the content. */
    public Dialog initCenterToastDialog(View view, Context context) {
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        return initDialog(view, context, Gravity.CENTER, 0, width, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
    }

    /** Full width, height wrapping the content. */
    public Dialog initMatchWrapDialog(View view, Context context, int gravity, int animStyle) {
        return initDialog(view, context, gravity, animStyle, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f);
    }

    /** A bottom sheet sliding in like the input method. */
    public Dialog initBottomInputMethodDialog(View view, Context context) {
        return initMatchWrapDialog(view, context, Gravity.BOTTOM, android.R.style.Animation_InputMethod);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }
}
