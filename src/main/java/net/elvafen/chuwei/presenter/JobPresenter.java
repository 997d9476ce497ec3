/*
 * Fetches the list of service categories from the server and hands the parsed list to the attached
 * JobView. Unlike the pull-to-refresh presenters, onAttach and onDetach do not call the
 * superclass; they only set and clear the typed view reference, and getJobDatas returns early when
 * none is attached.
 */
package net.elvafen.chuwei.presenter;

import android.text.TextUtils;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.presenter.BasePresenter;
import cn.appoa.aframework.view.IBaseView;

import com.android.volley.Response;

import java.util.List;

import net.elvafen.chuwei.bean.ServiceCategoryList;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.JobView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class JobPresenter extends BasePresenter {
    
    protected JobView mJobView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof JobView) {
            mJobView = (JobView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mJobView != null) {
            mJobView = null;
        }
    }
    
    public void getJobDatas() {
        if (this.mJobView == null) {
            return;
        }
        ZmStringRequest request = new ZmStringRequest("https://api.example/xlaz/job/all", 
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // If the body is empty or JsonUtil.filterJson rejects it, the view is left
                        // untouched; only a passing response is parsed as an array of
                        // ServiceCategoryList.
                        if (!TextUtils.isEmpty(response) && JsonUtil.filterJson(response, "获取服务范围数据")) {
                            List<ServiceCategoryList> list = JsonUtil.parseJsonArray(response, ServiceCategoryList.class);
                            mJobView.setJobData(list);
                        }
                    }
                }, new VolleyErrorListener(mJobView, "获取服务范围数据"));
        ZmVolley.request(request , mJobView.getRequestTag());
    }
}
