/*
 * Settings screen that shows the payment phone, cache size and app version, and offers password
 * change, cache clearing, update, about and logout. initData starts two asynchronous loads: the
 * user profile over Volley, handled by setUserInfo, and the latest version through
 * VersionPresenter, delivered to setVersion. It fills the cache and version labels synchronously.
 * The loaded user and appversion are kept in fields that onClick and onActivityResult read later,
 * and every click reaches onClick, which dispatches on view id.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.dialog.DefaultHintDialog;
import cn.appoa.aframework.listener.DefaultHintDialogListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.utils.SpUtils;
import cn.appoa.wximageselector.utils.StringUtils;
import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import net.elvafen.chuwei.MainActivity;
import net.elvafen.chuwei.R;
import net.elvafen.chuwei.StartActivity2;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.Appversion;
import net.elvafen.chuwei.bean.UserInfo;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.VersionPresenter;
import net.elvafen.chuwei.ui.UpdatePwdActivity;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.VersionView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity<VersionPresenter> implements VersionView {
    @Bind(R.id.tv_user_payphone)
    TextView tv_user_payphone;
    @Bind(R.id.tv_update_pwd)
    TextView tv_update_pwd;
    @Bind(R.id.tv_cache)
    TextView tv_cache;
    @Bind(R.id.tv_clear_cache)
    TextView tv_clear_cache;
    @Bind(R.id.tv_new)
    TextView tv_new;
    @Bind(R.id.tv_version_name)
    TextView tv_version_name;//版本
    @Bind(R.id.rl_update)
    RelativeLayout rl_update;
    @Bind(R.id.tv_logout)
    TextView tv_logout;//退出登录
    /**
     * Last version info from setVersion; the update dialog reads its description, code and
     * download url.
     */
    private Appversion appversion;
    /**
     * Profile from getMyInfo; it stays null until that request succeeds, and the payment-phone
     * click does nothing meanwhile.
     */
    private UserInfo user;


    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("设置").setLineHeight(0f).setBackImage(R.drawable.back_white).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_setting);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // getMyInfo only queues a request, so the labels below are filled before the profile
        // arrives.
        getMyInfo();
        try {
            // 获得缓存大小
            tv_cache.setText(AtyUtils.getTotalCacheSize(mActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获得当前版本名称
        tv_version_name.setText("V" + AtyUtils.getVersionName(mActivity));
        // Sends the installed version code; the answer comes back asynchronously through
        // setVersion.
        mPresenter.getVersion(AtyUtils.getVersionCode(mActivity));
    }

    @Override
    public void setVersion(Appversion info) {
        this.appversion = info;
        if (info != null) {
            // The badge is shown only when the server code is strictly higher, e.g. server 12
            // against installed 10; an equal or lower code leaves its visibility untouched.
            if (info.bbcode > AtyUtils.getVersionCode(mActivity)) {
                tv_new.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.tv_user_payphone, R.id.tv_update_pwd, R.id.tv_clear_cache, R.id.tv_new, R.id.tv_about_us, R.id.tv_logout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_payphone://支付手机号
                // Profile not loaded yet, which includes the logged-out case because getMyInfo
                // then sends no request.
                if (user == null) return;
                // With no payment phone on file the binding screen opens under request 101,
                // otherwise the unbinding screen under 102; onActivityResult updates the label for
                // each.
                if (StringUtils.isEmptyString(user.tlmobile)) {
                    startActivityForResult(new Intent(mActivity, UpdateTlpayPhoneActivity.class), 101);
                } else {
                    startActivityForResult(new Intent(mActivity, UnbindTlpayPhoneActivity.class), 102);
                }
                break;
            case R.id.tv_update_pwd:
                startActivity(new Intent(mActivity, UpdatePwdActivity.class));
                break;
            case R.id.tv_clear_cache:
                try {
                    // A cache label text of "0.0Byte" is treated as an empty cache, so only a
                    // toast is shown.
                    if (TextUtils.equals(AtyUtils.getTotalCacheSize(mActivity), "0.0Byte")) {
                        AtyUtils.showShort(mActivity, "已清除全部缓存!", true);
                    } else {
                        // The cache size is read again after clearing; the label and the image
                        // toast appear only when it then reports "0.0Byte", so a partial clear
                        // shows nothing.
                        AtyUtils.clearAllCache(mActivity);
                        if (TextUtils.equals(AtyUtils.getTotalCacheSize(mActivity), "0.0Byte")) {
                            tv_cache.setText(AtyUtils.getTotalCacheSize(mActivity));
                            Toast toast = Toast.makeText(mActivity, "清除成功啦！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            ImageView view = new ImageView(mActivity);
                            view.setImageResource(R.drawable.delete_cache);
                            toast.setView(view);
                            toast.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_new:
                // The badge's visibility doubles as the update-available flag set by setVersion.
                if (tv_new.getVisibility() == View.VISIBLE) {
                    DefaultHintDialog dialog = new DefaultHintDialog(mActivity);
                    dialog.showHintDialog2("以后再说", "立即更新", "版本更新提示", "发现新版本" + appversion.bbdesc + "是否立即更新？", new DefaultHintDialogListener() {

                        @Override
                        public void clickConfirmButton() {
                            // Hides the badge, broadcasts the "xlmasterapp.version.update" action
                            // with the new version code and download url, then opens MainActivity
                            // at index 1 and closes this screen.
                            tv_new.setVisibility(View.GONE);
                            Intent intent = new Intent("xlmasterapp.version.update");
                            intent.putExtra("version", appversion.bbcode);
                            intent.putExtra("versionpath", appversion.bbdownurl);
                            sendBroadcast(intent);
                            startActivity(new Intent(mActivity, MainActivity.class).putExtra("index", 1));
                            finish();

                        }

                        @Override
                        public void clickCancelButton() {

                        }
                    });
                    // Back and outside taps cannot dismiss the dialog, so one of its two buttons
                    // must be chosen.
                    dialog.dialog.setCancelable(false);
                    dialog.dialog.setCanceledOnTouchOutside(false);
                } else {
                    AtyUtils.showShort(mActivity, "已经是最新版！", false);
                }
                break;
            case R.id.tv_about_us:
                startActivity(new Intent(mActivity, AboutUsActivity.class));
                break;
            case R.id.tv_logout:// 退出登录
                new DefaultHintDialog(mActivity).showHintDialog2("取消", "是的", "提示", "确定退出登录么？", new DefaultHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        // 停止推送
                        JPushInterface.setTags(getApplicationContext(), (int) (Math.random() * 1000), null);
                        JPushInterface.clearAllNotifications(mActivity);
                        JPushInterface.cleanTags(mActivity, (int) (Math.random() * 1000));
                        // After stored user data is cleared, IS_ACCEPT is set true,
                        // MyApplication.clearAllActivities runs, and StartActivity2 is opened.
                        clearUserData();
                        SpUtils.putData(mActivity, "IS_ACCEPT", true);
                        MyApplication.clearAllActivities(null);
                        startActivity(new Intent(mActivity, StartActivity2.class));
                    }

                    @Override
                    public void clickCancelButton() {

                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The binding screen returns the new number as "newphone"; only the presence of data is
        // checked, and the label is redrawn only when the number is non-empty.
        if (requestCode == 101) {
            if (data != null) {
                user.tlmobile = data.getStringExtra("newphone");
                if (!StringUtils.isEmptyString(user.tlmobile)) {
                    setUserInfo(user);
                }
            }
        }
        // The unbinding screen returns "oldphone"; a non-empty value clears tlmobile and blanks
        // the label.
        if (requestCode == 102) {
            if (data != null) {
                String oldphone = data.getStringExtra("oldphone");
                if (!StringUtils.isEmptyString(oldphone)) {
                    user.tlmobile = null;
                    setUserInfo(user);
                }
            }
        }
    }

    @Override
    public VersionPresenter initPresenter() {
        return new VersionPresenter();
    }

    @Override
    public void onAttachView() {
        // Attaches this activity as the VersionView so getVersion results reach setVersion.
        mPresenter.onAttach(this);
    }


    /**
     * 获取个人信息
     */
    public void getMyInfo() {
        // When not logged in no request is sent and user stays null.
        if (API.isLogin()) {
            Map<String, String> params = new HashMap<>();
            params.put("encrypt",API.getUserENCRYPT()); //加密串
            params.put("user_id", API.getUserId());
            ZmVolley.request(new ZmStringRequest(API.My, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // Empty bodies and ones JsonUtil.filterJson rejects are ignored, as are
                    // network errors below, so the label keeps its previous text.
                    if (!TextUtils.isEmpty(s) && JsonUtil.filterJson(s, "用户资料")) {
                        UserInfo user = JsonUtil.parseJsonObject(s, UserInfo.class);
                        setUserInfo(user);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                }
            }));

        }
    }

    /**
     * 显示个人信息
     *
     * @param user
     */
    private void setUserInfo(UserInfo user) {
        // Stores even a null user; a null leaves the label as it was.
        this.user = user;
        if (this.user != null) {
            // An empty phone blanks the label; otherwise AtyUtils.formatMobile formats it for
            // display.
            if (StringUtils.isEmptyString(this.user.tlmobile)) {
                tv_user_payphone.setText("");
            } else {
                tv_user_payphone.setText(AtyUtils.formatMobile(this.user.tlmobile));

            }
        }

    }
}
