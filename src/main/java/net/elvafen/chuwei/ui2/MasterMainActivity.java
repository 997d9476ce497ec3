package net.elvafen.chuwei.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnCheckedChanged;

import cn.appoa.aframework.titlebar.BaseTitlebar;

import java.util.Date;

import net.elvafen.chuwei.Manifest;
import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.ui2.first.FirstMasterFragment;
import net.elvafen.chuwei.ui2.second.SecondMasterFragment;
import net.elvafen.chuwei.ui2.third.ThirdMasterFragment;
import net.elvafen.chuwei.ui2.third.activity.MasterSettingActivity;
import net.elvafen.chuwei.util.DownloadUtils;

/**
 * The master's main screen: tabs for the order home, messages (with an unread badge) and "me".
 * The "index" extra picks the tab (1 order home, 2 messages, 3 me; 0 or none gives 1), both when
 * the screen is created and when it is brought back with a new intent.
 */
public class MasterMainActivity extends BaseActivity {

    private static final String TAG_TAB1 = "master_tab1";
    private static final String TAG_TAB2 = "master_tab2";
    private static final String TAG_TAB3 = "master_tab3";

    @Bind(R.id.btn_main_tab1)
    RadioButton btn_main_tab1;
    @Bind(R.id.btn_main_tab2)
    RadioButton btn_main_tab2;
    @Bind(R.id.btn_main_tab3)
    RadioButton btn_main_tab3;
    @Bind(R.id.tv_main_msg_count)
    TextView tv_main_msg_count;

    private FirstMasterFragment fragment1;
    private SecondMasterFragment fragment2;
    private ThirdMasterFragment fragment3;

    /**
     * Requested tab, 1 to 3.
     */
    private int index = 1;

    /**
     * 下载文件的http路径
     */
    private String apkUrl;
    private DownloadUtils downloadUtils;

    /**
     * 接收版本更新广播 (sent by MasterSettingActivity when the user accepts an update there)
     */
    BroadcastReceiver appUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            apkUrl = intent.getStringExtra("versionpath");
            downloadApk();
        }
    };

    private void downloadApk() {
        if (downloadUtils != null) {
            return;
        }
        downloadUtils = new DownloadUtils(mActivity, apkUrl, "xlmaster_" + new Date().getTime() + ".apk");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && downloadUtils != null) {
            downloadUtils.installAPK();
        }
    }

    /**
     * Reads "index". On a new intent (views already bound) it also switches to that tab.
     */
    @Override
    public void initIntent(Intent intent) {
        index = Math.max(1, intent.getIntExtra("index", 1));
        if (btn_main_tab1 != null) {
            checkTab(index);
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return null;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.ui2_main);
    }

    @Override
    public void initView() {
        super.initView();
        MyApplication.clearAllActivities(mActivity);
    }

    @OnCheckedChanged(value = {R.id.btn_main_tab1, R.id.btn_main_tab2, R.id.btn_main_tab3})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.btn_main_tab1:
                setTabSelection(1);
                break;
            case R.id.btn_main_tab2:
                setTabSelection(2);
                break;
            case R.id.btn_main_tab3:
                setTabSelection(3);
                break;
            default:
                break;
        }
    }

    private void checkTab(int tab) {
        (tab == 2 ? btn_main_tab2 : tab == 3 ? btn_main_tab3 : btn_main_tab1).setChecked(true);
    }

    private void setTabSelection(int index) {
        this.index = index;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 1:
                if (fragment1 == null) {
                    fragment1 = new FirstMasterFragment();
                    transaction.add(R.id.fl_main_fragment, fragment1, TAG_TAB1);
                } else {
                    transaction.show(fragment1);
                    fragment1.notifyData();
                }
                break;
            case 2:
                if (fragment2 == null) {
                    fragment2 = SecondMasterFragment.newInstance(0);
                    transaction.add(R.id.fl_main_fragment, fragment2, TAG_TAB2);
                } else {
                    transaction.show(fragment2);
                    fragment2.notifyData();
                }
                break;
            case 3:
                if (fragment3 == null) {
                    fragment3 = new ThirdMasterFragment();
                    transaction.add(R.id.fl_main_fragment, fragment3, TAG_TAB3);
                } else {
                    transaction.show(fragment3);
                    fragment3.notifyData();
                }
                break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (transaction == null)
            return;
        if (fragment1 != null) {
            transaction.hide(fragment1);
        }
        if (fragment2 != null) {
            transaction.hide(fragment2);
        }
        if (fragment3 != null) {
            transaction.hide(fragment3);
        }
    }

    /**
     * Shows the unread-message count on the message tab; 0 hides the badge. Safe to call after
     * the views are unbound (network callbacks).
     */
    public void setMsgCount(int count) {
        if (tv_main_msg_count == null) {
            return;
        }
        if (count > 0) {
            tv_main_msg_count.setText(String.valueOf(count));
            tv_main_msg_count.setVisibility(View.VISIBLE);
        } else {
            tv_main_msg_count.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        checkTab(index);
        registerReceiver(appUpdateReceiver, new IntentFilter(MasterSettingActivity.action), Manifest.permission.JPUSH_MESSAGE, null);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(appUpdateReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            doubleClickExit(2000L, "再按一次返回键退出程序");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
