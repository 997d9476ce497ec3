/*
 * Shows a master user's profile tab: avatar, display name, a verification badge and three money
 * figures that can be masked with an eye toggle. initData blanks the profile through
 * setUserInfo(null) and asks the presenter for the user's info. Each non-null result passed back
 * to setUserInfo redraws the header and starts a commission request, whose response fills total,
 * raw and yu and renders them masked or plain according to isShow. Clicks that need a login are
 * remembered and replayed after login succeeds. Activities started with request code 123 cause a
 * reload when they return.
 */
package net.elvafen.chuwei.ui2.third;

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

import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.utils.SpUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseFragment;
import net.elvafen.chuwei.bean.UserInfo;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.net.APIUtils;
import net.elvafen.chuwei.presenter.UserInfoPresenter;
import net.elvafen.chuwei.ui.fourth.activity.NewsListActivity;
import net.elvafen.chuwei.ui2.third.activity.MasterInfoActivity;
import net.elvafen.chuwei.ui2.third.activity.MasterSettingActivity;
import net.elvafen.chuwei.ui2.third.activity.QianbaoActivity;
import net.elvafen.chuwei.ui2.third.activity.SafeActivity;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.UserInfoView;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * Implements UserInfoView so the presenter attached in onAttachView can push results back through
 * setUserInfo.
 */
public class ThirdMasterFragment extends BaseFragment<UserInfoPresenter> implements UserInfoView{
    @Bind(R.id.iv_user_avatar)
    ImageView iv_user_avatar;
    @Bind(R.id.tv_user_name)
    TextView tv_user_name;
    @Bind(R.id.iv_user_isrz)
    ImageView iv_user_isrz;
    @Bind(R.id.my_riches_show_iv)
    ImageView my_riches_show_iv;
    @Bind(R.id.tv_look_qianbao)
    TextView tv_look_qianbao;
    @Bind(R.id.my_totalmoney_tv)
    TextView my_totalmoney_tv;
    @Bind(R.id.my_daishou_tv)
    TextView my_daishou_tv;
    @Bind(R.id.my_available_money_tv)
    TextView my_available_money_tv;
    @Bind(R.id.fragment_wo_op_pingjia)
    TextView fragment_wo_op_pingjia;
    @Bind(R.id.fragment_wo_op_anquan)
    TextView fragment_wo_op_anquan;
    @Bind(R.id.fragment_wo_op_about)
    TextView fragment_wo_op_about;
    /**
     * Last amounts from the commission response, kept so the eye toggle can redisplay them without
     * a new request; they stay 0 until the first successful response.
     */
    private double total;

    private double raw;

    private double yu;

    private UserInfo user;
    /**
     * Whether amounts are shown in plain form; false by default, and read from the cache only when
     * a user is logged in.
     */
    private boolean isShow;
    public static final int REQUESTCODE_USERINFO1 = 20;


    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui2_fragment_wo, null);
    }

    @Override
    public void initView(View contentView) {
        // When nobody is logged in, isShow keeps its default of false, so the figures start
        // masked.
        if (API.isLogin()) {
            // 从缓存中获取财富显示,隐藏的状态
            isShow = APIUtils.isShowRiches();
        }
    }

    @OnClick({R.id.iv_user_avatar,R.id.tv_user_name,R.id.iv_user_set,
    R.id.my_riches_show_iv,R.id.tv_look_qianbao})
    public void OnClick(View view){
        if (isLogin()) {
            switch (view.getId()) {
                case R.id.iv_user_avatar:
                case R.id.tv_user_name:
                    // Request code 123 matches the case in onActivityResult, so coming back from
                    // this screen reloads the profile.
                    startActivityForResult(new Intent(mActivity, MasterInfoActivity.class), 123);
                    break;
                case R.id.iv_user_set:
                    startActivityForResult(new Intent(mActivity, MasterSettingActivity.class),123);
                    break;
                case R.id.my_riches_show_iv:
                    //显示我的财富
                    displayMyrichesUI();
                    break;
                case R.id.tv_look_qianbao:
                    //查看钱包
                    startActivityForResult(new Intent(mActivity, QianbaoActivity.class),123);
                    break;

            }
            // Cleared so a later login success does not replay a click that was already handled.
            lastClickView = null;
        } else {
            // Remembered so toLoginSuccess can replay this click once login completes.
            lastClickView = view;
            toLoginActivity();
        }
    }
    @OnClick({R.id.fragment_wo_op_anquan,R.id.fragment_wo_op_about})
    public void guestClick(View view){
        switch (view.getId()){
            case R.id.fragment_wo_op_anquan:
                startActivity(new Intent(mActivity, SafeActivity.class).putExtra("type",1));
                break;
            case R.id.fragment_wo_op_about:
                startActivity(new Intent(mActivity, NewsListActivity.class).putExtra("type",2));
                break;
        }
    }

    /**
     * 切换是否显示财富数值
     */
    private void displayMyrichesUI() {
        // Stores the negated value before the field flips, so the cache and isShow end up equal;
        // for example, true becomes false in both.
        SpUtils.putData(mActivity,"IS_SHOWR_ICHES",!isShow);//更新缓存的显示状态
        isShow = !isShow;//更新设置显示变量
        // Uses the amounts held from the last response rather than fetching new ones.
        if (isShow) {
            my_riches_show_iv.setImageResource(R.drawable.open_eye);
            my_totalmoney_tv.setText(AtyUtils.get2Point(total));
            my_daishou_tv.setText(AtyUtils.get2Point(raw));
            my_available_money_tv.setText(AtyUtils.get2Point(yu));
        } else {
            my_riches_show_iv.setImageResource(R.drawable.close_eye);
            my_totalmoney_tv .setText("****");
            my_daishou_tv.setText("****");
            my_available_money_tv.setText("****");
        }
    }



    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }


    private View lastClickView;
    @Override
    public void toLoginSuccess(Intent intent) {
        // Replays the remembered click; isLogin now passes, so it navigates and clears
        // lastClickView.
        if (lastClickView != null) {
            OnClick(lastClickView);
        }
        // Reloads the profile whether or not a click was replayed.
        initData();
    }

    @Override
    public void notifyData() {
        initData();
    }

    @Override
    public UserInfoPresenter initPresenter() {
        return new UserInfoPresenter();
    }

    @Override
    public void initData() {
        // 更新当前用户信息
        setUserInfo(null);
        // The header is reset to the logged-out look first; the badge and amounts keep their old
        // values until new data arrives.
        mPresenter.getMyInfo();
    }

    @Override
    public void setUserInfo(UserInfo user) {
        this.user = user;
        if (this.user != null) {// 有用户信息
            // 头像
            if (TextUtils.isEmpty(user.headimg)) {
                iv_user_avatar.setImageResource(R.drawable.logo_b);
            } else {
                // headimg is appended to a fixed base address, so it is expected to be a path on
                // that server.
                MyApplication.imageLoader.loadImage("https://server.example/app" + user.headimg,
                        iv_user_avatar, R.drawable.logo_b);
            }
            // 昵称
            tv_user_name.setText(TextUtils.isEmpty(user.nickname) ? user.tlmobile : user.nickname);
            // The badge shows verified only when contractno is non-empty and not "0"; null, "" and
            // "0" all show the unverified image.
            if(!TextUtils.isEmpty(user.contractno)) {
                if (!user.contractno.equals("0")) {
                    iv_user_isrz.setImageResource(R.drawable.authentica);
                } else {
                    iv_user_isrz.setImageResource(R.drawable.noauthentica);
                }
            }else {
                iv_user_isrz.setImageResource(R.drawable.noauthentica);
            }
            //获取佣金
            getYonjin();
        } else {// 没有用户信息
            iv_user_avatar.setImageResource(R.drawable.logo_b);
            tv_user_name.setText("未登录");
        }
    }

    private void getYonjin(){
        Map<String,String> map = new HashMap<>();
        map.put("jiedanuid", API.getUserId());
        ZmVolley.request(new ZmStringRequest("https://server.example/app/Orderform/mastermoney", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The response is parsed only when filterJson accepts it.
                if (JsonUtil.filterJson(response, "佣金")) {
                    try {
                        JSONObject obj = JsonUtil.parseDataObj(response);
                        if (obj != null) {
                            // getDouble throws when a key is missing or not numeric; fields
                            // assigned before the throw keep their new values. For example, if
                            // "raw" is missing, total is updated, raw and yu keep their old
                            // values, and the screen is not redrawn.
                            total = obj.getDouble("total");
                            raw = obj.getDouble("raw");
                            yu = obj.getDouble("yu");

                            // Renders with the current isShow without changing it, mirroring
                            // displayMyrichesUI.
                            if(isShow){
                                my_riches_show_iv.setImageResource(R.drawable.open_eye);
                                my_totalmoney_tv.setText(AtyUtils.get2Point(total));
                                my_daishou_tv.setText(AtyUtils.get2Point(raw));
                                my_available_money_tv.setText(AtyUtils.get2Point(yu));
                            }else{
                                my_riches_show_iv.setImageResource(R.drawable.close_eye);
                                my_totalmoney_tv .setText("****");
                                my_daishou_tv.setText("****");
                                my_available_money_tv.setText("****");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    @Override
    public void updateShimingStatus(String status, String truename) {
    }

    @Override
    public void setUserPlusSuccess() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        switch(requestCode){
            // All three activities started by OnClick share code 123, and resultCode is not
            // checked, so any return, even a cancel, reloads the profile.
            case 123://返回后重新获取个人信息
                initData();
                break;
        }
    }
}
