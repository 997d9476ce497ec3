/*
 * Runs the settings screen. It shows the payment phone, the cache size and the app version, and
 * routes taps to help, about, feedback, bank cards, cache clearing, phone binding, updating and
 * logout. initData starts two async loads: a user-info request whose result fills the phone row
 * through setUserInfo, and a version check whose result reaches setVersion. The stored user and
 * appversion from those callbacks decide what later taps do. The phone screens are opened with
 * request code 100, and their return triggers a fresh user-info fetch.
 */
package net.elvafen.chuwei.ui2.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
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

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.StartActivity2;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.Appversion;
import net.elvafen.chuwei.bean.UserInfo;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.VersionPresenter;
import net.elvafen.chuwei.ui.fourth.activity.LeaveMessageActivity;
import net.elvafen.chuwei.ui.fourth.activity.NewsListActivity;
import net.elvafen.chuwei.ui.fourth.activity.UnbindTlpayPhoneActivity;
import net.elvafen.chuwei.ui.fourth.activity.UpdateTlpayPhoneActivity;
import net.elvafen.chuwei.ui2.MasterMainActivity;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.VersionView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MasterSettingActivity extends BaseActivity<VersionPresenter> implements VersionView {
    /**
     * Action of the broadcast sent when the user agrees to update; it carries the new version code
     * and download URL.
     */
    public static final String action = "xlmasterapp.version.update";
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
    TextView tv_version_name;
    @Bind(R.id.tv_help_center)
    TextView tv_help_center;
    @Bind(R.id.tv_about_us)
    TextView tv_about_us;
    @Bind(R.id.tv_logout)
    TextView tv_logout;
    /**
     * Null until getMyInfo's response arrives; while null, tapping the payment phone row does
     * nothing.
     */
    private UserInfo user;

    @Override
    public void initView() {
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("设置")
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_setting2);
    }

    @Override
    public VersionPresenter initPresenter() {
        return new VersionPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code used to open the bind and unbind phone screens. The profile is
        // re-fetched whatever the result code, so the phone row shows the current state.
        if (requestCode == 100){
            getMyInfo();
        }
    }

    @Override
    public void initData() {
        getMyInfo();
        try {
            // The cache size is read as a formatted text. Any failure in reading it is only
            // printed, and the row keeps its layout text.
            tv_cache.setText(AtyUtils.getTotalCacheSize(mActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_version_name.setText("V" + AtyUtils.getVersionName(mActivity));
        // Sends the installed version code to the presenter, which reports back through
        // setVersion.
        mPresenter.getVersion(AtyUtils.getVersionCode(mActivity));
    }

    /**
     * Latest version info from setVersion; the update dialog reads its description, code and
     * download URL.
     */
    private Appversion appversion;

    @Override
    public void setVersion(Appversion version) {
        appversion = version;
        if (version != null) {
            // The badge is only shown, never hidden, here. Example: server code 12 against
            // installed 11 shows tv_new; 11 against 11 leaves it as it is.
            if (version.bbcode > AtyUtils.getVersionCode(mActivity)) tv_new.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_user_payphone, R.id.tv_clear_cache, R.id.tv_help_center, R.id.tv_about_us, R.id.tv_new, R.id.tv_logout, R.id.tv_bankcard, R.id.tv_advise})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_help_center:// 帮助中心
                startActivity(new Intent(mActivity, NewsListActivity.class).putExtra("type", 1));
                break;
            case R.id.tv_about_us:// 关于我们
                startActivity(new Intent(mActivity, NewsListActivity.class).putExtra("type", 2));
                break;
            case R.id.tv_advise:
                startActivity(new Intent(mActivity,LeaveMessageActivity.class));
                break;
            case R.id.tv_bankcard:
                startActivity(new Intent(mActivity, CardListActivity.class).putExtra("intent_type","look"));
                break;
            case R.id.tv_clear_cache:// 清除缓存
                try {
                    // "0.0Byte" is the formatted size when nothing is cached, so clearing is
                    // skipped and the user is just told all cache is gone.
                    if (TextUtils.equals(AtyUtils.getTotalCacheSize(mActivity), "0.0Byte")) {
                        AtyUtils.showShort(mActivity, "已清除全部缓存!", true);
                    } else {
                        AtyUtils.clearAllCache(mActivity);
                        // The size is checked again after clearing. Only a true zero updates the
                        // row and shows the image toast; otherwise nothing is shown.
                        if (TextUtils.equals(AtyUtils.getTotalCacheSize(mActivity), "0.0Byte")) {
                            tv_cache.setText(AtyUtils.getTotalCacheSize(mActivity));
                            Toast toast = Toast.makeText(mActivity, "清除成功啦！",
                                    Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            ImageView toastImage = new ImageView(mActivity);
                            toastImage.setImageResource(R.drawable.delete_cache);// 设置你的提示图片
                            toast.setView(toastImage);
                            toast.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_logout:// 退出登录
                new DefaultHintDialog(mActivity).showHintDialog2("取消", "是的", "提示",
                        "确定退出登录么？", new DefaultHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        // Logout clears the push tags and notifications, passing random sequence
                        // numbers in 0–999. It then wipes user data, sets IS_ACCEPT to true,
                        // closes all activities and opens the start screen.
                        JPushInterface.setTags(MasterSettingActivity.this.getApplicationContext(), (int) (Math.random() * 1000), null);
                        JPushInterface.clearAllNotifications(mActivity);
                        JPushInterface.cleanTags(mActivity, (int) (Math.random() * 1000));
                        clearUserData();
                        SpUtils.putData(mActivity, "IS_ACCEPT", true);
                        MyApplication.clearAllActivities(null);
                        startActivity(new Intent(mActivity,
                                StartActivity2.class));
                    }

                    @Override
                    public void clickCancelButton() {
                    }
                });
                break;
            case R.id.tv_new:
                // Visibility of the badge stands for "a newer version exists", as set by
                // setVersion.
                if (tv_new.getVisibility() == View.VISIBLE) {
                    DefaultHintDialog dialog = new DefaultHintDialog(mActivity);
                    dialog.showHintDialog2("以后再说", "立即更新", "版本更新提示", "发现新版本" + appversion.bbdesc + "是否立即更新？",
                            new DefaultHintDialogListener() {

                                @Override
                                public void clickConfirmButton() {
                                    // Hides the badge, broadcasts the new version code and
                                    // download URL, then opens the main screen at index 1 and
                                    // finishes this one.
                                    tv_new.setVisibility(View.GONE);
                                    Intent intent = new Intent(action);
                                    intent.putExtra("version", appversion.bbcode);
                                    intent.putExtra("versionpath", appversion.bbdownurl);
                                    sendBroadcast(intent);
                                    startActivity(new Intent(mActivity, MasterMainActivity.class).putExtra("index", 1));
                                    finish();
                                }

                                @Override
                                public void clickCancelButton() {
                                }
                            });
                    // The update dialog can only be closed with one of its two buttons.
                    dialog.dialog.setCancelable(false);
                    dialog.dialog.setCanceledOnTouchOutside(false);
                } else {
                    AtyUtils.showShort(mActivity, "已经是最新版！", false);
                }
                break;
            case R.id.tv_user_payphone:
                // Does nothing until the profile has loaded.
                if (user == null) return;
                // With no payment phone on file, the bind screen opens; otherwise the unbind
                // screen opens. Both return through onActivityResult with code 100.
                if (StringUtils.isEmptyString(user.tlmobile)) {
                    startActivityForResult(new Intent(mActivity, UpdateTlpayPhoneActivity.class), 100);
                } else {
                    startActivityForResult(new Intent(mActivity, UnbindTlpayPhoneActivity.class), 100);
                }

                break;
        }
    }

    public void getMyInfo() {
        // Nothing is requested when logged out, so user stays null.
        if (API.isLogin()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("encrypt", API.getUserENCRYPT());
            params.put("user_id", API.getUserId());
            ZmVolley.request(new ZmStringRequest(API.My, params, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // The response is parsed only when it is not empty and JsonUtil.filterJson
                    // accepts it. Network errors are ignored, and the row keeps its previous text.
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
     * Replaces the stored user even when it is null. The phone row is updated only for a non-null
     * user: it is blanked when tlmobile is empty, and otherwise shows the number formatted by
     * AtyUtils.formatMobile.
     */
    private void setUserInfo(UserInfo user) {
        this.user = user;
        if (this.user != null) {
            if (StringUtils.isEmptyString(this.user.tlmobile)) {
                tv_user_payphone.setText("");
            } else {
                tv_user_payphone.setText(AtyUtils.formatMobile(this.user.tlmobile));
            }
        }
    }


}
