/*
 * Sends the user's profile edits, fetches the user's own profile and submits real-name details
 * through Volley, then reports each outcome to the attached UserInfoView. onAttach must first
 * supply a UserInfoView; until then every request method returns without doing anything. Each
 * request carries user_id and encrypt from API and is tagged with the view's request tag. Each
 * success listener checks the body with JsonUtil.filterJson before it updates the view, and
 * transport errors go to a VolleyErrorListener built around the same view.
 */
package net.elvafen.chuwei.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.presenter.BasePresenter;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.view.IBaseView;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import net.elvafen.chuwei.bean.UserInfo;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.UserInfoView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserInfoPresenter extends BasePresenter {

	/**
	 * Set only by onAttach; while null, every request method below returns at once.
	 */
	protected UserInfoView mUserInfoView;

    @Override
    public void onAttach(IBaseView view) {
        // A view that does not implement UserInfoView is ignored, and the field keeps its previous
        // value.
        if (view instanceof UserInfoView) {
        	this.mUserInfoView = (UserInfoView) view;
        }
    }

    @Override
    public void onDetach() {
        if (this.mUserInfoView != null) {
        	this.mUserInfoView = null;
        }
    }
    //编辑用户信息
    public void editUserInfo(final Context context, String nickname,String jianjie,String sheng,String shi,String  qu,String address) {
        if (this.mUserInfoView == null) {
            return;
        }

        // The listener closes this loading indicator on every normal response; on a network error
        // the VolleyErrorListener, which is given the view, handles it.
        this.mUserInfoView.showLoading("正在保存个人资料...");
        String url = "https://api.example/xlaz/user/edit";
        Map<String, String> params = new HashMap<>();
        params.put("nickname", nickname);
        params.put("jianjie", jianjie);
        params.put("sheng", sheng);
        params.put("shi", shi);
        params.put("qu", qu);
        params.put("address", address);
        // The user's identity is read from API when the call is made, not passed in by the caller.
        params.put("user_id", API.getUserId());
        params.put("encrypt", API.getUserENCRYPT());
        ZmStringRequest request = new ZmStringRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // filterJson decides success from the response body. On failure the server's
                    // own message, taken out by parseJsonMessage, is shown instead of a fixed
                    // text.
                    if (JsonUtil.filterJson(response, "保存个人资料")) {
                        AtyUtils.showShort(context, "保存成功", false);
                        // This is the view's hook for a successful save; it runs after the success
                        // toast.
                        mUserInfoView.setUserPlusSuccess();
                    } else {
                        AtyUtils.showShort(context, JsonUtil.parseJsonMessage(response), false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mUserInfoView.dismissLoading();
                }
                mUserInfoView.dismissLoading();
            }
        }, new VolleyErrorListener(this.mUserInfoView, "保存个人资料", "保存个人资料失败，请稍后再试！"));
        ZmVolley.request(request, this.mUserInfoView.getRequestTag());
    }
    //用户信息
    public void getMyInfo(){
        if(mUserInfoView==null){
            return;
        }
        // When no one is logged in, no request is sent and the view gets no callback.
        if (API.isLogin()){
        String url = API.My;
        Map<String, String> params = new HashMap<>();
        params.put("encrypt", API.getUserENCRYPT());
        params.put("user_id", API.getUserId());
       ZmStringRequest request=new ZmStringRequest(url, params, new Response.Listener<String>() {
           @Override
           public void onResponse(String response) {
               // An empty body, or one that fails filterJson, leaves the view untouched; this
               // method shows no loading indicator, so there is nothing to dismiss.
               if (!TextUtils.isEmpty(response)){
               if (!JsonUtil.filterJson(response,"用户资料")){
                   return;
               }
               // The whole response body is mapped onto UserInfo and handed straight to the view.
               UserInfo info=JsonUtil.parseJsonObject(response,UserInfo.class);
               mUserInfoView.setUserInfo(info);
           }}
       },new VolleyErrorListener(mUserInfoView,"用户资料"));
        ZmVolley.request(request,mUserInfoView.getRequestTag());
    }}
    public void realName(final Context context, final String trueName,final String identityCard,String carFront,String carReserve){
        if(mUserInfoView==null){
            return;
        }
        mUserInfoView.showLoading("正在提交...");
        String url="https://api.example/xlaz/user/realName";
        Map<String,String> map=new HashMap<>();
        // trueName is final so the listener can pass it back to the view after the response
        // arrives.
        map.put("truename",trueName);
        map.put("cardid",identityCard);
        map.put("user_id",API.getUserId());
        map.put("encrypt",API.getUserENCRYPT());
        ZmStringRequest request=new ZmStringRequest(url, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)){
                if (JsonUtil.filterJson(response,"实名认证")){
                    AtyUtils.showShort(context,"实名成功",false);
                    // On success the view gets the fixed status text together with the submitted
                    // name, not values read from the response.
                    mUserInfoView.updateShimingStatus("已实名",trueName);
                }else {
                    AtyUtils.showShort(context, JsonUtil.parseJsonMessage(response),false);
                }
                mUserInfoView.dismissLoading();
                }
            }
        },new VolleyErrorListener(mUserInfoView,"实名认证"));
        ZmVolley.request(request,mUserInfoView.getRequestTag());
    }
}
