/*
 * Drives three account flows against the user endpoints, each guarded by the attached
 * RegisterView: ordinary registration, master registration and password recovery. It extends
 * VerifyCodePresenter and calls its onAttach and onDetach first, then keeps its own typed view
 * reference. Each method shows a loading indicator, sends a form map through ZmVolley tagged with
 * the view's request tag, and reports to the view when the code is "success"; loading is dismissed
 * after parsing finishes or a JSONException is caught.
 */
package net.elvafen.chuwei.presenter;

import android.content.Context;
import android.text.TextUtils;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.view.IBaseView;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.view.RegisterView;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class RegisterPresenter extends VerifyCodePresenter {
	
	protected RegisterView mRegisterView;
	
	@Override
	public void onAttach(IBaseView view) {
		super.onAttach(view);
		if (view instanceof RegisterView) {
			mRegisterView = (RegisterView) view;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mRegisterView != null) {
			mRegisterView = null;
		}
	}
	
	public void register(final String phone, final String pwd, String yzm, String yzmValue) {
		if (this.mRegisterView == null) {
			return;
		}
		mRegisterView.showLoading("正在注册，请稍后...");
		// The base map comes from API.getParams keyed by the phone; the phone, the password, a
		// fixed regtype of "0" and both verification values are then added to it.
		Map<String, String> map = API.getParams(phone);
		map.put("mobile", phone);
		map.put("pwd", pwd);
		map.put("regtype", "0");
		map.put("yzm", yzm);
		map.put("yzmvalue", yzmValue);
		ZmStringRequest request = new ZmStringRequest("https://api.example/xlaz/user/newreg", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							if (!TextUtils.isEmpty(response)) {
								JSONObject json = new JSONObject(response);
								String code = json.getString("code");
								// A non-success code only dismisses loading here; no message is
								// shown, unlike masterRegister.
								if (code.equals("success")) {
									JSONObject object = json.getJSONObject("data");
									String id=object.getString("user_id");
									AtyUtils.i("TAG", "注册id==" + id);
									mRegisterView.registerSuccess(phone, pwd, id);
								}
							}
							mRegisterView.dismissLoading();
						} catch (JSONException e) {
							e.printStackTrace();
							mRegisterView.dismissLoading();
						}
					}
				}, new VolleyErrorListener(mRegisterView, "注册", "注册失败，请稍后再试！"));
		ZmVolley.request(request, mRegisterView.getRequestTag());
	}
	
	
	/**
	 * Registers against the same newreg endpoint but builds a fresh map, sends the phone twice as
	 * mobile and tlmobile, and passes the caller's type and bizUserId in place of regtype and
	 * yzmvalue.
	 */
	public void masterRegister(final Context context, final String phone, final String pwd, final String type,
							   String yzm, String bizUserId) {
		if (this.mRegisterView == null) {
			return;
		}
		mRegisterView.showLoading("正在注册，请稍后...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", phone);
		map.put("tlmobile", phone);
		map.put("pwd", pwd);
		map.put("type", type);
		map.put("yzm", yzm);
		map.put("bizUserId", bizUserId);
		ZmStringRequest request = new ZmStringRequest("https://api.example/xlaz/user/newreg", map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							if (!TextUtils.isEmpty(response)) {
								JSONObject json = new JSONObject(response);
								String code = json.getString("code");
								// msg is read before the code check, so it must be present for
								// either branch to run; without it the catch only dismisses
								// loading.
								String msg = json.getString("msg");
								if (code.equals("success")) {
									JSONObject object = json.getJSONObject("data");
									String id=object.getString("user_id");
									AtyUtils.i("TAG", "注册id==" + id);
									mRegisterView.registerSuccess(phone, pwd, id);
								} else {
									AtyUtils.showShort(context, msg, false);
								}
							}
							mRegisterView.dismissLoading();
						} catch (JSONException e) {
							e.printStackTrace();
							mRegisterView.dismissLoading();
						}
					}
				}, new VolleyErrorListener(mRegisterView, "注册", "注册失败，请稍后再试！"));
		ZmVolley.request(request, mRegisterView.getRequestTag());
	}
	
	/**
	 * Resets the password by sending the new value as newpwd along with both verification values;
	 * a success code calls findPwdSuccess with the phone and new password, and any other code only
	 * dismisses loading.
	 */
	public void findPwd(final String phone, final String pwd, String yzm, String yzmValue) {
		if (this.mRegisterView == null) {
			return;
		}
		mRegisterView.showLoading("正在找回密码，请稍后...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", phone);
		map.put("newpwd", pwd);
		map.put("yzm", yzm);
		map.put("yzmvalue", yzmValue);
		ZmStringRequest request = new ZmStringRequest("https://api.example/xlaz/user/findPwd", map, 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							if (!TextUtils.isEmpty(response)) {
								JSONObject json = new JSONObject(response);
								String code = json.getString("code");
								if (code.equals("success")) {
									mRegisterView.findPwdSuccess(phone, pwd);
								}
							}
							mRegisterView.dismissLoading();
						} catch (JSONException e) {
							e.printStackTrace();
							mRegisterView.dismissLoading();
						}
					}
				}, new VolleyErrorListener(mRegisterView, "找回密码", "找回密码失败，请稍后再试！"));
		ZmVolley.request(request, mRegisterView.getRequestTag());
	}

}
