// Stand-in for the in-house framework's Volley paged-list presenter, written from the app's callers.
package cn.appoa.aframework.presenter;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

import cn.appoa.aframework.view.IBaseView;
import cn.appoa.aframework.view.IPullToRefreshView;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Loads list pages with Volley. Subclasses call super.onAttach/onDetach and keep their own
 * typed view.
 */
public class PullToRefreshVolleyPresenter extends PullToRefreshPresenter {

    /** The attached list view, or null when nothing is attached. */
    protected IPullToRefreshView mPullToRefreshView;

    @Override
    public void onAttach(IBaseView view) {
        mPullToRefreshView = (IPullToRefreshView) view;
    }

    @Override
    public void onDetach() {
        mPullToRefreshView = null;
    }

    @Override
    public void requestPage(String url, Map<String, String> params) {
        if (mPullToRefreshView == null) {
            return;
        }
        ZmStringRequest request = new ZmStringRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                mPullToRefreshView.onSuccessResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mPullToRefreshView.onFailedResponse(error.toString());
            }
        });
        ZmVolley.request(request, mPullToRefreshView.getRequestTag());
    }
}
