/*
 * Lets the user complete their profile: nickname, intro, area and street address. The presenter's
 * getMyInfo reply fills the form through setUserInfo, and the area dialog overwrites the province,
 * city and district names through onGetAddressArea. The save button checks the nickname and passes
 * all values to the presenter's editUserInfo. When the presenter reports success through
 * setUserPlusSuccess, the screen returns RESULT_OK and closes.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.UserInfo;
import net.elvafen.chuwei.dialog.AreaWheelDialog3;
import net.elvafen.chuwei.presenter.UserInfoPresenter;
import net.elvafen.chuwei.view.UserInfoView;

public class UserinfoPlusActivity extends BaseActivity<UserInfoPresenter>
        implements UserInfoView, AreaWheelDialog3.OnGetAddressAreaListener {
    @Bind(R.id.act_userplus_name_et)
    TextView act_userplus_name_et;
    @Bind(R.id.act_userplus_jianjie_et)
    TextView act_userplus_jianjie_et;
    @Bind(R.id.tv_address_info)
    TextView tv_address_info;
    @Bind(R.id.act_userplus_address2_et)
    EditText act_userplus_address2_et;
    @Bind(R.id.act_userplus_s0)
    TextView act_userplus_s0;
    @Bind(R.id.act_userplus_btn)
    TextView act_userplus_btn;
    private UserInfo user;

    private AreaWheelDialog3 dialogArea;

    /**
     * Area names are kept separately from the displayed label so they can be sent as three values.
     * They stay empty until loaded or chosen.
     */
    private String sheng = "";
    private String shi = "";
    private String xian = "";


    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("完善资料").setLineHeight(0).setBackImage(R.drawable.back_white).create();
    }

    @Override
    public void initIntent(Intent intent) {
        // Null when the starter passes no "user" extra, as UserInfoActivity does; setUserInfo
        // replaces it once the profile loads.
        user = (UserInfo) intent.getSerializableExtra("user");
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_user_plus);
    }

    @Override
    public void initView() {
        act_userplus_s0.setVisibility(View.GONE);
        // The area dialog is created once and reports picks back to this activity.
        dialogArea = new AreaWheelDialog3(mActivity);
        dialogArea.setOnAddressAreaListener(this);
    }

    @Override
    public void initData() {
        mPresenter.getMyInfo();
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }


    @OnClick({R.id.act_userplus_btn, R.id.tv_address_info})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_userplus_btn:
                //保存资料
                editUser();
                break;
            case R.id.tv_address_info:
                dialogArea.showDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void setUserInfo(UserInfo userInfo) {
        this.user = userInfo;

        // A null reply leaves the form unchanged. Missing values become empty strings, and the
        // label joins the names with no separator: sheng "A", shi "B", qu "C" shows "ABC".
        if (user != null) {
            act_userplus_name_et.setText(TextUtils.isEmpty(user.nickname) ? "" : user.nickname);
            act_userplus_jianjie_et.setText(TextUtils.isEmpty(user.jianjie) ? "" : user.jianjie);
            sheng = TextUtils.isEmpty(user.sheng) ? "" : user.sheng;
            shi = TextUtils.isEmpty(user.shi) ? "" : user.shi;
            xian = TextUtils.isEmpty(user.qu) ? "" : user.qu;
            tv_address_info.setText(sheng + shi + xian);
            act_userplus_address2_et.setText(TextUtils.isEmpty(user.address) ? "" : user.address);
        }
    }

    @Override
    public void updateShimingStatus(String status, String truename) {

    }

    /**
     * Only the names are kept; the ids are dropped, so the save sends names.
     */
    @Override
    public void onGetAddressArea(String provinceId, String cityId, String districtId, String provinceName, String cityName, String districtName) {
        sheng = provinceName;
        shi = cityName;
        xian = districtName;
        tv_address_info.setText(sheng + shi + xian);
    }

    /**
     * 修改个人信息
     */
    private void editUser() {
        // Nickname is the only required field; the intro, area and address may be empty.
        if (AtyUtils.isTextEmpty(act_userplus_name_et)) {
            AtyUtils.showShort(mActivity, "请输入昵称", false);
            return;
        }

        mPresenter.editUserInfo(mActivity, AtyUtils.getText(act_userplus_name_et),
                AtyUtils.getText(act_userplus_jianjie_et),
                sheng, shi, xian,
                AtyUtils.getText(act_userplus_address2_et));
    }

    /**
     * The Intent must be non-null, because UserInfoActivity reloads the profile only when the
     * returned data is non-null.
     */
    @Override
    public void setUserPlusSuccess() {
        AtyUtils.showShort(mActivity, "保存成功", false);
        final Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }
}
