/*
 * Runs the shop's home screen. It shows the signed-in user's name and phone, fetches notices into
 * a scrolling marquee, and opens order, category and settings screens on tap. An app update can
 * arrive two ways: as a permission-guarded broadcast, or through the version presenter calling
 * setVersion and the user confirming a dialog. Both ways store a download URL in apkUrl and call
 * downloadApk. A later activity result with code 100 installs the downloaded package. The back key
 * asks for a second press before exiting.
 */
package net.elvafen.chuwei.ui3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.dialog.DefaultHintDialog;
import cn.appoa.aframework.listener.DefaultHintDialogListener;
import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.utils.SpUtils;
import cn.appoa.aframework.widget.pager.UPMarqueeView;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.Manifest;
import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.Appversion;
import net.elvafen.chuwei.bean.MallNotice;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.VersionPresenter;
import net.elvafen.chuwei.ui.first.activity.NoticeDetailsActivity;
import net.elvafen.chuwei.ui3.activity.BusinessOrderListActivity;
import net.elvafen.chuwei.ui3.activity.InstallOrderListActivity;
import net.elvafen.chuwei.ui3.activity.StoreSettingActivity;
import net.elvafen.chuwei.util.DownloadUtils;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.VersionView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ShopMainActivity extends BaseActivity<VersionPresenter> implements VersionView {
    /**
     * Set by the update broadcast or by setVersion, whichever runs last, and read when downloadApk
     * creates the download.
     */
    private String apkUrl;
    private String mVersionName;
    /**
     * Stays null until the first download starts. It then blocks further downloads and gives
     * onActivityResult something to install.
     */
    private DownloadUtils downloadUtils;
    @Bind(R.id.tv_user_name)
    TextView tv_user_name;

    @Bind(R.id.tv_user_phone)
    TextView tv_user_phone;

    @Bind(R.id.iv_store_set)
    ImageView iv_store_set;

    @Bind(R.id.marqueeView)
    UPMarqueeView marqueeView;

    String role;

    /**
     * Takes the target version and package URL from the extras "version" and "versionpath" and
     * starts the download. A broadcast with no extras does nothing. The receiver is registered in
     * initData and unregistered in onDestroy.
     */
    BroadcastReceiver appUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mVersionName = bundle.getString("version");
                apkUrl = bundle.getString("versionpath");
                downloadApk();
            }
        }

    };

    /**
     * Returns early once a download exists, so repeated broadcasts or confirm taps start at most
     * one download per activity instance. The millisecond timestamp gives each saved file a
     * distinct name.
     */
    private void downloadApk() {
        if (downloadUtils != null)
            return;
        downloadUtils = new DownloadUtils(mActivity, apkUrl, "xlmaster_" + new Date().getTime() + ".apk");
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.ui3_main);
    }

    @Override
    public void initView() {
        MyApplication.clearAllActivities(mActivity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored, and code 100 does nothing until a download has been
        // started.
        if (requestCode == 100) {
            if (downloadUtils != null) {
                downloadUtils.installAPK();
            }
        }
    }

    @Override
    public void initData() {
        IntentFilter intentFilter = new IntentFilter("xlmasterapp.version.update");
        // Passing the permission means only senders holding it can deliver the update broadcast to
        // this receiver.
        registerReceiver(appUpdateReceiver, intentFilter, Manifest.permission.JPUSH_MESSAGE, null);

        // Both run once per initData. The user info comes from local login state, while the
        // notices arrive asynchronously.
        setUserInfo();
        getMallNotice();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the base teardown stops a broadcast from reaching a destroyed
        // activity.
        unregisterReceiver(appUpdateReceiver);
        super.onDestroy();
    }

    @OnClick(value = {R.id.iv_store_set, R.id.iv_store_menu1, R.id.iv_store_menu2, R.id.iv_store_menu3,
            R.id.ll_store_status1, R.id.ll_store_status2, R.id.ll_store_status3})
    public void onClick(View v) {
        // The three status rows open the install-order list with "index" 1, 2 or 3. menu2 opens
        // the same list with no index.
        switch (v.getId()) {
            case R.id.iv_store_set:
                startActivity(new Intent(mActivity, StoreSettingActivity.class));
                break;
            case R.id.iv_store_menu1:
                startActivity(new Intent(mActivity, BusinessOrderListActivity.class));
                break;
            case R.id.iv_store_menu2:
                startActivity(new Intent(mActivity, InstallOrderListActivity.class));
                break;
            case R.id.iv_store_menu3:
                startActivity(new Intent(mActivity, CategoryListActivity.class));
                break;

            case R.id.ll_store_status1:
                startActivity(new Intent(mActivity, InstallOrderListActivity.class)
                        .putExtra("index", 1));
                break;
            case R.id.ll_store_status2:
                startActivity(new Intent(mActivity, InstallOrderListActivity.class)
                        .putExtra("index", 2));
                break;
            case R.id.ll_store_status3:
                startActivity(new Intent(mActivity, InstallOrderListActivity.class)
                        .putExtra("index", 3));
                break;
        }
    }

    /***
     * 获取公告
     */
    private void getMallNotice() {
        Map<String, String> map = new HashMap<String, String>();
        // The only query parameter sent to the notice list endpoint.
        map.put("status", "0");
        ZmStringRequest request = new ZmStringRequest("https://notice-server.example/xlaz/gonggao/list", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The response is parsed only after filterJson accepts it, so a rejected reply
                // leaves the marquee unchanged.
                if (JsonUtil.filterJson(s, "滚动公告")) {
                    List<MallNotice> datas = JsonUtil.parseJsonArray(s, MallNotice.class);
                    setMallNotice(datas);
                }
            }
        }, new VolleyErrorListener(this, "公告"));
        // REQUEST_TAG groups this request with the activity's other Volley requests so they can be
        // cancelled together.
        ZmVolley.request(request, REQUEST_TAG);
    }

    /**
     * 滚动公告
     */
    private void setMallNotice(final List<MallNotice> datas) {
        // A null or empty list keeps whatever the marquee already shows.
        if (datas != null && datas.size() > 0) {
            List<View> views = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                View view = View.inflate(mActivity, R.layout.item_mall_notice, null);
                // The index is copied to a final local so each item's listener opens the details
                // for its own notice's id.
                final int position = i;
                TextView tvNotice = (TextView) view.findViewById(R.id.tv_notice1);
                tvNotice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(mActivity, NoticeDetailsActivity.class)
                                .putExtra("id", datas.get(position).id));
                    }
                });
                tvNotice.setText(datas.get(i).title);
                views.add(view);
            }
            // The marquee receives one inflated item per notice, in list order.
            marqueeView.setViews(views);
        }
    }

    public void setUserInfo() {
        // If the user is not logged in, both fields keep their layout text. If the stored real
        // name is missing, the name shows an empty string.
        if (API.isLogin()) {
            tv_user_phone.setText(API.getUserPhone());
            tv_user_name.setText((String) SpUtils.getData(mActivity, "user_truename", ""));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is handled here, with 2000 passed to doubleClickExit.
        // Returning true consumes the event, so the default back handling never closes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            doubleClickExit(2000, "再按一次返回键退出程序");
            // true: 被监听者消费
            // false: 不被消费
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initIntent(Intent intent) {

    }

    @Override
    public BaseTitlebar initTitlebar() {
        return null;
    }

    @Override
    public VersionPresenter initPresenter() {
        return new VersionPresenter();
    }

    @Override
    public void onAttachView() {
        // Attaching this activity to the presenter is what lets the presenter call setVersion
        // later.
        mPresenter.onAttach(this);
    }

    @Override
    public void setVersion(Appversion appversion) {
        // A null result is ignored. apkUrl is overwritten even when no update is offered. bbcode
        // is cast to int and compared with the installed code: for example, 12 against an
        // installed 11 shows the dialog, and 11 against 11 does not.
        if (appversion != null) {
            apkUrl = appversion.bbdownurl;
            int versionCode = (int) appversion.bbcode;
            if (versionCode > AtyUtils.getVersionCode(mActivity)) {
                DefaultHintDialog dialog = new DefaultHintDialog(mActivity);
                dialog.showHintDialog2("以后再说", "立即更新", "版本更新提示", "发现新版本" + appversion.bbdesc + "是否立即更新？",
                        new DefaultHintDialogListener() {

                            @Override
                            public void clickConfirmButton() {
                                // Confirm starts the download through the same single-download
                                // guard the broadcast uses, while cancel does nothing.
                                downloadApk();
                            }

                            @Override
                            public void clickCancelButton() {

                            }
                        });
                // With both cancel routes off, the dialog can close only through one of its two
                // buttons.
                dialog.dialog.setCancelable(false);
                dialog.dialog.setCanceledOnTouchOutside(false);
            }
        }
    }
}
