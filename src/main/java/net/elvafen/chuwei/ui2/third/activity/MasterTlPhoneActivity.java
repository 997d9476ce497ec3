/*
 * Lets the user enter a new phone number, request a verification code for it and submit the number
 * with the code to bind it. Clicking the code button validates the number, stores it in phone,
 * starts the countdown on the button and asks the presenter for a code. Clicking submit checks the
 * fields again and passes phone and the typed code to the presenter. When the presenter calls
 * updateTlPhoneSuccess, the number it supplies goes back to the caller as the "newphone" extra
 * with RESULT_OK, and the screen closes.
 */
package net.elvafen.chuwei.ui2.third.activity;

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
 * 更新手机号
 */
public class MasterTlPhoneActivity extends BaseActivity<UpdatePhonePresenter> implements UpdatePhoneView {

    @Bind(R.id.et_phone)
    EditText et_phone;

    @Bind(R.id.tv_code)
    TextView tv_code;

    @Bind(R.id.et_code)
    EditText et_code;

    @Bind(R.id.tv_update_phone)
    TextView tv_update_phone;

    /**
     * mCode holds whatever value setTlVerifyCode receives; it starts empty.
     */
    private String mCode = "";
    private String phone;

    @Override
    public void initIntent(Intent intent) {
        // getStringExtra gives null when the extra is absent; this value is replaced once a code
        // is requested.
        phone = intent.getStringExtra("phone");
    }

    @Override
    public void initData() {

    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("手机绑定")
                .setLineHeight(0f)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_tlbind_phone);
    }

    @Override
    public void initView() {
        tv_update_phone.setText("绑定");
    }

    @Override
    public UpdatePhonePresenter initPresenter() {
        return new UpdatePhonePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @OnClick({R.id.tv_code, R.id.tv_update_phone})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                if (AtyUtils.isTextEmpty(et_phone)) {
                    AtyUtils.showShort(mActivity, "请输入手机号", false);
                    return;
                }
                if (!AtyUtils.isMobile(AtyUtils.getText(et_phone))) {
                    AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
                    return;
                }
                // The number is stored only after both checks pass, and updatePhone later submits
                // this stored value rather than reading the field again.
                phone = AtyUtils.getText(et_phone);
                // The countdown starts before the code request is issued.
                countDown(tv_code);
                mPresenter.getTlVerifyCode(mActivity, "https://api.example/app/tonglian/yzm", phone, "9");
                break;
            case R.id.tv_update_phone:
                updatePhone();
                break;
        }
    }

    /**
     * 获取验证码
     **/
    @Override
    public void setTlVerifyCode(String code) {
        mCode = code;
    }

    /**
     * 更新手机号
     */
    private void updatePhone() {
        if (AtyUtils.isTextEmpty(et_phone)) {
            AtyUtils.showShort(mActivity, "请输入手机号", false);
            return;
        }
        if (!AtyUtils.isMobile(AtyUtils.getText(et_phone))) {
            AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
            return;
        }
        if(AtyUtils.isTextEmpty(et_code)){
            AtyUtils.showShort(mActivity, "请输入验证码", false);
            return;
        }
        // The result comes back through updateTlPhoneSuccess, which closes the screen.
        mPresenter.updateTlPhone(mActivity, phone,AtyUtils.getText(et_code));
    }


    @Override
    public void updateTlPhoneSuccess(String phone) {
        Intent intent = new Intent();
        intent.putExtra("newphone", phone);
        // The caller reads the new number from the "newphone" extra when the result code is
        // RESULT_OK.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void unbindTlPhoneSuccess(String phone) {

    }

    @Override
    public void setVerifyCode(String code) {

    }
    @Override
    public void updatePhoneSuccess(String newPhone) {

    }

}
