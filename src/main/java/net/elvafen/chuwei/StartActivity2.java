/*
 * Start screen where the user picks one of three roles. initView checks notification access and
 * requests storage and overlay permissions. initData first requires that the agreement was
 * accepted and shows the agreement dialog otherwise. For a logged-in user it then replays the
 * matching role click, so the right main screen opens without a tap. When not logged in, the user
 * and master choices open LoginActivity with role 0 or 1. When logged in, they open MainActivity
 * or MasterMainActivity. The shop choice always opens ShopLoginActivity with role 2.
 */
package net.elvafen.chuwei;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.dialog.DefaultHintDialog;
import cn.appoa.aframework.listener.ConfirmHintDialogListener;
import cn.appoa.aframework.utils.SpUtils;

import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.net.APIUtils;
import net.elvafen.chuwei.ui.LoginActivity;
import net.elvafen.chuwei.ui2.MasterMainActivity;
import net.elvafen.chuwei.ui3.ShopLoginActivity;
import net.elvafen.chuwei.util.NotificationUtils;

public class StartActivity2 extends BaseActivity {

    @Bind(R.id.main_select_user)
    RelativeLayout main_select_user;
    @Bind(R.id.main_select_master)
    RelativeLayout main_select_master;
    @Bind(R.id.main_select_shop)
    RelativeLayout main_select_shop;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.mainpage_select);
    }

    @OnClick({R.id.main_select_user, R.id.main_select_master, R.id.main_select_shop})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.main_select_user:
                if (!API.isLogin()) {
                    startActivity(new Intent(mActivity, LoginActivity.class).putExtra("role",
                            "0"));
                } else {
                    startActivity(new Intent(mActivity, MainActivity.class));
                }
                break;
            case R.id.main_select_master:
                if (!API.isLogin()) {
                    startActivity(new Intent(mActivity, LoginActivity.class).putExtra("role",
                            "1"));
                } else {
                    startActivity(new Intent(mActivity, MasterMainActivity.class));
                }
                break;
            // The shop choice ignores the login state and always goes through its own login
            // screen.
            case R.id.main_select_shop:
                startActivity(new Intent(mActivity, ShopLoginActivity.class).putExtra("role",
                        "2"));
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        checkNotify();
        // Both permissions are requested in one call, with null passed as the second argument.
        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,android.Manifest.permission.SYSTEM_ALERT_WINDOW}, null);
    }

    @Override
    public void initData() {
        // Without acceptance, the dialog is shown and the role redirect below is skipped for this
        // launch. Accepting stores IS_ACCEPT but does not run the redirect itself.
        if(!APIUtils.isAccept()){
            showTip();
            return;
        }
        if(API.isLogin()){
            // Roles 2, 3 and 4 all lead to the shop choice. Any other role string leaves the
            // screen open for a manual pick.
            switch (API.getUserRole()){
                case "0":
                    onClick(main_select_user);
                    break;
                case "1":
                    onClick(main_select_master);
                    break;
                case "2":
                case "3":
                case "4":
                    onClick(main_select_shop);
                    break;
            }
        }
    }

    /**
     * Clickable span that paints its text red and does nothing when tapped.
     */
    private class TextClick extends ClickableSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.RED);
        }

        @Override
        public void onClick(View widget) {

        }

    }

    public void showTip(){
        //两个《》处设置可点击链接，第一个设置前景色
        String spstr = getResources().getString(R.string.quanxiantixing);
        // Assumes the resource contains both 《 and 》. The first pair and the last pair each become
        // a link, and with only one pair both spans cover the same range. Example: in A《x》B《y》,
        // start1=1, end1=3, start2=5 and end2=7. The +1 in each span end includes the closing
        // bracket.
        int start1 = spstr.indexOf("《");
        int end1 = spstr.indexOf("》");
        int start2 = spstr.lastIndexOf("《");
        int end2 = spstr.lastIndexOf("》");
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(spstr);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 1));
            }
        }, start1, end1 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("type", 2));
            }
        }, start2, end2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The blue colour runs from start1 to end1 without the +1, so it stops before the first 》.
        // The second link gets no colour span.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0000FF")), start1,
                end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        DefaultHintDialog dialog = new DefaultHintDialog(mActivity);
        // The plain string goes to the dialog first, and the styled text replaces the message
        // below. LinkMovementMethod makes its clickable spans respond to taps.
        dialog.showHintDialog2("暂不使用","同意", "服务协议和隐私政策" , spstr, new ConfirmHintDialogListener(){

            @Override
            public void clickConfirmButton() {
                // Stores IS_ACCEPT as true in preferences through SpUtils.
                SpUtils.putData(mActivity, "IS_ACCEPT", true);
            }

            @Override
            public void clickCancelButton() {
                // Declining hands null to MyApplication.clearAllActivities and stores nothing.
                MyApplication.clearAllActivities(null);
            }
        });
        dialog.tv_hint_message.setText(spannableString);
        dialog.tv_hint_message.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.dialog.setCanceledOnTouchOutside(false);
        dialog.dialog.setCancelable(false);

    }

    /**
     * 检查通知栏权限是否打开
     */
    private void checkNotify() {
        // The prompt appears only when notifications are reported off. It has a confirm action
        // only, and back or outside touches cannot dismiss it.
        if (!NotificationUtils.checkNotifySetting(mActivity)) {
            DefaultHintDialog dialog = new DefaultHintDialog(this);
            dialog.showHintDialog2("通知权限", "尚未开启通知权限，点击去开启", new ConfirmHintDialogListener() {
                @Override
                public void clickConfirmButton() {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        // API 26 and up receive the package name, plus the app uid under the
                        // channel-id extra. API 21 to 25 receive the package and uid as
                        // app_package and app_uid. Older versions get the bare action.
                        if (Build.VERSION.SDK_INT >= 26) {
                            // android 8.0引导
                            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
                            intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
                        } else if (Build.VERSION.SDK_INT >= 21) {
                            // android 5.0-7.0
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                        }
                        startActivity(intent);
                    } catch (Exception e) {
                        // 异常情况，走默认跳转应用设置界面
                        e.printStackTrace();
                        // If the notification settings screen cannot be started, this fallback
                        // opens the app details page for this package.
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }
            });
            dialog.dialog.setCancelable(false);
            dialog.dialog.setCanceledOnTouchOutside(false);
        }
    }

}
