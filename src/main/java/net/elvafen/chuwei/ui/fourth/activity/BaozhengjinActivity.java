/*
 * Shows the deposit screen, which the company sign-up screen opens after a successful application
 * when the user is not yet certified. The only logic is the submit button: it requires the
 * agreement checkbox and then opens the payment-method screen. The base activity calls the title
 * bar and content hooks to build the page; the view fields are filled by the matching view binder.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;

/*
 * 缴纳保证金
 * */
public class BaozhengjinActivity extends BaseActivity {
    @Bind(R.id.mWebView)
    WebView mWebView;
    @Bind(R.id.act_bzj_money_tv)
    TextView act_bzj_money_tv;
    @Bind(R.id.act_bzj_cb)
    CheckBox act_bzj_cb;
    @Bind(R.id.act_bzj_btn)
    TextView act_bzj_btn;

    @Override
    public BaseTitlebar initTitlebar() {
        // A zero line height removes the divider under the title bar, and the white back arrow
        // suits its styling.
        return new DefaultTitlebar.Builder(this).setTitle("缴纳保证金").setLineHeight(0f).setBackImage(R.drawable.back_white).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_baozhengjin);
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @OnClick(R.id.act_bzj_btn)
    public void onClick(View v) {
        // The agreement checkbox gates payment; while it is unchecked the tap only shows a short
        // prompt and the screen stays as it is.
        if (!act_bzj_cb.isChecked()) {
            AtyUtils.showShort(mActivity, "请同意遵守协议", false);
        } else {
            // Opens the payment selection without asking for a result, so this screen stays
            // underneath it.
            startActivity(new Intent(mActivity, PaySelectActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class, so any result that comes back here is handled there
        // alone.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
