/*
 * Settings screen for a store account that shows the cache size, checks for a newer app version,
 * clears the cache and logs out. initView hides the pay-phone and change-password rows together
 * with their dividers. initData fills in the cache size and asks the VersionPresenter built in
 * initPresenter for version data, which comes back through setVersion and is kept in appversion.
 * The tv_new badge's visibility, set there, then decides in onClick whether the update dialog
 * opens, and appversion supplies the dialog text and download details.
 */
package net.elvafen.chuwei.ui3.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.StartActivity2;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.Appversion;
import net.elvafen.chuwei.bean.UserInfo;
import net.elvafen.chuwei.presenter.VersionPresenter;
import net.elvafen.chuwei.ui3.ShopMainActivity;
import net.elvafen.chuwei.view.VersionView;

public class StoreSettingActivity extends BaseActivity<VersionPresenter> implements VersionView {


    @Bind(R.id.act_set_div1)
    View act_set_div1;
    @Bind(R.id.act_set_div2)
    View act_set_div2;

    @Bind(R.id.ll_user_payphone)
    LinearLayout ll_user_payphone;
    @Bind(R.id.tv_update_pwd)
    TextView tv_update_pwd;
    @Bind(R.id.tv_cache)
    TextView tv_cache;

    @Bind(R.id.tv_clear_cache)
    TextView tv_clear_cache;
    @Bind(R.id.tv_new)
    TextView tv_new;

    @Bind(R.id.tv_logout)
    TextView tv_logout;

    private UserInfo user;
    private Appversion appversion;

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
        setContent(R.layout.activity_setting);
    }

    @Override
    public void initView() {
        // The layout's pay-phone and password rows and their two dividers are not used on this
        // screen; GONE removes them without leaving empty space.
        ll_user_payphone.setVisibility(View.GONE);
        tv_update_pwd.setVisibility(View.GONE);
        act_set_div1.setVisibility(View.GONE);
        act_set_div2.setVisibility(View.GONE);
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
    public void initData() {

        try {
            // Reading the cache size can throw; catching the exception here keeps the version
            // request below running.
            tv_cache.setText(AtyUtils.getTotalCacheSize(mActivity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPresenter.getVersion(AtyUtils.getVersionCode(mActivity));
    }


    @Override
    public void setVersion(Appversion bean) {
        appversion = bean;
        if (appversion != null) {
            // The server's code is compared with the installed version code: bbcode 12 against
            // installed 11 shows tv_new, while 11 or lower leaves it as it was; a null bean
            // changes nothing.
            if (appversion.bbcode > AtyUtils.getVersionCode(mActivity)) {//有新版本
                tv_new.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick({R.id.tv_clear_cache, R.id.tv_logout, R.id.tv_new})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_new://新版本，立即更新
                //检查新版本
                if (tv_new.getVisibility() == View.VISIBLE) {
                    // Visibility is the test used here for an available update; the dialog text
                    // and the update broadcast both read appversion.
                    DefaultHintDialog dialog = new DefaultHintDialog(mActivity);
                    dialog.showHintDialog2("以后再说", "立即更新", "版本更新提示", "发现新版本" + appversion.bbdesc + "是否立即更新？", new DefaultHintDialogListener() {
                        @Override
                        public void clickConfirmButton() {
                            // The badge is hidden first, and the broadcast is limited to this
                            // app's package, so only its own receivers get the version code and
                            // download URL; then the shop main screen opens on index 1 and this
                            // screen finishes.
                            tv_new.setVisibility(View.GONE);
                            Intent intent = new Intent("xlmasterapp.version.update");
                            intent.setPackage(getPackageName());
                            intent.putExtra("version", appversion.bbcode);
                            intent.putExtra("versionpath", appversion.bbdownurl);
                            sendBroadcast(intent);
                            startActivity(new Intent(mActivity, ShopMainActivity.class).putExtra("index", 1));
                            finish();
                        }

                        @Override
                        public void clickCancelButton() {

                        }
                    });
                    // Back presses and outside taps cannot close the dialog, so it ends only
                    // through one of its two buttons.
                    dialog.dialog.setCancelable(false);
                    dialog.dialog.setCanceledOnTouchOutside(false);
                } else {//没有新版本
                    AtyUtils.showShort(mActivity, "已经是最新版！", false);
                }
                break;
            case R.id.tv_clear_cache://清除缓存
                try {
                    // An empty cache is recognised by the formatted text being exactly "0.0Byte";
                    // any other text counts as data to clear.
                    if (TextUtils.equals(AtyUtils.getTotalCacheSize(mActivity), "0.0Byte")) {//已清除全部缓存
                        AtyUtils.showShort(mActivity, "已清除全部缓存!", true);
                    } else {
                        AtyUtils.clearAllCache(mActivity);
                        // The size is read again after clearing, and the label update and success
                        // toast happen only when it now reads "0.0Byte"; otherwise no message is
                        // shown and tv_cache keeps the old size.
                        if (TextUtils.equals(AtyUtils.getTotalCacheSize(mActivity), "0.0Byte")) {//已清除全部缓存
                            tv_cache.setText(AtyUtils.getTotalCacheSize(mActivity));
                            // The toast is centred and its view is replaced by an image, so it
                            // shows a picture rather than the text passed to makeText.
                            Toast toast = Toast.makeText(mActivity, "清除成功啦！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            ImageView imageView = new ImageView(mActivity);
                            imageView.setImageResource(R.drawable.delete_cache);
                            toast.setView(imageView);
                            toast.show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_logout:
                new DefaultHintDialog(mActivity).showHintDialog2("取消", "是的", "提示", "确定退出登录么？", new DefaultHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        // The stored user data is cleared and the IS_ACCEPT flag written before
                        // the open activities are closed and StartActivity2 is launched.
                        clearUserData();
                        SpUtils.putData(mActivity, "IS_ACCEPT", true);
                        //退出登录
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

    }

}
