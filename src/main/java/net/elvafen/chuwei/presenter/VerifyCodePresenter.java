/*
 * Asks a server for SMS verification codes and hands the result to the attached VerifyCodeView.
 * The caller supplies the URL each time. The three request methods differ in the parameters they
 * send and in what they return. getVerifyCode sends a fixed codeType and passes back the bizUserId
 * from the response's data object. getTlVerifyCode adds the user's credentials and reports a fixed
 * success text. getRegCode passes back the whole data object as text. Each method first needs a
 * view from onAttach, then shows loading, sends through ZmVolley tagged with the view's request
 * tag, and dismisses loading in its listener.
 */
package net.elvafen.chuwei.presenter;

import android.content.Context;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.presenter.BasePresenter;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.view.IBaseView;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.VerifyCodeView;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class VerifyCodePresenter extends BasePresenter {

    /**
     * Set by onAttach only when the view implements VerifyCodeView; while null, every request
     * method is a no-op.
     */
    protected VerifyCodeView mVerifyCodeView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof VerifyCodeView) {
            this.mVerifyCodeView = (VerifyCodeView) view;
        }
    }

    @Override
    public void onDetach() {
        if (this.mVerifyCodeView != null) {
            this.mVerifyCodeView = null;
        }
    }

    /**
     * codeType is always "9" here, whatever the caller wants; use getTlVerifyCode or getRegCode to
     * choose it.
     */
    public void getVerifyCode(String url,String phone) {
        if (this.mVerifyCodeView == null) {
            return;
        }
        this.mVerifyCodeView.showLoading("正在发送验证码，请稍后...");

        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("codeType", "9");
        ZmStringRequest request = new ZmStringRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Logs the raw body before any parsing, so failed responses can be seen as well.
                AtyUtils.i("TAG", "注册验证码=" + response);
                try {
                    if (JsonUtil.filterJson(response, "注册验证码")) {
                        // Expects a body like {"data":{"bizUserId":...}}. A missing object or key
                        // throws JSONException, and the catch below dismisses loading without
                        // calling setVerifyCode.
                        JSONObject jsonObject =new JSONObject(response).getJSONObject("data");
                        mVerifyCodeView.setVerifyCode(jsonObject.getString("bizUserId"));
                    }
                    mVerifyCodeView.dismissLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                    mVerifyCodeView.dismissLoading();
                }
            }
        }, new VolleyErrorListener(this.mVerifyCodeView, "获取验证码", "发送验证码失败，请稍后再试！"));
        ZmVolley.request(request, mVerifyCodeView.getRequestTag());
    }

    /**
     * Unlike getRegCode, this method also sends user_id and encrypt, so it needs a logged-in
     * user's credentials from API.
     */
    public void getTlVerifyCode(final Context context,String url,String phone,String codeType) {
        if (this.mVerifyCodeView == null) {
            return;
        }
        this.mVerifyCodeView.showLoading("正在发送验证码，请稍后...");

        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("codeType", codeType);
        params.put("user_id", API.getUserId());
        params.put("encrypt", API.getUserENCRYPT());
        ZmStringRequest request = new ZmStringRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (JsonUtil.filterJson(response, "获取通联验证码")) {
                    // The view receives a fixed text, not data from the response; on failure the
                    // server's message is shown instead.
                    mVerifyCodeView.setTlVerifyCode("发送成功");
                } else {
                    AtyUtils.showShort(context, JsonUtil.parseJsonMessage(response), false);
                }
                mVerifyCodeView.dismissLoading();
            }
        }, new VolleyErrorListener(this.mVerifyCodeView, "获取通联验证码", "发送验证码失败，请稍后再试！"));
        ZmVolley.request(request, mVerifyCodeView.getRequestTag());
    }
    /**
     * Sends only phone and codeType, without any user credentials.
     */
    public void getRegCode(final Context context,String url,String phone,String codeType) {
        if (mVerifyCodeView == null) {
            return;
        }
        mVerifyCodeView.showLoading("正在发送验证码，请稍后...");

        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("codeType", codeType);
        ZmStringRequest request = new ZmStringRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if(JsonUtil.filterJson(response,"获取通联验证码")){
                JSONObject dataobj=JsonUtil.parseDataObj(response);
                // A null data object is passed on as an empty string, so the view is still called
                // on every filtered success.
                if (dataobj!=null){
                    mVerifyCodeView.setTlVerifyCode(dataobj.toString());
                }else {
                    mVerifyCodeView.setTlVerifyCode("");
                }
                    AtyUtils.showShort(context,"发送验证码成功",false);
                }else {
                    // Failure shows a generic text rather than the server message that
                    // getTlVerifyCode displays.
                    AtyUtils.showShort(context,"发送验证码失败",false);
                }

                mVerifyCodeView.dismissLoading();
            }
        },new VolleyErrorListener(mVerifyCodeView,"获取通联验证码","发送验证码失败，请稍后再试！"));
        ZmVolley.request(request,mVerifyCodeView.getRequestTag());
    }
}
