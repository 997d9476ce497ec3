/*
 * Gives the app's screens shared behaviour on top of AfActivity: ButterKnife binding, a local
 * broadcast receiver, title bar styling, the login round trip and a verification-code countdown.
 * onCreate registers the receiver on LocalBroadcastManager and adds the activity as an EMClient
 * connection listener, and onDestroy undoes both, so subclasses that override either method must
 * call super. A disconnect with code 206 or 207 clears stored user data. In the foreground it then
 * shows a blocking dialog; in the background it logs out and exits. The exitDialog field links the
 * two callbacks: onDisconnected sets it, and onConnected dismisses and clears it.
 */
package net.elvafen.chuwei.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.appoa.aframework.activity.AfActivity;
import cn.appoa.aframework.dialog.DefaultHintDialog;
import cn.appoa.aframework.listener.ConfirmHintDialogListener;
import cn.appoa.aframework.manager.AtyManager;
import cn.appoa.aframework.presenter.BasePresenter;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.utils.SpUtils;
import cn.appoa.aframework.view.ILoginView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EasyUtils;

import java.util.Timer;
import java.util.TimerTask;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.ui.LoginActivity;

public abstract class BaseActivity<P extends BasePresenter> extends AfActivity<P> implements ILoginView, EMConnectionListener{

    /**
     * MyActivityReceiver sends this action to onReceivedMessage and any other action registered on
     * intentFilter to onReceivedBroadcast.
     */
    public static final String ACTION_NEW_MESSAGE_RECEIVED = "action_new_message_received";

    @Override
    public void bindButterKnife() {
        ButterKnife.bind(this);
    }

    @Override
    public void unBindButterKnife() {
        ButterKnife.unbind(this);
    }

    /**
     * These three fields are filled lazily in onCreate. A manager, filter or receiver that a
     * subclass assigns earlier is kept, and a filter built earlier keeps its own actions and also
     * gains ACTION_NEW_MESSAGE_RECEIVED.
     */
    protected LocalBroadcastManager broadcastManager;
    protected IntentFilter intentFilter;
    protected MyActivityReceiver receiver;

    public class MyActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored. TextUtils.equals also accepts a null action, and such an
            // intent goes to onReceivedBroadcast.
            if (intent != null) {
                if (TextUtils.equals(intent.getAction(), ACTION_NEW_MESSAGE_RECEIVED)) {
                    onReceivedMessage();
                } else {
                    onReceivedBroadcast(context, intent);
                }
            }
        }
    }

    /**
     * Both hooks only log by default; subclasses override them to react to new messages or to
     * other registered broadcasts.
     */
    protected void onReceivedMessage() {
        AtyUtils.i("MyActivityReceiver", "收到新消息");
    }

    protected void onReceivedBroadcast(Context context, Intent intent) {
        AtyUtils.i("MyActivityReceiver", "收到广播");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (broadcastManager == null) {
            broadcastManager = LocalBroadcastManager.getInstance(this);
        }
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
        }
        intentFilter.addAction(ACTION_NEW_MESSAGE_RECEIVED);
        if (receiver == null) {
            receiver = new MyActivityReceiver();
        }
        // The same receiver instance is unregistered in onDestroy, so replacing the field between
        // the two calls would leave the first registration in place.
        broadcastManager.registerReceiver(receiver, intentFilter);
        // This registration pairs with the removeConnectionListener call in onDestroy; it routes
        // onConnected and onDisconnected to this activity.
        EMClient.getInstance().addConnectionListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().removeConnectionListener(this);
        if (broadcastManager != null && receiver != null) {
            broadcastManager.unregisterReceiver(receiver);
        }
    }

    @Override
    public void initView() {
        // Screens without a title bar skip both the colouring and the padding.
        if (titlebar != null) {
            titlebar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
            AtyUtils.setPaddingTop(mActivity, titlebar);
        }
    }

    @Override
    public boolean isLogin() {
        return API.isLogin();
    }

    @Override
    public void toLoginActivity() {
        // Request code 998 is also checked in BaseRecyclerFragment; the result comes back through
        // onActivityResult.
        startActivityForResult(new Intent(mActivity, LoginActivity.class).putExtra("role", "0"), 998);
    }

    /**
     * Empty by default; subclasses override it to continue after a login that returned RESULT_OK
     * with non-null data.
     */
    @Override
    public void toLoginSuccess(Intent data) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled logins and results without data are dropped, so toLoginSuccess never receives
        // null.
        if (requestCode == 998 && resultCode == RESULT_OK && data != null) {
            toLoginSuccess(data);
        }
    }

    /**
     * Holds the seconds left in the countdown; every countdown started from this activity shares
     * it.
     */
    private int time;

    /**
     * 验证码计时器
     */
    protected void countDown(final TextView tv) {
        // The countdown starts only while the view shows the idle label. Trace: time starts at 60;
        // the tick at 1 s shows "60s后重发" and leaves 59, and the tick at 60 s shows "1s后重发" and
        // leaves 0. The tick at 61 s restores the label and the colour and cancels the timer.
        if ("获取验证码".equals(tv.getText().toString().trim())) {
            time = 60;
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer ticks run on the timer's own thread, so each tick posts its view
                    // changes through tv.post.
                    tv.post(new Runnable() {
                        @Override
                        public void run() {
                            if (time <= 0) {
                                tv.setEnabled(true);
                                tv.setText("获取验证码");
                                tv.setTextColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
                                // Cancelling here stops further ticks once the idle label is back.
                                timer.cancel();
                            } else {
                                tv.setEnabled(false);
                                tv.setText(Integer.toString(time--) + "s后重发");
                                tv.setTextColor(ContextCompat.getColor(mActivity, R.color.colorTextHint));
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }
    
    @Override
    public void onConnected() {//网络连接成功
        AtyUtils.i("环信连接", "环信连接成功");
        // The offline dialog is dismissed and forgotten only while the app is in the foreground.
        if (EasyUtils.isAppRunningForeground(mActivity)) {
            if (exitDialog != null) {// 下线提示框已经显示，则取消显示
                exitDialog.dismissDialog();
                exitDialog = null;
            }
        }
    }

    /**
     * Holds the offline dialog that onDisconnected is showing, or null.
     */
    private DefaultHintDialog exitDialog;

    @Override
    public void onDisconnected(final int errorCode) {//网络连接失败
        AtyUtils.i("环信连接", "环信连接失败，错误码：" + errorCode);
        // 显示下线的提示框，一直显示，不让用户进行操作
        if (EasyUtils.isAppRunningForeground(mActivity)) {// 应用处于前台时才显示
            // The dialog is built inside runOnUiThread, so it is created on the main thread
            // whichever thread delivers the callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String hintString = "";
                    // Only codes 206 and 207 produce a message. For any other code hintString
                    // stays empty, so nothing is cleared or shown.
                    switch (errorCode) {
                        case 206:// 帐号在另一处登录
                            hintString = "您的账户在别处登录，请修改密码后重新登录！";
                            break;
                        case 207:// 帐号被删除
                            hintString = "您的账户已被删除，请重新申请账户！";
                            break;
                    }
                    if (!TextUtils.isEmpty(hintString)) {// 环信下线，则清空本地保存的用户信息
                        clearUserData();
                        // 显示提示框
                        exitDialog = new DefaultHintDialog(mActivity);
                        // A non-cancellable dialog can only be left through its confirm button.
                        // That button passes true to logoutChat, which skips the EMClient logout
                        // and goes straight to logoutApp.
                        exitDialog.dialog.setCancelable(false);
                        exitDialog.showHintDialog1("退出", "下线通知", hintString, new ConfirmHintDialogListener() {
                            @Override
                            public void clickConfirmButton() {
                                logoutChat(true);// 环信已经下线，此处之执行退出的基本操作即可
                            }
                        });
                    }
                }
            });
        } else {// 应用处于后台，直接退出
            // In the background only codes 206 and 207 act: user data is cleared, the chat session
            // is logged out, and exitApp ends the process.
            if (errorCode == 207 || errorCode == 206) {
                clearUserData();
                EMClient.getInstance().logout(true);
                exitApp();// 退出应用
            }
        }
    }

    /**
     * 退出应用
     */
    protected void exitApp() {
        // Steps run in this order: stored data is cleared, every activity tracked by AtyManager is
        // finished, then the process is killed; the gc and exit calls follow killProcess.
        clearUserData();
        AtyManager.getInstance().finishAllActivity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.gc();
        System.exit(0);
    }

    /**
     * 退出登录
     */
    protected void logoutApp() {
        clearUserData();
        AtyUtils.showShort(mActivity, "退出成功", false);
        // An empty intent with RESULT_OK lets a caller that started this screen for a result see
        // that a logout happened.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * 清空用户信息
     */
    protected void clearUserData() {
        SpUtils.clearData(mActivity);
    }

    /**
     * 环信退出登录
     */
    protected void logoutChat(final boolean fromServer) {
        // True means the chat session has already ended, so only the local logout runs. False
        // first calls EMClient logout with true.
        if (!fromServer) {
            EMClient.getInstance().logout(true);
        }
        logoutApp();
    }

}
