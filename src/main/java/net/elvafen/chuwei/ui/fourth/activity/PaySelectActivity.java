/*
 * Shows a payment-method screen with three option rows. All three send their taps to onClick
 * through the view binder. The BaseActivity hooks build the title bar and the layout, and initView
 * and initData do no work.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;

public class PaySelectActivity extends BaseActivity {

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("支付方式")
				.setLineHeight(0)
				.setBackImage(R.drawable.back_white)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_pay_select);
	}

	@Override
	public void initView() {

	}

	@OnClick({R.id.ll_select_ali, R.id.ll_select_wechat, R.id.ll_select_union})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ll_select_ali:
				break;
			case R.id.ll_select_wechat:
				break;
			case R.id.ll_select_union:
				break;
		}
		// Reached whichever of the three rows was tapped, since no case returns early.
		AtyUtils.showShort(mActivity,"等待开发中",false);
	}

	@Override
	public void initData() {

	}
}
