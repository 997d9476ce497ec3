// Stand-in for the in-house framework's loading dialog, written from the app's callers.
package cn.appoa.aframework.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import cn.appoa.aframework.utils.AsyncRun;

/**
 * The process-wide modal loading indicator. Showing it again replaces it (on the new screen);
 * dismissing is safe when nothing is showing. Either may be called from any thread: off the main
 * thread, the call is posted to it.
 */
public class DefaultLoadingDialog {

    private static final DefaultLoadingDialog INSTANCE = new DefaultLoadingDialog();

    private ProgressDialog dialog;

    private DefaultLoadingDialog() {
    }

    public static DefaultLoadingDialog getInstance() {
        return INSTANCE;
    }

    public void showLoading(final Context context, final String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AsyncRun.runInMain(new Runnable() {
                @Override
                public void run() {
                    showLoading(context, message);
                }
            });
            return;
        }
        dismissLoading();
        dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(message);
        dialog.show();
    }

    public void dismissLoading() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AsyncRun.runInMain(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            });
            return;
        }
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The owning window is already gone.
            }
            dialog = null;
        }
    }
}
