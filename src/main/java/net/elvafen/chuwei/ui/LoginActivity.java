/*
 * Login screen shared by two roles taken from the "role" intent extra, "0" for ordinary users and
 * "1" for masters. That value picks the background images, is passed as usertype to registration,
 * and decides the path after login. A login tap copies the phone and password, validates them and
 * hands them to LoginPresenter; loginSuccess is the LoginView callback that receives the result.
 * Role "0" saves the session and opens MainActivity at once, while role "1" first asks the server
 * for the account type in getDatas and proceeds only if it is "1".
 */
package net.elvafen.chuwei.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.utils.SpUtils;
import cn.appoa.wximageselector.utils.StringUtils;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

import net.elvafen.chuwei.MainActivity;
import net.elvafen.chuwei.R;
import net.elvafen.chuwei.WebViewActivity;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.UserInfo;
import net.elvafen.chuwei.jpush.TagAliasOperatorHelper;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.LoginPresenter;
import net.elvafen.chuwei.ui2.MasterMainActivity;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.LoginView;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView {
    @Bind(R.id.ll_login_root)
    LinearLayout ll_login_root;
    @Bind(R.id.et_login_phone)
    EditText et_login_phone;
    @Bind(R.id.et_login_pwd)
    EditText et_login_pwd;
    @Bind(R.id.iv_login_bg)
    ImageView iv_login_bg;
    @Bind(R.id.tv_login_ok)
    TextView tv_login_ok;
    @Bind(R.id.tv_login_register)
    TextView tv_login_register;
    @Bind(R.id.tv_login_find_pwd)
    TextView tv_login_find_pwd;
    /**
     * Filled from the edit texts on each login tap, or from a registration result in
     * onActivityResult, and then sent to the presenter.
     */
    private String phone, pwd;
    /**
     * Read from the intent; initView and loginSuccess compare it without a null check, so the
     * starting intent must carry this extra.
     */
    String role;

    @Override
    public void initIntent(Intent intent) {
        role = intent.getStringExtra("role");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_white)
                .setLineHeight(0)
                .setTitle("登录")
                .setMenuText("注册")
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View v) {
                        // The menu reuses the register branch of onClick by passing the bound
                        // register view, so both entry points start RegisterActivity with the same
                        // extras.
                        onClick(tv_login_register);
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.ui2_login);
    }

    @Override
    public void initView() {
        // Any role other than "0" gets the master background and image.
        if (role.equals("0")) {
            ll_login_root.setBackgroundResource(R.drawable.bg_user_login);
            iv_login_bg.setImageResource(R.drawable.login_u);
        } else {
            ll_login_root.setBackgroundResource(R.drawable.bg_master_login);
            iv_login_bg.setImageResource(R.drawable.login_m);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }


    @OnClick({R.id.tv_login_ok, R.id.tv_login_register, R.id.tv_login_find_pwd, R.id.tv_private_agreement, R.id.tv_register_agreement})
    public void onClick(View v) {
        // Clicks reach this switch through the generated binder, which forwards the same five ids
        // listed in the annotation.
        switch (v.getId()) {
            case R.id.tv_login_ok:// 登录
                // Values are captured before validation; login rereads the fields for its checks,
                // so both read the same text.
                phone = AtyUtils.getText(et_login_phone);
                pwd = AtyUtils.getText(et_login_pwd);
                login();
                break;
            case R.id.tv_login_register:// 注册
                // Request code 1 is shared by register (type 1) and find password (type 2); both
                // return phone and pwd through onActivityResult.
                startActivityForResult(new Intent(mActivity, RegisterActivity.class)
                        .putExtra("type", 1).putExtra("usertype", role), 1);
                break;
            case R.id.tv_login_find_pwd:// 忘记密码
                startActivityForResult(new Intent(mActivity, RegisterActivity.class)
                        .putExtra("type", 2).putExtra("usertype", role), 1);
                break;
            case R.id.tv_register_agreement:// 注册服务协议
                startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 1));
                break;
            case R.id.tv_private_agreement:// 隐私政策
                startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 2));
                break;
            default:
                break;
        }
    }


    /**
     * Checks run in order: empty phone, phone format, empty password. The first failure shows a
     * toast and stops, so the presenter is called only with a well-formed phone and a non-empty
     * password.
     */
    private void login() {
        if (AtyUtils.isTextEmpty(et_login_phone)) {
            AtyUtils.showShort(mActivity, "请输入账号", false);
            return;
        }
        if (!AtyUtils.isMobile(AtyUtils.getText(et_login_phone))) {
            AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
            return;
        }
        if (AtyUtils.isTextEmpty(et_login_pwd)) {
            AtyUtils.showShort(mActivity, "请输入登录密码", false);
            return;
        }

        mPresenter.login(mActivity, phone, pwd, role);
    }

    @Override
    public void loginSuccess(UserInfo userInfo, String status) {
        // A role other than "0" or "1" ignores a successful login entirely.
        switch (role) {
            case "0"://普通用户
                // The session keys, the role "0" marker and the push tag are written after finish
                // is requested. The tag is "c" plus the user id, for example id 42 gives c42.
                startActivity(new Intent(mActivity, MainActivity.class).putExtra("index", 1));
                finish();
                AtyUtils.showShort(mActivity, "登录成功", false);
                SpUtils.putData(mActivity, "user_id", userInfo.id);
                SpUtils.putData(mActivity, "user_phone", userInfo.mobile);
                SpUtils.putData(mActivity, "USER_ENCRYPT", status);
                SpUtils.putData(mActivity, "is_login", true);
                if (!TextUtils.isEmpty(userInfo.truename))
                    SpUtils.putData(mActivity, "user_truename", userInfo.truename);
                SpUtils.putData(mActivity, "USER_ROLE", "0");
                TagAliasOperatorHelper.setJPushTags(mActivity, "c" + userInfo.id);
                break;
            case "1"://师傅
                // Masters are not stored yet; getDatas must first confirm that the account type is
                // "1".
                getDatas(userInfo, status);
                break;
            default:
                break;
        }
    }

    @Override
    public void thirdLoginSuccess(int type, String status, UserInfo userInfo) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for request code 1 with RESULT_OK and non-null data; the returned credentials
        // then trigger an immediate login without a tap.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            phone = data.getStringExtra("phone");
            pwd = data.getStringExtra("pwd");
            et_login_phone.setText(phone);
            et_login_pwd.setText(pwd);
            // Moves the cursor to the end of the filled phone number.
            et_login_phone.setSelection(et_login_phone.getText().length());
            login();
        }
    }

    /**
     * Fetches truename and type for the logged-in id. Type "1" stores the same keys as the
     * ordinary path, but takes truename from this response, sets role "1" and tags "f" plus the
     * id, for example f42, then opens MasterMainActivity. Type "0" shows a message and stays here;
     * any other type does nothing.
     */
    private void getDatas(final UserInfo userInfo, final String state) {
        //获取师傅类型
        String url = "https://api.service.example/xlaz/user/one2";
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userInfo.id);
        params.put("fields", "truename,type");
        params.put("encrypt", API.getUserENCRYPT());
        ZmStringRequest request = new ZmStringRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only a response that passes JsonUtil.filterJson and yields a non-empty payload
                // is parsed; otherwise the user stays on this screen.
                if (JsonUtil.filterJson(response, "获取用户信息")) {
                    String json = JsonUtil.parseJsonString(response);
                    if (!StringUtils.isEmptyString(json)) {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(json);
                            // A missing type or truename throws JSONException, which is only
                            // logged below, so the user stays on this screen with no message.
                            String type = object.getString("type");
                            if (type.equals("0")) {
                                //普通用户
                                AtyUtils.showShort(mActivity, "你尚且不是安装师傅", false);
                            } else if (type.equals("1")) {
                                AtyUtils.showShort(mActivity, "登录成功", false);
                                String truename = object.getString("truename");
                                startActivity(new Intent(mActivity, MasterMainActivity.class));
                                finish();
                                SpUtils.putData(mActivity, "user_id", userInfo.id);
                                SpUtils.putData(mActivity, "user_phone", userInfo.mobile);
                                SpUtils.putData(mActivity, "USER_ENCRYPT", state);
                                SpUtils.putData(mActivity, "is_login", true);
                                if (!TextUtils.isEmpty(truename))
                                    SpUtils.putData(mActivity, "user_truename", truename);
                                SpUtils.putData(mActivity, "USER_ROLE", "1");
                                TagAliasOperatorHelper.setJPushTags(mActivity, "f" + userInfo.id);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new VolleyErrorListener(this, "获取师傅信息"));
        // Network failures go to the VolleyErrorListener given above, not to onResponse.
        ZmVolley.request(request, REQUEST_TAG);
    }
}
