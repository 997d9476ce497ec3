/*
 * Shows an about screen with the app version and two links that open WebViewActivity. The base
 * activity's hooks supply the title bar, the layout and the ButterKnife binding. initData writes
 * into tv_banben_code, so it needs the views to be bound first. The two links differ only in the
 * type extra they pass: 1 for the registration agreement and 2 for the privacy policy.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.WebViewActivity;
import net.elvafen.chuwei.base.BaseActivity;

public class AboutUsActivity extends BaseActivity{

    @Bind(R.id.tv_banben_code)
    TextView tv_banben_code;

    @Bind(R.id.tv_register_agreement)
    TextView tv_register_agreement;
    @Bind(R.id.tv_private_agreement)
    TextView tv_private_agreement;

    @Override
    public BaseTitlebar initTitlebar() {

        // The title bar has no divider line (height 0) and uses the white back arrow.
        return new DefaultTitlebar.Builder(this).setTitle("关于我们")
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }
    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_about_us);
    }

    @Override
    public void initView() {

    }

    @Override
    public void bindButterKnife() {
        // Binding runs through the generated AboutUsActivity$$ViewBinder, which fills the three
        // fields and attaches the click listeners.
        ButterKnife.bind(this);
    }

    @Override
    public void unBindButterKnife() {
        ButterKnife.unbind(this);
    }

    @Override
    public void initData() {
        // The label shows the version name that AtyUtils reads for this activity.
        String versionName = AtyUtils.getVersionName(mActivity);
        tv_banben_code.setText(versionName);
    }

    @OnClick({R.id.tv_private_agreement,R.id.tv_register_agreement})
    public void onClick(View v){

        // Any view id other than the two links falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.tv_register_agreement: // 用户注册协议

                startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type",1));
                break;
            case R.id.tv_private_agreement: // 隐私权政策

                startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type",2));
                break;
        }
    }


}
