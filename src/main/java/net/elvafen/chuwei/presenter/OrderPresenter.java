/*
 * Accepts an order after the user confirms in a hint dialog by sending the order id, the stored
 * user id and encrypt value, and the new status to the order edit endpoint. On success the
 * attached OrderView receives updateStatusSuccess with the phone, the order id as a string and the
 * status; on a rejected response or a network error a fixed failure toast is shown. onAttach and
 * onDetach also call the pull-to-refresh base presenter.
 */
package net.elvafen.chuwei.presenter;

import android.content.Context;

import cn.appoa.aframework.dialog.DefaultHintDialog;
import cn.appoa.aframework.listener.ConfirmHintDialogListener;
import cn.appoa.aframework.presenter.PullToRefreshVolleyPresenter;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.view.IBaseView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.OrderView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class OrderPresenter extends PullToRefreshVolleyPresenter {
    
    protected OrderView mOrderView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof OrderView) {
            mOrderView = (OrderView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mOrderView != null) {
            mOrderView = null;
        }
    }
    
    public void updateOrderStatus(final Context context, final String phone, final int order_id, final String status) {
        // With no attached view the confirmation dialog is not shown.
        if (this.mOrderView == null) {
            return;
        }
        DefaultHintDialog dialog = new DefaultHintDialog(context);
        dialog.showHintDialog2("是否确认接单？", new ConfirmHintDialogListener() {
            @Override
            public void clickConfirmButton() {
                mOrderView.showLoading("接单中...");
                Map<String, String> map = new HashMap<String, String>();
                // The int order id is sent as text, so for example 42 is sent as "42"; the same
                // string form is later passed back to the view.
                map.put("id", String.valueOf(order_id));
                map.put("user_id", API.getUserId());
                map.put("encrypt", API.getUserENCRYPT());
                map.put("status", status);
                ZmStringRequest request = new ZmStringRequest("https://api.example/xlaz/Orderform/edit1", map, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // JsonUtil.filterJson decides success from the body alone; the phone and
                        // status handed to the view are the caller's own arguments, not values
                        // read from the response.
                        if (JsonUtil.filterJson(response, "接单")) {
                            if (mOrderView != null) {
                                mOrderView.updateStatusSuccess(phone, String.valueOf(order_id), status);
                            }
                        } else {
                            AtyUtils.showShort(context, "接单失败", false);
                        }
                        mOrderView.dismissLoading();
                    }
                }, new Response.ErrorListener() {
    
                    // A plain error listener is used here instead of VolleyErrorListener, so every
                    // network failure shows the same fixed failure toast and then hides loading.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AtyUtils.showShort(context, "接单失败", false);
                        mOrderView.dismissLoading();
                    }
                });
                ZmVolley.request(request, mOrderView.getRequestTag());
            }
        });
    }
}
