/*
 * Merchant login screen. initView restyles the shared ui2_login layout. initData logs in again at
 * once with the stored phone and password if a login already exists. The login button copies both
 * fields into phone and pwd, checks the fields and then calls login(phone, pwd). The reply is
 * accepted only for a user whose userRole is BUYER_SELLER. loginSuccess then saves the session
 * values with SpUtils, opens ShopMainActivity and finishes this screen.
 */
package net.elvafen.chuwei.ui3;

import android.content.Intent;
import android.os.Bundle;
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
import cn.appoa.aframework.utils.JsonUtils;
import cn.appoa.aframework.utils.SpUtils;

import com.android.volley.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.WebViewActivity;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.ShopUserInfo;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.ui.RegisterActivity;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 商家登录
 */

public class ShopLoginActivity extends BaseActivity {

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
     * Read from the intent and passed on to registration as usertype; CategoryListActivity sends
     * "2".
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
                .setBackImage(R.drawable.back_white)
                .setBackListener(new BaseTitlebar.OnClickBackListener() {
                    @Override
                    public void onClickBack(View v) {
                        finish();
                    }
                })
                .setTitle("登录")
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.ui2_login);
    }

    @Override
    public void initView() {
        // Swaps in merchant background and image and hides the find-password link, because the
        // layout is shared.
        ll_login_root.setBackgroundResource(R.drawable.bg_shop_login);
        iv_login_bg.setImageResource(R.drawable.login_store);
        tv_login_find_pwd.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // Auto-login reuses the stored phone and chat password instead of the text fields.
        if (API.isLogin()) {
            login(API.getUserPhone(), API.getUserChatPwd());
        }

    }

    @OnClick({R.id.tv_login_ok, R.id.tv_login_register, R.id.tv_register_agreement, R.id.tv_private_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login_ok:
                // phone and pwd are captured before checking, and login() then sends exactly these
                // captured values.
                phone = AtyUtils.getText(et_login_phone);
                pwd = AtyUtils.getText(et_login_pwd);
                login();
                break;
            case R.id.tv_login_register:
                // Starts registration with request code 1, type 1 and the role received by this
                // screen.
                startActivityForResult(new Intent(mActivity, RegisterActivity.class).putExtra("type", 1).putExtra("usertype", role), 1);
                break;
            case R.id.tv_register_agreement:
                //注册协议
                startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 1));
                break;
            case R.id.tv_private_agreement:
                //隐私协议
                startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 2));
                break;

        }
    }

    /**
     * These hold the values last copied from the text fields; only the login button branch sets
     * them.
     */
    private String phone;
    private String pwd;

    private void login() {
        // Checks run in order: empty phone, phone format, empty password. The first failure shows
        // a toast and stops the login.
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
        login(phone, pwd);
    }

    public void login(final String phone, final String pwd) {
        // The loading dialog is dismissed at the end of onResponse; on a network error the reply
        // path does not run and failures go to VolleyErrorListener.
        showLoading("正在登录...");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("pwd", pwd);
        ZmStringRequest zsr = new ZmStringRequest("https://service.example/app_xlaz/login.htm", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // the response carries the session token, so only the event is logged
                AtyUtils.i("TAG", "商家登录");
                if (JsonUtils.filterJson(response)) {
                    List<ShopUserInfo> users = API.parseJson(response, ShopUserInfo.class);
                    // Only the first parsed user is checked.
                    ShopUserInfo user = users.get(0);
                    if (user != null) {
                        // Any other role shows a failure toast and leaves the user on this screen
                        // without saving anything.
                        if (user.userRole.equals("BUYER_SELLER")) {
                            loginSuccess(user, phone, pwd);
                        } else {
                            AtyUtils.showShort(mActivity, "非商户账号，登录失败！", false);
                        }

                    }
                } else {
                    JsonUtils.showMsg(mActivity, response);
                }
                // Runs after every branch of the reply, so the dialog closes whether the login was
                // accepted or rejected.
                dismissLoading();
            }
        }, new VolleyErrorListener(this, "登录", "登录失败，请稍后再试！"));
        ZmVolley.request(zsr);

    }

    public void loginSuccess(ShopUserInfo user, String phone, String pwd) {
        AtyUtils.showShort(mActivity, "登录成功", false);
        // user_id is turned into a string by appending "". The phone and password go under
        // user_phone and user_chat_pwd, and USER_ROLE "2" marks a merchant session.
        SpUtils.putData(mActivity, "user_id", user.user_id + "");
        SpUtils.putData(mActivity, "user_shop_id", user.store_id);
        SpUtils.putData(mActivity, "BIZ_USERID", user.bizUserId);
        SpUtils.putData(mActivity, "user_phone", phone);
        SpUtils.putData(mActivity, "user_chat_pwd", pwd);
        SpUtils.putData(mActivity, "user_truename", user.truename);
        SpUtils.putData(mActivity, "USER_ENCRYPT", user.encrypt);
        SpUtils.putData(mActivity, "is_login", true);
        SpUtils.putData(mActivity, "USER_ROLE", "2");
        // Finishing after the start removes the login screen, so pressing back from
        // ShopMainActivity does not return here.
        startActivity(new Intent(mActivity, ShopMainActivity.class));
        finish();
    }

}
