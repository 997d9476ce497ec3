/*
 * Screen for filling in a task: the user enters a mobile number, requests a code, types the code,
 * ticks an agreement box and submits. Clicks on the get-code text, the protocol text and the
 * submit button all land in onClick, which switches on the view id. The get-code branch validates
 * the number and records it in phone. The submit branch requires phone to be set and a code to be
 * typed, then checks the box and opens ChooseShopActivity.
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
import cn.appoa.aframework.utils.AtyUtils;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.ui.WebViewActivity;

public class NewUserIdeaActivity2 extends BaseActivity{
	@Bind(R.id.act_newidea_sp1) Spinner act_newidea_sp1;
	@Bind(R.id.act_newidea_sp2) Spinner act_newidea_sp2;
	@Bind(R.id.act_newidea_sp3) Spinner act_newidea_sp3;

	@Bind(R.id.act_newidea_mobile_et) EditText act_newidea_mobile_et;
	@Bind(R.id.act_newidea_code_et) EditText act_newidea_code_et;
	@Bind(R.id.act_newidea_getcode_tv) TextView act_newidea_getcode_tv;

	@Bind(R.id.act_newidea_require_tv) EditText act_newidea_require_tv;
	@Bind(R.id.act_newidea_cb) CheckBox act_newidea_cb;
	@Bind(R.id.act_newidea_protocol_tv) TextView act_newidea_protocol_tv;
	@Bind(R.id.act_newidea_btn) TextView act_newidea_btn;
	/**
	 * Null until a code is requested for a number that passes isMobile. It is not cleared
	 * afterwards.
	 */
	private String phone;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("填写任务").setLineHeight(0).setBackImage(R.drawable.back_white).create();
	}

	@Override
	public void bindButterKnife() {
		// Every bound view is required, so this must run only after setContent has put the layout
		// in place.
		ButterKnife.bind(this);
	}

	@Override
	public void unBindButterKnife() {
		ButterKnife.unbind(this);
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_new_user_idea);
	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@OnClick({ R.id.act_newidea_btn, R.id.act_newidea_getcode_tv, R.id.act_newidea_protocol_tv })
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.act_newidea_btn:
				// phone is set only when a code was asked for a valid number (below)
				if (phone == null || AtyUtils.isTextEmpty(act_newidea_code_et)) {
					AtyUtils.showShort(mActivity, "请输入验证码", false);
					return;
				}
				// The agreement box is tested only after the code check passes, so an empty code
				// always shows the code message first.
				if (!act_newidea_cb.isChecked()) {
					AtyUtils.showShort(mActivity, "请同意遵守协议", false);
					return;
				}
				startActivity(new Intent(mActivity,ChooseShopActivity.class));
				break;
			case R.id.act_newidea_getcode_tv:
				if (AtyUtils.isTextEmpty(act_newidea_mobile_et)) {
					AtyUtils.showShort(mActivity, "请输入手机号", false);
					return;
				} else if (!AtyUtils.isMobile(AtyUtils.getText(act_newidea_mobile_et))) {
					AtyUtils.showShort(mActivity, "请输入正确的手机号", false);
					return;
				}
				// Reached only after both checks pass. An empty field and a malformed number each
				// show their own message and return without touching phone.
				phone = AtyUtils.getText(act_newidea_mobile_et);
				countDown(act_newidea_getcode_tv);
				break;
			case R.id.act_newidea_protocol_tv:
				// Opens WebViewActivity with the integer extra type set to 1. This branch needs no
				// input checks.
				startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 1));
				break;
		}
	}
}
