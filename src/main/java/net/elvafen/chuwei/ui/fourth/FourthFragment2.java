/*
 * Shows the user's avatar and mobile number and sends taps on the profile menu to the settings,
 * profile, feedback, real-name and article screens. initData first resets the header to the guest
 * state, then asks the presenter for the user. The presenter hands the result back through
 * setUserInfo, which caches it in user and redraws the header. A login-only tap made while logged
 * out is stored in lastClickView, and toLoginSuccess replays it after login. An OK result from
 * settings, profile or real-name reloads the user.
 */
package net.elvafen.chuwei.ui.fourth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseFragment;
import net.elvafen.chuwei.bean.UserInfo;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.net.APIUtils;
import net.elvafen.chuwei.presenter.UserInfoPresenter;
import net.elvafen.chuwei.ui.fourth.activity.LeaveMessageActivity;
import net.elvafen.chuwei.ui.fourth.activity.NewsListActivity;
import net.elvafen.chuwei.ui.fourth.activity.SettingActivity;
import net.elvafen.chuwei.ui.fourth.activity.ShimingActivity;
import net.elvafen.chuwei.ui.fourth.activity.ShimingRestultActivity;
import net.elvafen.chuwei.ui.fourth.activity.UserInfoActivity;
import net.elvafen.chuwei.view.UserInfoView;

public class FourthFragment2 extends BaseFragment<UserInfoPresenter> implements UserInfoView{
	/**
	 * Request code for UserInfoActivity; onActivityResult reloads the user when that screen
	 * returns OK with data.
	 */
	public static final int REQUESTCODE_USERINFO1 = 20;
	

	@Bind(R.id.iv_user_avatar)
	ImageView iv_user_avatar;
	@Bind(R.id.tv_user_mobile)
	TextView tv_user_mobile;
	@Bind(R.id.iv_user_set)
	ImageView iv_user_set;

	@Bind(R.id.fragment_wo_op_shiming)
	TextView fragment_wo_op_shiming;

	@Bind(R.id.fragment_wo_op_info)
	TextView fragment_wo_op_info;


	@Bind(R.id.fragment_wo_op_help)
	TextView fragment_wo_op_help;
	@Bind(R.id.fragment_wo_op_about)
	TextView fragment_wo_op_about;
	@Bind(R.id.fragment_wo_op_advise)
	TextView fragment_wo_op_advise;
	
	/**
	 * Stays null until the presenter delivers a user, and initData sets it back to null on each
	 * reload.
	 */
	private UserInfo user;

	private boolean isShow;

	/**
	 * Holds the view whose tap was interrupted by the login prompt, so it can be replayed; it is
	 * cleared after any tap handled while logged in.
	 */
	private View lastClickView;


	@Override
	public View initFragment(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_fifth2, null);
	}

	@Override
	public void initView(View view) {
		// isShow is only refreshed when already logged in; otherwise it keeps its current value.
		if (API.isLogin()) {
			isShow = APIUtils.isShowRiches();
		}
	}

	@OnClick({ R.id.iv_user_avatar, R.id.tv_user_mobile, R.id.iv_user_set,
			R.id.fragment_wo_op_shiming, R.id.fragment_wo_op_info,
			R.id.fragment_wo_op_advise })
	public void OnClick(View v) {
		if (isLogin()) {
			switch (v.getId()) {
				case R.id.iv_user_set: // 设置页
					startActivityForResult(new Intent(mActivity, SettingActivity.class), 1);
					break;
				case R.id.fragment_wo_op_info: // 完善信息
					startActivityForResult(new Intent(mActivity, UserInfoActivity.class), REQUESTCODE_USERINFO1);
					break;
				case R.id.fragment_wo_op_advise: // 意见反馈
					startActivity(new Intent(mActivity, LeaveMessageActivity.class));
					break;
				case R.id.fragment_wo_op_shiming: // 实名认证
					if (user == null) { // 用户信息尚未加载
						break;
					}
					// A shiming value of "1" opens the result screen, "0" or "2" opens the
					// verification form with isSm 0, and any other value does nothing.
					if (user.shiming.equals("1")) {
						startActivity(new Intent(mActivity, ShimingRestultActivity.class));
					} else if (user.shiming.equals("0") || user.shiming.equals("2")) {
						startActivityForResult(new Intent(mActivity, ShimingActivity.class).putExtra("isSm", 0), ShimingActivity.REQUEST_CODE_REALNAME);
					}
					break;
				default:
					break;
			}
			// Clearing the field here stops a later login from replaying a tap that has already
			// been handled.
			lastClickView = null;
		} else {
			// The tap is remembered rather than dropped, so the user lands where they meant to go
			// once login succeeds.
			lastClickView = v;
			toLoginActivity();
		}
	}

	@OnClick({R.id.fragment_wo_op_help, R.id.fragment_wo_op_about})
	public void guestClick(View view) {

		switch (view.getId()) {
			case R.id.fragment_wo_op_help://   帮助中心
				startActivity(new Intent(mActivity, NewsListActivity.class).putExtra("type",1));
				break;
			case R.id.fragment_wo_op_about: //     关于我们
				startActivity(new Intent(mActivity, NewsListActivity.class).putExtra("type",2));
				break;
		}
	}

	@Override
	public void toLoginSuccess(Intent data) {
		// Replays the remembered tap through OnClick, which clears lastClickView once it runs as
		// logged in.
		if (lastClickView != null) {
			OnClick(lastClickView);
		}
		initData();
	}

	@Override
	public void notifyData() {
		initData();
	}
	
	@Override
	public void initData() {
		// Resets the header to the default avatar and "未登录" before the fetch, so no stale user
		// shows while loading.
		setUserInfo(null);
		mPresenter.getMyInfo();

	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1, 20 and the real-name code share one branch by falling through, and a
		// reload only happens when a result intent is present.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1: // 设置页面返回
				case REQUESTCODE_USERINFO1: // 用户信息返回
				case ShimingActivity.REQUEST_CODE_REALNAME: //实名认证
					if (data != null) {
						initData();
					}
					break;
			}
		}
	}

	@Override
	public void setUserInfo(UserInfo userInfo) {
		this.user = userInfo;

		if (user != null) {
			// A null or empty headimg shows the bundled logo; otherwise the image is loaded from
			// the base URL plus headimg, with the same logo as placeholder.
			if (user.headimg==null ||TextUtils.isEmpty(user.headimg)) {
				iv_user_avatar.setImageResource(R.drawable.logo_b);
			}
			if (user.headimg!=null&&  !TextUtils.isEmpty(user.headimg) ) {
				MyApplication.imageLoader.loadImage("https://images.example/files" + user.headimg, iv_user_avatar, R.drawable.logo_b);
			}
			tv_user_mobile.setText(user.mobile);

		} else {
			iv_user_avatar.setImageResource(R.drawable.logo_b);
			tv_user_mobile.setText("未登录");
		}


	}

	@Override
	public void updateShimingStatus(String status,
									String truename) {
	}

	@Override
	public void setUserPlusSuccess() {
	}

	@Override
	public void onAttachView() {
		// Registers this fragment with the presenter so getMyInfo can report back through
		// setUserInfo.
		mPresenter.onAttach(this);
	}

	@Override
	public UserInfoPresenter initPresenter() {
		return new UserInfoPresenter();
	}

}
