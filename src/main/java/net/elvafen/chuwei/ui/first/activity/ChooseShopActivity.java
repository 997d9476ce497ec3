/*
 * Shows a screen titled 选择服务商 with a white back arrow, a title bar without a divider line, and the
 * activity_shop_choose layout. It only sets up the title bar and content.
 */
package net.elvafen.chuwei.ui.first.activity;

import android.os.Bundle;

import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;

public class ChooseShopActivity extends BaseActivity {
	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("选择服务商")
				.setLineHeight(0)
				.setBackImage(R.drawable.back_white)
				.create();

	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_shop_choose);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}
}
