/*
 * A single screen handles both sign-up (type 1) and password reset (type 2). The mode comes from
 * the "type" intent extra, which defaults to 1. initIntent reads the extras, and then initTitlebar
 * and initData use type to pick the title, password hints, button text, and whether the logo and
 * agreement row are shown. Tapping the code button checks the phone and asks the presenter for a
 * code. The presenter answers through setVerifyCode, which fills code and bizUserId. register()
 * refuses to submit until bizUserId is set, so a code must be requested before the form can be
 * sent. Both success callbacks pass phone and password back to the caller with RESULT_OK and close
 * the screen.
 */
package net.elvafen.chuwei.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.listener.EditOnCheckedChangeListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.presenter.RegisterPresenter;
import net.elvafen.chuwei.view.RegisterView;

public class RegisterActivity extends BaseActivity<RegisterPresenter> implements RegisterView {
    /**
     * Any value other than 1 or 2 leaves the title unset and makes initData change nothing, so the
     * layout keeps its defaults.
     */
    private int type;// 1.注册 2.忘记密码
    /**
     * Sent unchanged to masterRegister in sign-up mode. It is null if the caller did not supply
     * the extra.
     */
    private String usertype;

    /**
     * 1.注册 2.忘记密码
     */
    @Override
    public void initIntent(Intent intent) {
        // When the extra is missing, the default of 1 makes the screen act as registration.
        type = intent.getIntExtra("type", 1);
        usertype = intent.getStringExtra("usertype");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        DefaultTitlebar.Builder builder = new DefaultTitlebar.Builder(this);
        builder.setLineHeight(0).setBackImage(R.drawable.back_white);
        if (type == 1) builder.setTitle("注册");
        else if (type == 2) builder.setTitle("忘记密码");
        return builder.create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_register);
    }

    @Override
    public void initView() {
        // Each checkbox is attached to the password field next to it. Both are bound fields, so
        // this relies on binding having already happened.
        cb_register_pwd1.setOnCheckedChangeListener(new EditOnCheckedChangeListener(et_register_pwd1));
        cb_register_pwd2.setOnCheckedChangeListener(new EditOnCheckedChangeListener(et_register_pwd2));
    }

    @Override
    public void initData() {
        // Type 1 shows the logo and the agreement row and hides line_logo. Type 2 does the reverse
        // and uses "new password" hints and a reset-password label instead.
        if (type == 1) {
            iv_register_logo.setVisibility(View.VISIBLE);
            line_logo.setVisibility(View.GONE);
            et_register_pwd1.setHint("设置密码");
            et_register_pwd2.setHint("确认密码");
            tv_register_ok.setText("注册");
            ll_register_agreement.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            iv_register_logo.setVisibility(View.GONE);
            line_logo.setVisibility(View.VISIBLE);
            et_register_pwd1.setHint("设置新密码");
            et_register_pwd2.setHint("确认新密码");
            tv_register_ok.setText("重置密码");
            ll_register_agreement.setVisibility(View.GONE);
        }
    }

    @Override
    public RegisterPresenter initPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void onAttachView() {
        // Registers this activity as the RegisterView, so the presenter's results come back
        // through setVerifyCode, registerSuccess and findPwdSuccess.
        mPresenter.onAttach(this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * This one method receives clicks from all four views that the binder wires, and it dispatches
     * on the view id.
     */
    @OnClick({R.id.tv_register_code, R.id.tv_register_ok, R.id.tv_register_agreement,R.id.tv_private_agreement})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_register_code:
                // 获取验证码
                if (AtyUtils.isTextEmpty(et_register_phone)) {
                    AtyUtils.showShort(mActivity, "请输入手机号", false);
                    return;
                }
                if (!AtyUtils.isMobile(AtyUtils.getText(et_register_phone))) {
                    AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
                    return;
                }
                // The phone number is saved only at this point. In reset mode, findPwd sends this
                // saved value, while masterRegister reads the field again when the form is
                // submitted.
                phone = AtyUtils.getText(et_register_phone);

                // The countdown on the code button starts before the request goes out, whatever
                // the request's outcome.
                countDown(tv_register_code);
                mPresenter.getVerifyCode("https://api.example/xlaz/tonglian/yzmtl", phone);
                break;
            case R.id.tv_register_ok:
                register();
                break;
            case R.id.tv_register_agreement:
                // Type 1 makes WebViewActivity in this package load the user agreement.
                intent = new Intent(mActivity, WebViewActivity.class).putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_private_agreement:
                // This target is net.elvafen.chuwei.WebViewActivity, a different class from the
                // WebViewActivity in this package, and it is given type 2.
                intent = new Intent(mActivity, net.elvafen.chuwei.WebViewActivity.class).putExtra("type", 2);
                startActivity(intent);
                break;
        }
    }

    @Bind(R.id.iv_register_logo)
    ImageView iv_register_logo;
    @Bind(R.id.line_logo)
    View line_logo;
    @Bind(R.id.et_register_phone)
    EditText et_register_phone;
    @Bind(R.id.et_register_code)
    EditText et_register_code;
    @Bind(R.id.tv_register_code)
    TextView tv_register_code;
    @Bind(R.id.et_register_pwd1)
    EditText et_register_pwd1;
    @Bind(R.id.cb_register_pwd1)
    CheckBox cb_register_pwd1;
    @Bind(R.id.et_register_pwd2)
    EditText et_register_pwd2;
    @Bind(R.id.cb_register_pwd2)
    CheckBox cb_register_pwd2;
    @Bind(R.id.tv_register_ok)
    TextView tv_register_ok;
    @Bind(R.id.ll_register_agreement)
    LinearLayout ll_register_agreement;
    @Bind(R.id.tv_register_agreement)
    TextView tv_register_agreement;

    private String userId = "0";
    private String phone;
    private String pwd;
    private String bizUserId;

    /**
     * The checks run in order, and the first one that fails shows its message and stops. For
     * example, with a valid phone but an empty code field, only "please enter the verification
     * code" is shown, and the password fields are not looked at.
     */
    private void register() {
        if (AtyUtils.isTextEmpty(et_register_phone)) {
            AtyUtils.showShort(mActivity, "请输入手机号", false);
            return;
        }
        if (!AtyUtils.isMobile(AtyUtils.getText(et_register_phone))) {
            AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
            return;
        }
        if (AtyUtils.isTextEmpty(et_register_code)) {
            AtyUtils.showShort(mActivity, "请输入验证码", false);
            return;
        }
        if (AtyUtils.isTextEmpty(et_register_pwd1)) {
            AtyUtils.showShort(mActivity, "请输入密码", false);
            return;
        }
        if (AtyUtils.isTextEmpty(et_register_pwd2)) {
            AtyUtils.showShort(mActivity, "请再次输入密码", false);
            return;
        }
        // Compares the text of the two password fields. A mismatch stops the submit before pwd is
        // stored.
        if (!AtyUtils.isSameText(et_register_pwd1, et_register_pwd2)) {
            AtyUtils.showShort(mActivity, "两次输入的密码不一致", false);
            return;
        }
        pwd = AtyUtils.getText(et_register_pwd1);

        // bizUserId is set only by setVerifyCode, so neither mode can submit until a code request
        // has been answered.
        if(TextUtils.isEmpty(bizUserId)){
            AtyUtils.showShort(mActivity, "必须先获取短信验证码才能注册！", false);
            return;
        }

        if (type == 1) {

            // In sign-up mode the phone, password and code are read from the fields again at this
            // moment, and bizUserId is passed along with them.
            mPresenter.masterRegister(this, AtyUtils.getText(et_register_phone), AtyUtils.getText(et_register_pwd1), usertype, AtyUtils.getText(et_register_code),bizUserId);

        } else if (type == 2) {
            // In reset mode the request uses the phone saved when the code was requested, the
            // password just stored, the typed code, and the code value kept from setVerifyCode.
            mPresenter.findPwd(phone, pwd, AtyUtils.getText(et_register_code), code);
        }
    }


    /**
     * Filled only by setVerifyCode. It stays null until a code request succeeds.
     */
    private String code;

    @Override
    public void setVerifyCode(String code) {
        // The same value goes into both code and bizUserId. The latter is what register() checks
        // before submitting.
        this.code = code;//验证码，内部验证用
        this.bizUserId = code;

        AtyUtils.showShort(mActivity, "验证码已发送到指定手机", true);
    }

    /**
     * The value is ignored. Only setVerifyCode affects this screen.
     */
    @Override
    public void setTlVerifyCode(String verifyCode) { }

    @Override
    public void registerSuccess(String phone, String pwd, String userId) {
        // Only phone and pwd go back to the caller; the userId argument is not passed on.
        Intent data = new Intent();
        data.putExtra("phone", phone);
        data.putExtra("pwd", pwd);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void findPwdSuccess(String phone, String pwd) {
        Intent data = new Intent();
        data.putExtra("phone", phone);
        data.putExtra("pwd", pwd);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen passes phone and pwd back and closes only when request 111 returns RESULT_OK
        // with non-null data. Any other result leaves it open.
        if (requestCode == 111) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    phone = data.getStringExtra("phone");
                    pwd = data.getStringExtra("pwd");
                    Intent intent = new Intent();
                    intent.putExtra("phone", phone);
                    intent.putExtra("pwd", pwd);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

}
