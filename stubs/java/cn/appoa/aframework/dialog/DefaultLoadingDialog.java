// Stand-in for the in-house framework's loading dialog, written from the app's callers.
package cn.appoa.aframework.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The process-wide modal loading indicator. Showing it again replaces it (on the new screen);
 * dismissing is safe when nothing is showing.
 */
public class DefaultLoadingDialog {

    private static final DefaultLoadingDialog INSTANCE = new DefaultLoadingDialog();

    private ProgressDialog dialog;

    private DefaultLoadingDialog() {
    }

    public static DefaultLoadingDialog getInstance() {
        return INSTANCE;
    }

    public void showLoading(Context context, String message) {
        dismissLoading();
        dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(message);
        dialog.show();
    }

    public void dismissLoading() {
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
