/*
 * Security-center screen with a single entry that opens UpdatePwdActivity; it loads no data and
 * sets up nothing beyond its title bar and layout.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.ui.UpdatePwdActivity;

public class SafeActivity extends BaseActivity {


    @Bind(R.id.tv_update_pwd)
    TextView tv_update_pwd;

    @Override
    public void initData() {

    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("安全中心")
                .setLineHeight(0f)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_safe);
    }

    @Override
    public void initView() {

    }

    @OnClick(R.id.tv_update_pwd)
    public void onClick(View view) {
        // The clicked view is not inspected because tv_update_pwd is the only id bound to this
        // handler; adding a second id to @OnClick would open the same screen.
        startActivity(new Intent(mActivity, UpdatePwdActivity.class));
    }
}
