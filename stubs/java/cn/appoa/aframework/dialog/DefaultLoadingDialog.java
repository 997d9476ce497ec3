// Stand-in for the in-house framework's loading dialog, written from the app's callers.
package cn.appoa.aframework.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The process-wide modal loading indicator. Showing it again replaces the message (or moves it to
 * the new screen); dismissing is safe when nothing is showing.
 */
public class DefaultLoadingDialog {

    private static final DefaultLoadingDialog INSTANCE = new DefaultLoadingDialog();

    private final Handler main = new Handler(Looper.getMainLooper());
    private ProgressDialog dialog;

    private DefaultLoadingDialog() {
    }

    public static DefaultLoadingDialog getInstance() {
        return INSTANCE;
    }

    public void showLoading(final Context context, final String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    showLoading(context, message);
                }
            });
            return;
        }
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        if (dialog != null && dialog.getContext() != null && ownerOf(dialog) != context) {
            dismissLoading();
        }
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setIndeterminate(true);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setMessage(message);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissLoading() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            });
            return;
        }
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // The owning window is already gone.
            }
            dialog = null;
        }
    }

    private static Context ownerOf(ProgressDialog d) {
        Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c;
    }
}
