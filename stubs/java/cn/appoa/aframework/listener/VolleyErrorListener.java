// Stand-in for the in-house framework's shared Volley error handler, written from the app's callers.
package cn.appoa.aframework.listener;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.view.IBaseView;

/**
 * Logs the failed request under its title, closes the view's loading state and, when an error
 * message was given, toasts it.
 */
public class VolleyErrorListener implements Response.ErrorListener {

    protected IBaseView view;
    protected String title;
    protected String errorMessage;

    public VolleyErrorListener(IBaseView view, String title) {
        this(view, title, null);
    }

    public VolleyErrorListener(IBaseView view, String title, String errorMessage) {
        this.view = view;
        this.title = title;
        this.errorMessage = errorMessage;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AtyUtils.i(title, "请求失败：" + error);
        if (view != null) {
            view.dismissLoading();
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            Context context = contextOf(view);
            if (context != null) {
                AtyUtils.showShort(context, errorMessage, false);
            }
        }
    }

    static Context contextOf(IBaseView view) {
        if (view instanceof Context) {
            return (Context) view;
        }
        if (view instanceof Fragment) {
            return ((Fragment) view).getActivity();
        }
        if (view instanceof android.app.Fragment) {
            return ((android.app.Fragment) view).getActivity();
        }
        return null;
    }
}
