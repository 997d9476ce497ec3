/*
 * Shows the first step of the profile form and moves on from it. The protocol text opens
 * WebViewActivity with type 1. The submit button starts NewUserIdeaActivity2 for a result under
 * request code 88. onActivityResult only forwards to the superclass, so no value from the second
 * step is handled in this class.
 */
package net.elvafen.chuwei.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.ui.WebViewActivity;

/**
 * @function 填写资料第一步
 */
public class NewUserIdeaActivity1 extends BaseActivity {

    @Bind(R.id.act_newidea_sp1)
    Spinner act_newidea_sp1;
    @Bind(R.id.act_newidea_sp3)
    Spinner act_newidea_sp3;
    @Bind(R.id.act_newidea_mobile_et)
    EditText act_newidea_mobile_et;
    @Bind(R.id.act_newidea_code_et)
    EditText act_newidea_code_et;
    @Bind(R.id.act_newidea_require_tv)
    EditText act_newidea_require_tv;
    @Bind(R.id.act_newidea_cb)
    CheckBox act_newidea_cb;
    @Bind(R.id.act_newidea_protocol_tv)
    TextView act_newidea_protocol_tv;
    @Bind(R.id.act_newidea_btn)
    TextView act_newidea_btn;


    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("填写资料")
                .setLineHeight(0).setBackImage(R.drawable.back_white)
                .create();
    }

    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public void bindButterKnife() {
        // ButterKnife.bind(this) finds the generated NewUserIdeaActivity1$$ViewBinder and runs its
        // bind with this activity as the target, filling the bound fields and click listeners.
        ButterKnife.bind(this);
    }

    @Override
    public void unBindButterKnife() {
        // ButterKnife.unbind(this) runs the binder's unbind, which nulls the view fields again.
        ButterKnife.unbind(this);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Binding depends on this layout, since every bound id is looked up in it as a required
        // view.
        setContent(R.layout.activity_newidea_1);

    }

    @Override
    public void initView() {

    }

    @OnClick({R.id.act_newidea_protocol_tv, R.id.act_newidea_btn})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.act_newidea_protocol_tv:
                // WebViewActivity receives type 1 as an int extra under "type".
                startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 1));
                break;
            case R.id.act_newidea_btn:
                // Request code 88 is the value passed to onActivityResult when the second step
                // returns.
                startActivityForResult(new Intent(mActivity, NewUserIdeaActivity2.class), 88);
                break;
        }

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
