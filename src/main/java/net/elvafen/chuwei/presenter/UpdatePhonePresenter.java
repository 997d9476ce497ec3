/*
 * Binds or unbinds a payment phone number for the logged-in user after verification, reporting
 * back to the attached UpdatePhoneView. Both methods send the phone, the verification code, the
 * stored user id and the encrypt value, and differ only in endpoint, view callback and messages.
 * JsonUtil.filterJson judges each response, and on failure the server message from
 * parseJsonMessage is shown as a toast. It builds on VerifyCodePresenter, calling its attach and
 * detach first.
 */
package net.elvafen.chuwei.presenter;

import android.content.Context;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.view.IBaseView;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.UpdatePhoneView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UpdatePhonePresenter extends VerifyCodePresenter {
    
    protected UpdatePhoneView mUpdatePhoneView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof UpdatePhoneView) {
            mUpdatePhoneView = (UpdatePhoneView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mUpdatePhoneView != null) {
            mUpdatePhoneView = null;
        }
    }
    
    public void updateTlPhone(final Context context, final String phone, String verificationCode) {
        if (this.mUpdatePhoneView == null) {
            return;
        }
        // The loading indicator opened here is closed in the response listener after both the
        // success and the failure branch.
        mUpdatePhoneView.showLoading("正在绑定支付手机...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("verificationCode", verificationCode);
        map.put("user_id", API.getUserId());
        map.put("encrypt", API.getUserENCRYPT());
        ZmStringRequest request = new ZmStringRequest("https://api.example/xlaz/user/bindPhone", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A passing response hands the view the same phone the caller sent; the body is
                // not parsed for it.
                if (JsonUtil.filterJson(response, "修改支付手机")) {
                    mUpdatePhoneView.updateTlPhoneSuccess(phone);
                } else {
                    AtyUtils.showShort(context, JsonUtil.parseJsonMessage(response), false);
                }
                mUpdatePhoneView.dismissLoading();
            }
        }, new VolleyErrorListener(mUpdatePhoneView, "修改支付手机", "修改支付手机失败，请稍后再试！"));
        ZmVolley.request(request, mUpdatePhoneView.getRequestTag());
    }
    
    /**
     * Mirrors updateTlPhone against the unbind endpoint, but its response listener checks the view
     * for null before each use, so a response arriving after onDetach only produces the toast.
     */
    public void unbindTlPhone(final Context context, final String phone, String verificationCode) {
        if (this.mUpdatePhoneView == null) {
            return;
        }
        mUpdatePhoneView.showLoading("正在删除已绑定的支付手机...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("verificationCode", verificationCode);
        map.put("user_id", API.getUserId());
        map.put("encrypt", API.getUserENCRYPT());
        ZmStringRequest request = new ZmStringRequest("https://api.example/xlaz/user/unbindPhone", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (JsonUtil.filterJson(response, "解绑支付手机")) {
                    if (mUpdatePhoneView != null) {
                        mUpdatePhoneView.unbindTlPhoneSuccess(phone);
                    }
                } else {
                    AtyUtils.showShort(context, JsonUtil.parseJsonMessage(response), false);
                }
                if (mUpdatePhoneView != null) {
                    mUpdatePhoneView.dismissLoading();
                }
            }
        }, new VolleyErrorListener(mUpdatePhoneView, "解绑支付手机", "解绑支付手机失败，请稍后再试！"));
        ZmVolley.request(request, mUpdatePhoneView.getRequestTag());
    }
}
