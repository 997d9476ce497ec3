/*
 * Shows the user profile tab: avatar, name and mobile, shortcuts to the task, favourite and
 * statistic screens, and balance figures that can be hidden. Views and clicks are wired through
 * ButterKnife, and user data comes through UserInfoPresenter, whose result lands in setUserInfo.
 * Every click checks login first; when the user is logged out, the clicked view is kept and
 * toLoginSuccess replays it after login. Screens opened for result with request code 1, 20 or the
 * real-name code trigger a reload through initData when they return RESULT_OK with data.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.utils.SpUtils;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseFragment;
import net.elvafen.chuwei.bean.UserInfo;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.net.APIUtils;
import net.elvafen.chuwei.presenter.UserInfoPresenter;
import net.elvafen.chuwei.ui.fourth.activity.AddEvaluateActivity;
import net.elvafen.chuwei.ui.fourth.activity.MyFavouriteActivity;
import net.elvafen.chuwei.ui.fourth.activity.MyStatisticActivity;
import net.elvafen.chuwei.ui.fourth.activity.MyTaskListActivity;
import net.elvafen.chuwei.ui.fourth.activity.SettingActivity;
import net.elvafen.chuwei.ui.fourth.activity.ShimingActivity;
import net.elvafen.chuwei.ui.fourth.activity.ShimingRestultActivity;
import net.elvafen.chuwei.ui.fourth.activity.TaskDetailActivity;
import net.elvafen.chuwei.ui.fourth.activity.UserInfoActivity;
import net.elvafen.chuwei.view.UserInfoView;

public class FourthFragment extends BaseFragment<UserInfoPresenter> implements UserInfoView {
    @Bind(R.id.iv_user_avatar)
    ImageView iv_user_avatar;
    @Bind(R.id.tv_user_name)
    TextView tv_user_name;
    @Bind(R.id.tv_user_mobile)
    TextView tv_user_mobile;
    @Bind(R.id.iv_user_set)
    ImageView iv_user_set;
    @Bind(R.id.fragment_fourth_op_shiming)
    TextView fragment_fourth_op_shiming;
    @Bind(R.id.fragment_fourth_op_info)
    TextView fragment_fourth_op_info;
    @Bind(R.id.ll_my_task)
    LinearLayout ll_my_task;
    @Bind(R.id.ll_my_fav)
    LinearLayout ll_my_fav;
    @Bind(R.id.ll_my_statistic)
    LinearLayout ll_my_statistic;
    @Bind(R.id.my_riches_show_iv)
    ImageView my_riches_show_iv;
    @Bind(R.id.my_riches_tv)
    TextView my_riches_tv;
    @Bind(R.id.my_bzj_tv)
    TextView my_bzj_tv;
    @Bind(R.id.my_available_money_tv)
    TextView my_available_money_tv;

    /**
     * The view clicked while logged out, replayed after login; null when there is nothing to
     * replay.
     */
    private View lastClickView;
    /**
     * Request code for UserInfoActivity, checked again in onActivityResult.
     */
    public static final int REQUESTCODE_USERINFO1 = 20;
    /**
     * The last user passed to setUserInfo; OnClick reads its shiming value to pick the real-name
     * screen.
     */
    private UserInfo user;
    private boolean isShow;//是否显示我的数据，true显示，false隐藏

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fifth, null);
    }

    @Override
    public void initView(View view) {
        // Logged-out users keep isShow at its default of false.
        if (API.isLogin()) {
            //判断是否显示余额等的数据
            isShow = APIUtils.isShowRiches();
        }
    }

    @OnClick({R.id.ll_my_statistic, R.id.ll_my_task, R.id.ll_my_fav, R.id.iv_user_set, R.id.fragment_fourth_op_shiming, R.id.tv_user_name, R.id.fragment_fourth_op_info, R.id.tv_user_mobile, R.id.my_riches_show_iv,
            R.id.fragment_fourth_op_help, R.id.fragment_fourth_op_about, R.id.iv_user_avatar})
    public void OnClick(View view) {
        if (isLogin()) {
            switch (view.getId()) {

                case R.id.iv_user_set:
                    // Request code 1 is one of the codes that onActivityResult reloads on.
                    startActivityForResult(new Intent(mActivity, SettingActivity.class), 1);
                    break;
                case R.id.fragment_fourth_op_shiming:

                    // With no user loaded or an empty shiming value, nothing opens; only "0" leads
                    // to the request form, and any other value leads to the result screen.
                    if (user != null && !TextUtils.isEmpty(user.shiming)) {
                        if (user.shiming.equals("0")) {//未实名认证
                            startActivityForResult(new Intent(mActivity, ShimingActivity.class), ShimingActivity.REQUEST_CODE_REALNAME);
                        } else {//已经申请实名认证，包括已认证，认证中，认证失败
                            startActivity(new Intent(mActivity, ShimingRestultActivity.class));
                        }
                    }
                    break;
                case R.id.tv_user_name:
                case R.id.fragment_fourth_op_info:
                case R.id.tv_user_mobile:
                    startActivityForResult(new Intent(mActivity, UserInfoActivity.class), REQUESTCODE_USERINFO1);
                    break;
                case R.id.ll_my_task://我的任务
                    startActivity(new Intent(mActivity, MyTaskListActivity.class));
                    break;
                case R.id.ll_my_fav://存在谁那里
                    startActivity(new Intent(mActivity, MyFavouriteActivity.class));
                    break;
                case R.id.ll_my_statistic://我的统计
                    startActivity(new Intent(mActivity, MyStatisticActivity.class));
                    break;
                case R.id.my_riches_show_iv://余额显示的点击

                    displayMyrichesUI();
                    break;
                case R.id.fragment_fourth_op_help://帮助
                    startActivity(new Intent(mActivity, TaskDetailActivity.class));
                    break;
                case R.id.fragment_fourth_op_about://关于
                    startActivity(new Intent(mActivity, AddEvaluateActivity.class));
                    break;
            }
            // Cleared after a logged-in click so that a later login does not replay an old click.
            lastClickView = null;
        } else {
            lastClickView = view;
            toLoginActivity();
        }
    }

    private void displayMyrichesUI() {
        //更改显示或隐藏的标志
        SpUtils.putData(mActivity, "IS_SHOWR_ICHES", !isShow);
        isShow = !isShow;
        if (isShow) {
            my_riches_show_iv.setImageResource(R.drawable.login_pwd_show);
            //余额等数字
            my_riches_tv.setText("2985");
            my_bzj_tv.setText("1000");
            my_available_money_tv.setText("1985");
        } else {
            my_riches_show_iv.setImageResource(R.drawable.login_pwd_hide);
            // In the hidden state, all three figures are masked with asterisks.
            my_riches_tv.setText("****");
            my_bzj_tv.setText("****");
            my_available_money_tv.setText("****");
        }
    }

    @Override
    public void toLoginSuccess(Intent intent) {
        // Replays the click that sent the user to login, then reloads the profile.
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
        // Resets the views to the default avatar and the 未登录 text before asking the presenter for
        // the user's info.
        setUserInfo(null);
        mPresenter.getMyInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, an unrelated request code or a null Intent leaves the views as they
        // are.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1 || requestCode == REQUESTCODE_USERINFO1 || requestCode == ShimingActivity.REQUEST_CODE_REALNAME) {
                if (data != null) {
                    initData();
                }
            }
        }
    }

    @Override
    public void updateShimingStatus(String status, String truename) {
    }

    @Override
    public void setUserInfo(UserInfo user) {
        this.user = user;
        if (this.user != null) {
            // A null or empty headimg shows the default avatar; otherwise the path is appended to
            // a fixed base URL.
            if (this.user.headimg==null || TextUtils.isEmpty(this.user.headimg)) {
                iv_user_avatar.setImageResource(R.drawable.default_avatar_lighter);
            } else {
                MyApplication.imageLoader.loadImage("https://api.service.example/xlaz"+this.user.headimg, iv_user_avatar);
            }
            tv_user_mobile.setText(this.user.mobile);
            // The name falls back from truename to nickname and then to 未设置; only null is checked,
            // so an empty truename is shown as an empty name.
            if (this.user.truename == null) {
                if (this.user.nickname == null) {
                    tv_user_name.setText("未设置");
                } else {
                    tv_user_name.setText(this.user.nickname);
                }
            } else {
                tv_user_name.setText(this.user.truename);
            }
        } else {
            // A null user, as passed by initData, shows the logged-out state.
            iv_user_avatar.setImageResource(R.drawable.default_avatar_lighter);
            tv_user_name.setText("未登录");
            tv_user_mobile.setText("");
        }
    }

    @Override
    public void onAttachView() {
        // Attaches this view to the presenter so that its callbacks reach this fragment.
        mPresenter.onAttach(this);
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void setUserPlusSuccess() {
    }
}
