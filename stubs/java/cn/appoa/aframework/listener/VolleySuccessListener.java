// Stand-in for the in-house framework's success-response listener, written from the app's callers.
package cn.appoa.aframework.listener;

import com.android.volley.Response;

import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.utils.JsonUtils;
import cn.appoa.aframework.view.IBaseView;

/**
 * Hands the raw body of a successful envelope to onSuccessResponse. A rejected response is
 * logged, closes the view's loading state and toasts the server's message.
 */
public abstract class VolleySuccessListener implements Response.Listener<String> {

    protected IBaseView view;
    protected String title;

    public VolleySuccessListener(IBaseView view, String title) {
        this.view = view;
        this.title = title;
    }

    @Override
    public void onResponse(String response) {
        AtyUtils.i(title, response);
        if (JsonUtils.filterJson(response)) {
            onSuccessResponse(response);
        } else {
            view.dismissLoading();
            JsonUtils.showMsg(VolleyErrorListener.contextOf(view), response);
        }
    }

    public abstract void onSuccessResponse(String response);
}
