/*
 * Lets the user edit their address. The region comes from a wheel dialog, and a detail line comes
 * from a text field. initView fills a default region, and initData asks the presenter for the
 * user's info. setUserInfo then replaces the default with the stored region, but only when all
 * three stored parts are present. The sheng, shi and xian fields hold the current region names:
 * onGetAddressArea and setUserInfo write them, and editUserAdress posts them with the detail text.
 * The activity closes on success.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.UserInfo;
import net.elvafen.chuwei.dialog.AreaWheelDialog3;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.UserInfoPresenter;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.UserInfoView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 修改地址
 */
public class UpdateAdressActivity extends BaseActivity<UserInfoPresenter> implements UserInfoView, AreaWheelDialog3.OnGetAddressAreaListener {
    @Bind(R.id.tv_address_info)
    TextView tv_address_info;
    @Bind(R.id.act_userplus_address2_et)
    TextView act_userplus_address2_et;
    @Bind(R.id.act_userplus_btn)
    TextView act_userplus_btn;

    private AreaWheelDialog3 dialogArea;
    /**
     * These region names start empty; initView sets the defaults before the user can save.
     */
    private String sheng = "";
    private String shi = "";
    private String xian = "";
    private UserInfo user;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("修改地址")
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_adress);
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    /**
     * Attaching lets the presenter call back into setUserInfo.
     */
    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        mPresenter.getMyInfo();
    }

    @Override
    public void initView() {
        dialogArea = new AreaWheelDialog3(mActivity);
        dialogArea.setOnAddressAreaListener(this);
        // Only names are stored here, so the ids can be null.
        onGetAddressArea(null, null, null, "河南", "郑州市", "郑东新区");
    }


    @OnClick({R.id.tv_address_info, R.id.act_userplus_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_address_info:
                dialogArea.showDialog();
                break;
            case R.id.act_userplus_btn:
                editUserAdress();
                break;
            default:
                break;
        }
    }


    /**
     * The loading indicator is dismissed on both response and error. The district name is sent
     * under the key "qu".
     */
    private void editUserAdress() {
        showLoading("");
        Map<String, String> params = new HashMap<>();
        params.put("sheng", sheng);
        params.put("shi", shi);
        params.put("qu", xian);
        params.put("address", AtyUtils.getText(act_userplus_address2_et));
        params.put("user_id", API.getUserId());
        params.put("encrypt", API.getUserENCRYPT());
        ZmVolley.request(new ZmStringRequest("https://api.example/user/edit", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    // The result of JsonUtil.filterJson decides success: on success a toast is
                    // shown and the screen finishes, otherwise a failure toast is shown.
                    if (JsonUtil.filterJson(s, "保存地址")) {
                        AtyUtils.showShort(mActivity, "地址修改成功", false);
                        finish();
                    } else {
                        AtyUtils.showShort(mActivity, "修改失败", false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                }
                dismissLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoading();
            }
        }));
    }

    @Override
    public void setUserPlusSuccess() {

    }

    @Override
    public void updateShimingStatus(String status, String truename) {

    }

    @Override
    public void setUserInfo(UserInfo item) {
        user = item;
        if (user != null) {
            // If any one of the three stored parts is empty, the whole default region is used
            // rather than a partial one.
            if (TextUtils.isEmpty(user.sheng) || TextUtils.isEmpty(user.shi) || TextUtils.isEmpty(user.qu)) {
                onGetAddressArea(null, null, null, "河南", "郑州市", "郑东新区");
            } else {
                sheng = TextUtils.isEmpty(user.sheng) ? "" : user.sheng;
                shi = TextUtils.isEmpty(user.shi) ? "" : user.shi;
                xian = TextUtils.isEmpty(user.qu) ? "" : user.qu;
                // The names are joined with no separator to form the label text.
                tv_address_info.setText(sheng + shi + xian);
            }
            // The detail line is filled even when the region fell back to the default; a missing
            // address becomes an empty string.
            act_userplus_address2_et.setText(TextUtils.isEmpty(user.address) ? "" : user.address);
        }
    }

    /**
     * The ids from the dialog are ignored; only the names are kept and later sent.
     */
    @Override
    public void onGetAddressArea(String provinceId, String cityId, String areaId, String provinceName, String cityName, String areaName) {
        sheng = provinceName;
        shi = cityName;
        xian = areaName;
        tv_address_info.setText(sheng + shi + xian);
    }
}
