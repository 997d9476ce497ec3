// Stand-in for the in-house framework's list-response listener, written from the app's callers.
package cn.appoa.aframework.listener;

import com.android.volley.Response;

import java.util.List;

import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.utils.JsonUtils;
import cn.appoa.aframework.view.IBaseView;

/**
 * Parses a successful envelope's data as a list of clazz and hands it to onDatasResponse. A
 * rejected response is logged and closes the view's loading state.
 */
public abstract class VolleyDatasListener<T> implements Response.Listener<String> {

    protected IBaseView view;
    protected String title;
    protected Class<T> clazz;

    public VolleyDatasListener(IBaseView view, String title, Class<T> clazz) {
        this.view = view;
        this.title = title;
        this.clazz = clazz;
    }

    @Override
    public void onResponse(String response) {
        AtyUtils.i(title, response);
        if (JsonUtils.filterJson(response)) {
            onDatasResponse(JsonUtils.parseJson(response, clazz));
        } else {
            view.dismissLoading();
        }
    }

    public abstract void onDatasResponse(List<T> datas);
}
