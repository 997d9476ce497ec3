/*
 * Hosts the app's four main tab pages and listens for update and order broadcasts. When a tab
 * button is checked, setTabSelection runs and builds that page's fragment on first use. On later
 * visits it hides the other pages, then shows and refreshes the chosen one in one shared
 * container. initData selects the first tab and registers two receivers that accept only senders
 * holding the JPUSH_MESSAGE permission. It also asks VersionPresenter for the latest version;
 * setVersion may then offer an update whose confirm starts a download. onDestroy unregisters both
 * receivers, so it relies on initData having registered them.
 */
package net.elvafen.chuwei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.OnCheckedChanged;

import cn.appoa.aframework.dialog.DefaultHintDialog;
import cn.appoa.aframework.listener.DefaultHintDialogListener;
import cn.appoa.aframework.utils.AtyUtils;

import java.util.Date;

import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.Appversion;
import net.elvafen.chuwei.presenter.VersionPresenter;
import net.elvafen.chuwei.ui.first.FirstFragment2;
import net.elvafen.chuwei.ui.fourth.FourthFragment2;
import net.elvafen.chuwei.ui.second.SecondFragment;
import net.elvafen.chuwei.ui.third.ThirdFragment2;
import net.elvafen.chuwei.ui.third.activity.OrderDetailActivityById;
import net.elvafen.chuwei.util.DownloadUtils;
import net.elvafen.chuwei.view.VersionView;

public class MainActivity extends BaseActivity<VersionPresenter> implements VersionView {

    @Bind(R.id.btn_main_tab1)
    RadioButton btn_main_tab1;
    @Bind(R.id.btn_main_tab2)
    RadioButton btn_main_tab2;
    @Bind(R.id.btn_main_tab3)
    RadioButton btn_main_tab3;
    @Bind(R.id.btn_main_tab4)
    RadioButton btn_main_tab4;

    private FirstFragment2 fragment1;
    private SecondFragment fragment2;
    private ThirdFragment2 fragment3;
    private FourthFragment2 fragment4;
    /**
     * Number of the last selected tab, from 1 to 4, written by setTabSelection.
     */
    private int index;

    /**
     * Version name taken from the update broadcast extras.
     */
    private String mVersionName;

    /**
     * 下载文件的http路径
     */
    private String apkUrl;
    /**
     * Created at most once by downloadApk. While non-null it blocks further downloads and lets
     * onActivityResult call installAPK.
     */
    private DownloadUtils downloadUtils;

    /**
     * 接收广播的BroadReceiver
     */
    BroadcastReceiver appUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast with no extras is ignored. Otherwise the version name and apk path from
            // the extras replace the stored values and downloadApk is called.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mVersionName = bundle.getString("version");
                apkUrl = bundle.getString("versionpath");

                downloadApk();
            }
        }
    };

    /**
     * Hands apkUrl and a file name to a new DownloadUtils. The name is a fixed prefix, the current
     * time in milliseconds and .apk. Every later call returns early, so only the first request in
     * this activity's lifetime creates one.
     */
    private void downloadApk() {
        if (downloadUtils != null) {
            return;
        }
        downloadUtils = new DownloadUtils(mActivity, apkUrl, "xlmaster_" + new Date().getTime() + ".apk");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A relaunch intent is passed to initIntent only when it is non-null.
        if (intent != null) {
            initIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is matched, and installAPK is called only once a DownloadUtils
        // exists.
        if (requestCode == 100 && downloadUtils != null) {
            downloadUtils.installAPK();
        }
    }

    @Override
    public void initIntent(Intent intent) {

    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_main);
    }

    @Override
    public void initView() {
        super.initView();
        // Runs after the base setup and hands this activity to MyApplication.clearAllActivities.
        MyApplication.clearAllActivities(mActivity);
    }

    @OnCheckedChanged(value = {R.id.btn_main_tab1, R.id.btn_main_tab2, R.id.btn_main_tab3, R.id.btn_main_tab4})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An unchecked report is ignored. A tab change is therefore handled once, by the button
        // that became checked.
        if (!isChecked) {
            return;
        }
        // Any id outside the four tabs falls to default and changes nothing.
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
            case R.id.btn_main_tab4:
                setTabSelection(4);
                break;
            default:
                break;
        }
    }

    /**
     * Example: the first tap on tab 2 hides the existing pages and adds a new SecondFragment to
     * fl_main_fragment. A later tap on tab 2 hides all pages, shows the kept fragment again and
     * calls notifyData, so it is not rebuilt.
     */
    private void setTabSelection(int index) {
        this.index = index;
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Hiding every page first keeps at most one page visible. The chosen page is shown again
        // later in this same transaction.
        hideFragments(transaction);
        switch (index) {
            case 1:
                if (fragment1 == null) {
                    fragment1 = new FirstFragment2();
                    transaction.add(R.id.fl_main_fragment, fragment1);
                } else {
                    transaction.show(fragment1);
                    fragment1.notifyData();
                }
                break;
            case 2:
                if (fragment2 == null) {
                    fragment2 = new SecondFragment();
                    transaction.add(R.id.fl_main_fragment, fragment2);
                } else {
                    transaction.show(fragment2);
                    fragment2.notifyData();
                }
                break;
            case 3:
                if (fragment3 == null) {
                    // The third page alone is created through newInstance, with 0.
                    fragment3 = ThirdFragment2.newInstance(0);
                    transaction.add(R.id.fl_main_fragment, fragment3);
                } else {
                    transaction.show(fragment3);
                    fragment3.notifyData();
                }
                break;
            case 4:
                if (fragment4 == null) {
                    fragment4 = new FourthFragment2();
                    transaction.add(R.id.fl_main_fragment, fragment4);
                } else {
                    transaction.show(fragment4);
                    fragment4.notifyData();
                }
                break;
        }
        // Commits even after the activity state was saved, so a tab change at that point does not
        // throw. The change may then be missing after a state restore.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        // Fragments still null were never added, so there is nothing to hide for them.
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
        if (fragment4 != null) {
            transaction.hide(fragment4);
        }
    }

    @Override
    public void initData() {
        // Checking tab 1 triggers onCheckedChanged and builds the first page, provided the button
        // was not already checked.
        btn_main_tab1.setChecked(true);
        IntentFilter intentFilter = new IntentFilter(
                "xlmasterapp.version.update");
        // The update receiver accepts only broadcasts from senders holding JPUSH_MESSAGE. The
        // order receiver below uses the same rule.
        registerReceiver(appUpdateReceiver, intentFilter, Manifest.permission.JPUSH_MESSAGE, null);
        IntentFilter aIntentFilter = new IntentFilter();
        aIntentFilter.addAction(ACTION_GOTOORDER);
        goPageReceiver = new GotoPageReceiver();
        registerReceiver(goPageReceiver, aIntentFilter, Manifest.permission.JPUSH_MESSAGE, null);

        // Sends the installed version code. setVersion is the VersionView method that receives the
        // result.
        mPresenter.getVersion(AtyUtils.getVersionCode(mActivity));
    }

    @Override
    protected void onDestroy() {
        // Removes both receivers registered in initData before the base teardown.
        unregisterReceiver(appUpdateReceiver);
        unregisterReceiver(goPageReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed here and never reach the base onKeyDown. doubleClickExit
        // receives a 2000 ms window and a prompt text.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            doubleClickExit(2000L, "再按一次返回键退出程序");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public VersionPresenter initPresenter() {
        return new VersionPresenter();
    }

    @Override
    public void onAttachView() {
        // Hands this activity to the presenter as its view.
        mPresenter.onAttach(this);
    }

    @Override
    public void setVersion(Appversion appversion) {
        // A null result does nothing. The download URL is stored even when no update is due. The
        // dialog opens only when the server's bbcode exceeds the installed code, for example 12
        // against 11.
        if (null != appversion) {

            apkUrl = appversion.bbdownurl;
            if (appversion.bbcode > AtyUtils.getVersionCode(mActivity)) {
                DefaultHintDialog dialog = new DefaultHintDialog(mActivity);
                dialog.showHintDialog2("以后再说", "立即更新", "版本更新提示", "发现新版本" + appversion.bbdesc + "是否立即更新？",
                        new DefaultHintDialogListener() {

                            @Override
                            public void clickConfirmButton() {
                                downloadApk();
                            }

                            @Override
                            public void clickCancelButton() {

                            }
                        });
                // Back and outside touches cannot dismiss the update prompt, and the cancel button
                // has no action.
                dialog.dialog.setCancelable(false);
                dialog.dialog.setCanceledOnTouchOutside(false);
            }
        }
    }

    /**
     * Action name the GotoPageReceiver is registered for in initData.
     */
    public static final String ACTION_GOTOORDER = "ACTION_GOTOORDER";
    private GotoPageReceiver goPageReceiver;

    /**
     * Desc 接收广播，打开订单详情界面
     */
    public class GotoPageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AtyUtils.i("TAG", "============GotoPageReceiver.onReceive()=========");
            // A missing oid defaults to 0 and opens nothing. Any other value opens
            // OrderDetailActivityById with that oid.
            int oid = intent.getIntExtra("oid", 0);
            AtyUtils.i("TAG", "============GotoPageReceiver.oid=" + oid);
            if (oid != 0) {
                Intent detailIntent = new Intent(context, OrderDetailActivityById.class);
                detailIntent.putExtra("oid", oid);
                mActivity.startActivity(detailIntent);
            }
        }

    }
}
