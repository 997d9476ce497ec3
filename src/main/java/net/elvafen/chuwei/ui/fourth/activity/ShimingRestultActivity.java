/*
 * Shows a user's real-name verification result: name, ID number, verification state and, for users
 * of type "1", a signing-state row. initData clears the status image through setUserInfo(null) and
 * asks UserInfoPresenter for the user's info. setUserInfo is the UserInfoView callback that fills
 * the views from the UserInfo it receives. initPresenter creates the presenter and onAttachView
 * attaches this activity to it. The view fields are filled by the matching ViewBinder.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.UserInfo;
import net.elvafen.chuwei.presenter.UserInfoPresenter;
import net.elvafen.chuwei.view.UserInfoView;

public class ShimingRestultActivity extends BaseActivity<UserInfoPresenter> implements UserInfoView{

    @Bind(R.id.et_shiming_truename)
    TextView et_shiming_truename;
    @Bind(R.id.et_shiming_cid)
    TextView et_shiming_cid;
    @Bind(R.id.act_shimingresult_state_iv)
    ImageView act_shimingresult_state_iv;
    @Bind(R.id.ll_smresult_shifu1)
    LinearLayout ll_smresult_shifu1;
    @Bind(R.id.et_shiming_iszjsh)
    TextView et_shiming_iszjsh;
    @Bind(R.id.et_shiming_isqianyue)
    TextView et_shiming_isqianyue;
    /**
     * Last UserInfo passed to setUserInfo, including null.
     */
    private UserInfo user;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("实名结果")
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_shiming_result);
    }



    @Override
    public void initData() {
        // Clears the status image before the info request. With null, only the image is cleared and
        // all text fields keep their layout defaults.
        this.setUserInfo(null);
        mPresenter.getMyInfo();
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void onAttachView() {
        this.mPresenter.onAttach(this);
    }

    @Override
    public void initView() {
        // The signing row starts hidden; only setUserInfo with a type "1" user shows it.
        ll_smresult_shifu1.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setUserPlusSuccess() {

    }

    @Override
    public void updateShimingStatus(String status, String truename) {

    }

    @Override
    public void setUserInfo(UserInfo user) {
        this.user = user;
        // Cleared before the null check; only a verified user (shiming "1") gets the success image.
        act_shimingresult_state_iv.setImageDrawable(null);
        if (this.user != null) {
            //如果type等于1，是师傅
            if (user.type.equals("1")) {
                ll_smresult_shifu1.setVisibility(View.VISIBLE);
                // An empty or null contractno, or exactly "0", shows 未签约; any other value, for
                // example "12", shows 已签约.
                if (!TextUtils.isEmpty(user.contractno)) {
                    if (!user.contractno.equals("0")) {
                        et_shiming_isqianyue.setText("已签约");
                    } else {
                        et_shiming_isqianyue.setText("未签约");
                    }
                } else {
                    et_shiming_isqianyue.setText("未签约");
                }
            } else {
                // Any type other than "1" hides the row again, so a later call with a different
                // user undoes an earlier one.
                ll_smresult_shifu1.setVisibility(View.GONE);
            }
            //实名：0未认证，1已认证，2未通过
            switch (user.shiming) {
                // Only the status text changes here; the name and ID fields keep their previous or
                // layout text.
                case "0":
                    //未认证
                    et_shiming_iszjsh.setText("未认证");
                    break;
                case "1":
                    //已认证
                    act_shimingresult_state_iv.setImageResource(R.drawable.real_success);
                    // Name and ID number are filled in only for a verified user.
                    et_shiming_truename.setText(user.truename);
                    et_shiming_cid.setText(user.cardid);
                    et_shiming_iszjsh.setText("已认证");
                    break;
                case "2":
                    // A rejected verification puts 未通过 in both the name and ID fields instead of
                    // the submitted values.
                    et_shiming_truename.setText("未通过");
                    et_shiming_cid.setText("未通过");
                    et_shiming_iszjsh.setText("认证未通过");
                    break;
            }
        }
    }
}
