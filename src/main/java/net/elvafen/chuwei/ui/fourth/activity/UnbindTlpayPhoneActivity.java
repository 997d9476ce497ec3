/*
 * Lets the user unbind the payment phone number by requesting a verification code and then
 * confirming it. A tv_code click checks the entered number, stores it in phone, starts the
 * countdown on tv_code and asks UpdatePhonePresenter for a code. A tv_update_phone click checks
 * both inputs and asks the presenter to unbind. On unbindTlPhoneSuccess the activity returns the
 * number under "oldphone" with RESULT_OK and closes. It shares activity_tlbind_phone with the bind
 * screen and changes the input hint and button label in initView.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.presenter.UpdatePhonePresenter;
import net.elvafen.chuwei.view.UpdatePhoneView;

/**
 * 解绑手机号
 */

public class UnbindTlpayPhoneActivity extends BaseActivity<UpdatePhonePresenter> implements UpdatePhoneView {

    @Bind(R.id.et_phone)
    EditText et_phone;
    @Bind(R.id.tv_code)
    TextView tv_code;
    @Bind(R.id.et_code)
    EditText et_code;
    @Bind(R.id.tv_update_phone)
    TextView tv_update_phone;

    /**
     * Last code passed to setTlVerifyCode; empty until that callback runs.
     */
    private String mCode = "";
    /**
     * Starts as the "phone" intent extra and is replaced by the entered number each time a code is
     * requested; unBindPhone sends this value.
     */
    private String phone;

    @Override
    public void initIntent(Intent intent) {
        phone = intent.getStringExtra("phone");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        et_phone.setHint("输入旧手机号");
        tv_update_phone.setText("解绑");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("解绑支付手机")
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_tlbind_phone);
    }

    @Override
    public UpdatePhonePresenter initPresenter() {
        return new UpdatePhonePresenter();
    }

    @Override
    public void onAttachView() {
        this.mPresenter.onAttach(this);
    }

    @OnClick({R.id.tv_code, R.id.tv_update_phone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                if (AtyUtils.isTextEmpty(et_phone)) {
                    AtyUtils.showShort(mActivity, "请输入手机号", false);
                    return;
                }
                if (!AtyUtils.isMobile(AtyUtils.getText(et_phone))) {
                    AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
                    return;
                }
                // The countdown starts before the request and whatever its outcome; the last
                // argument "6" is passed to the presenter as is.
                phone = AtyUtils.getText(et_phone);
                countDown(tv_code);
                mPresenter.getTlVerifyCode(mActivity, "https://api.example/xlaz/tonglian/yzm", phone, "6");
                break;
            case R.id.tv_update_phone:
                unBindPhone();
                break;
        }
    }

    @Override
    public void setVerifyCode(String verifyCode) {

    }

    @Override
    public void setTlVerifyCode(String verifyCode) {
        this.mCode = verifyCode;
    }

    @Override
    public void updatePhoneSuccess(String phone) {

    }

    @Override
    public void updateTlPhoneSuccess(String phone) {

    }

    //解绑手机号
    private void unBindPhone() {
        if (AtyUtils.isTextEmpty(et_phone)) {
            AtyUtils.showShort(mActivity, "请输入旧手机号", false);
            return;
        }
        if (!AtyUtils.isMobile(AtyUtils.getText(et_phone))) {
            AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
            return;
        }
        if (AtyUtils.isTextEmpty(et_code)) {
            AtyUtils.showShort(mActivity, "请输入验证码", false);
            return;
        }
        // Sends the phone field, not the current et_phone text. If the number is edited after a
        // code was requested, the checked text and the number sent differ; with no code requested,
        // the intent extra is sent.
        mPresenter.unbindTlPhone(mActivity, phone, AtyUtils.getText(et_code));
    }

    @Override
    public void unbindTlPhoneSuccess(String phone) {
        Intent intent = new Intent();
        // The number comes from the presenter's callback and is returned under "oldphone".
        intent.putExtra("oldphone", phone);
        this.setResult(RESULT_OK, intent);
        finish();
    }

}
