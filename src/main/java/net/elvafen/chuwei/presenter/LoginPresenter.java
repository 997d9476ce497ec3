/*
 * Logs a user in with mobile number and password, choosing the endpoint by the type argument, and
 * passes a UserInfo plus the returned encrypt value to the attached LoginView. The response is
 * read with org.json directly: a code of "success" means data holds user_id and encrypt, and any
 * other code shows msg as a toast. onAttach and onDetach only set and clear the typed view.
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
import net.elvafen.chuwei.view.LoginView;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class LoginPresenter extends BasePresenter {
	
	protected LoginView mLoginView;
	
	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof LoginView) {
			mLoginView = (LoginView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mLoginView != null) {
			mLoginView = null;
		}
	}
	
	public void login(final Context context, final String phone, final String pwd,String type) {
		if (this.mLoginView == null) {
			return;
		}
		mLoginView.showLoading("正在登录，请稍后...");
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", phone);
		map.put("pwd", pwd);
		String url = "";
		// A type of "0" selects the user login endpoint and "1" the master login endpoint; type
		// must be non-null because equals is called on it.
		if (type.equals("0")) {
			url = "https://api.example/xlaz/user/login";
		} else if (type.equals("1")) {
			url = "https://api.example/xlaz/user/masterloginForApp";
		}
		ZmStringRequest request = new ZmStringRequest(url, map,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							if (!TextUtils.isEmpty(response)) {
								JSONObject json = new JSONObject(response);
								String code = json.getString("code");
								if (code.equals("success")) {
									JSONObject object = json.getJSONObject("data");
									String user_id=object.getString("user_id");
									String encrypt=object.getString("encrypt");
									AtyUtils.i("TAG", "登录成功UID==" + user_id);
									// Only the id comes from the server; the mobile and password
									// stored on the UserInfo are the values the caller passed in.
									UserInfo user = new UserInfo();
									user.id = user_id;
									user.mobile = phone;
									user.pwd = pwd;
									mLoginView.loginSuccess(user,encrypt);
								} else {
									String msg = json.getString("msg");
									AtyUtils.showShort(context, msg, false);
								}
								
							}
							// Loading is dismissed after the success branch, the failure branch
							// and an empty body alike; the catch repeats it so a missing JSON
							// field does not leave the indicator showing.
							mLoginView.dismissLoading();
						} catch (JSONException e) {
							e.printStackTrace();
							mLoginView.dismissLoading();
						}
					}
				}, new VolleyErrorListener(mLoginView, "登录", "登录失败，请稍后再试！"));
		ZmVolley.request(request, mLoginView.getRequestTag());
	}

}
