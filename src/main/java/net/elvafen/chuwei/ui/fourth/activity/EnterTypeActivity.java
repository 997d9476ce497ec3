/*
 * Lets the user choose between two entry types, shown as two selectable cards, and then opens the
 * matching info screen. initData asks the UserInfoPresenter for the current user's data, and
 * setUserInfo keeps whatever user it is handed. Tapping a card calls onClick, which repaints both
 * cards gray, outlines the chosen one in blue and records selectType. Tapping the button runs
 * nowEnter. It only moves on once a user is stored, that user's shiming value is "1" and a card
 * has been chosen.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.UserInfo;
import net.elvafen.chuwei.presenter.UserInfoPresenter;
import net.elvafen.chuwei.view.UserInfoView;

public class EnterTypeActivity extends BaseActivity<UserInfoPresenter> implements UserInfoView {

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("入驻类型")
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Bind(R.id.act_enter_type_1)
    LinearLayout     act_enter_type_1;

    @Bind(R.id.act_enter_type_2)
    LinearLayout     act_enter_type_2;

    @Bind(R.id.act_enter_type_btn)
    TextView         act_enter_type_btn;

    @Override
    public void bindButterKnife() {
        ButterKnife.bind(this);
    }

    @Override
    public void unBindButterKnife() {
        ButterKnife.unbind(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_enter_type);
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getMyInfo();
    }

    @Override
    public void setUserInfo(UserInfo user) {
        // nowEnter checks this stored user; until this method has been called, the button only
        // shows the not-verified message.
        this.user = user;
    }

    @Override
    public void setUserPlusSuccess() {

    }

    @Override
    public void updateShimingStatus(String status, String truename) {
    }

    @OnClick({ R.id.act_enter_type_1, R.id.act_enter_type_2, R.id.act_enter_type_btn })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_enter_type_1:
                setViewBg();
                act_enter_type_1.setBackgroundResource(R.drawable.shape_border_blue_2dp);
                // In nowEnter, selectType 1 leads to PersonalInfoActivity and 2 leads to
                // CompanyInfoActivity.
                selectType = 1;
                break;
            case R.id.act_enter_type_2:
                setViewBg();
                act_enter_type_2.setBackgroundResource(R.drawable.shape_border_blue_2dp);
                selectType = 2;
                break;
            case R.id.act_enter_type_btn:

                nowEnter();
                break;

        }
    }

    /**
     * -1 means no card has been chosen yet; nowEnter then asks the user to pick a type.
     */
    private int          selectType = -1;
    private UserInfo     user;

    private void nowEnter() {
        if (user != null) {
            String shiming = user.shiming;
            AtyUtils.i("TAG", "实名状态=" + shiming);
            // Example: with shiming "1" and card 2 tapped, this opens CompanyInfoActivity with the
            // user's renzheng value as the "renzheng" extra and then finishes this screen. Any
            // other shiming value shows the same message as a missing user.
            if (shiming.equals("1")) {
                if (selectType == 1 || selectType == 2) {
                    if (selectType == 1) {
                        AtyUtils.showShort(mActivity, "已选择个人", true);
                        startActivity(new Intent(mActivity, PersonalInfoActivity.class).putExtra("renzheng", user.renzheng));
                    } else {
                        AtyUtils.showShort(mActivity, "已选择企业", true);

                        startActivity(new Intent(mActivity, CompanyInfoActivity.class).putExtra("renzheng", user.renzheng));
                    }
                    // Finishing here keeps this screen off the back stack once a type has been
                    // chosen and the next screen opened.
                    finish();
                } else {
                    AtyUtils.showShort(mActivity, "请选择入驻类型", true);
                }

            } else {
                AtyUtils.showShort(mActivity, "未实名，请先实名", true);


            }
        } else {
            AtyUtils.showShort(mActivity, "未实名，请先实名", true);

        }

    }

    /**
     * Resetting both cards first means only the latest choice keeps the blue outline.
     */
    private void setViewBg() {
        act_enter_type_1.setBackgroundResource(R.drawable.shape_border_gray_2dp);
        act_enter_type_2.setBackgroundResource(R.drawable.shape_border_gray_2dp);
    }
}
