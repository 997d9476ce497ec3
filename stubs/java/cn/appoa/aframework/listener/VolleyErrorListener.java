// Stand-in for the in-house framework's shared Volley error handler, written from the app's callers.
package cn.appoa.aframework.listener;

import android.content.Context;
import android.support.v4.app.Fragment;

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
        if (errorMessage != null) {
            AtyUtils.showShort(contextOf(view), errorMessage, false);
        }
    }

    /** The activity a view (an activity or a support fragment) belongs to. */
    static Context contextOf(IBaseView view) {
        return view instanceof Fragment ? ((Fragment) view).getActivity() : (Context) view;
    }
}
