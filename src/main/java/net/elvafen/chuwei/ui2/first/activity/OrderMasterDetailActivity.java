/*
 * Shows one order's details and lets the user act on them. The order id arrives in the launching
 * intent, and initData fetches the order by that id. setData fills the contact, goods list,
 * number, time, amount, remark and status from the first returned item. When that item has a
 * nonzero jiedanuid, two more requests run in sequence: getMasterInfo loads that user's name,
 * phone and avatar, and only after it parses does getYonjin fetch this order's yongjin amount.
 * onClick covers phone calls behind the CALL_PHONE permission and a confirm dialog, copying the
 * order number, and opening WebshowActivity for the status label.
 */
package net.elvafen.chuwei.ui2.first.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.activity.AfActivity;
import cn.appoa.aframework.dialog.DefaultHintDialog;
import cn.appoa.aframework.listener.ConfirmHintDialogListener;
import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.wximageselector.utils.StringUtils;

import com.android.volley.Response;
import com.anthonycr.grant.PermissionsResultAction;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.WebshowActivity;
import net.elvafen.chuwei.adapter.MasterOrderGoodAdapter;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.master.OrderGoodMasterItem;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.net.APIUtils;
import net.elvafen.chuwei.presenter.OrderPresenter;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.OrderView;
import net.elvafen.chuwei.widget.NoScrollRecyclerView;

import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class OrderMasterDetailActivity extends BaseActivity<OrderPresenter> implements OrderView {
    @Bind(R.id.iv_user_cover)
    ImageView iv_user_cover;
    @Bind(R.id.iv_order_call)
    ImageView iv_order_call;
    @Bind(R.id.tv_order_contact_name)
    TextView tv_order_contact_name;
    @Bind(R.id.tv_order_contact_address)
    TextView tv_order_contact_address;
    @Bind(R.id.ll_order_yongjin)
    LinearLayout ll_order_yongjin;
    @Bind(R.id.tv_order_yongjin)
    TextView tv_order_yongjin;
    @Bind(R.id.rv_goods)
    NoScrollRecyclerView rv_goods;
    @Bind(R.id.iv_master_cover)
    ImageView iv_master_cover;
    @Bind(R.id.tv_order_master_name)
    TextView tv_order_master_name;
    @Bind(R.id.tv_order_master_phone)
    TextView tv_order_master_phone;
    @Bind(R.id.ll_order_peisong)
    LinearLayout ll_order_peisong;
    @Bind(R.id.tv_order_peisong_name)
    TextView tv_order_peisong_name;
    @Bind(R.id.tv_order_peisong_phone)
    TextView tv_order_peisong_phone;
    @Bind(R.id.tv_order_peisong_chepai)
    TextView tv_order_peisong_chepai;
    @Bind(R.id.tv_order_peisong_time)
    TextView tv_order_peisong_time;
    @Bind(R.id.tv_order_peisong_beizhu)
    TextView tv_order_peisong_beizhu;
    @Bind(R.id.tv_order_servicetype)
    TextView tv_order_servicetype;
    @Bind(R.id.tv_order_num)
    TextView tv_order_num;
    @Bind(R.id.tv_order_copy)
    TextView tv_order_copy;
    @Bind(R.id.tv_add_time)
    TextView tv_add_time;
    @Bind(R.id.tv_contact_phone)
    TextView tv_contact_phone;
    @Bind(R.id.ll_order_money)
    LinearLayout ll_order_money;
    @Bind(R.id.tv_order_money)
    TextView tv_order_money;
    @Bind(R.id.tv_user_remark)
    TextView tv_user_remark;
    @Bind(R.id.ll_order_status)
    LinearLayout ll_order_status;
    @Bind(R.id.tv_order_status1)
    TextView tv_order_status1;
    @Bind(R.id.tv_order_pay)
    TextView tv_order_pay;

    /**
     * Fetched in initData; only the copy branch of onClick uses it.
     */
    private ClipboardManager clipboard;

    /**
     * Order id from the "oid" extra, 0 when the extra is absent; it goes into getOrder, getYonjin
     * and the status page url.
     */
    private int oid;
    private String jbname;
    /**
     * Set from the first item's phone in setData, so it stays null until the order has loaded.
     */
    private String userMobile;

    @Override
    public void initIntent(Intent intent) {
        oid = intent.getIntExtra("oid", 0);
        jbname = intent.getStringExtra("jbname");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("订单详情")
                .setLineHeight(0f)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_order_details);
    }

    @Override
    public void initView() {
        // The layout manager and divider must be attached before setData sets the adapter, or the
        // goods list has nothing to lay its rows out with.
        rv_goods.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_goods.addItemDecoration(new ListItemDecoration(mActivity));
        // These are the starting visibilities: the yongjin row and the status row show, while the
        // ll_order_peisong block stays hidden until setData sees isps other than "0". setData
        // writes tv_order_money but never changes the visibility of ll_order_money or
        // tv_order_pay.
        ll_order_yongjin.setVisibility(View.VISIBLE);
        tv_order_yongjin.setVisibility(View.VISIBLE);
        ll_order_status.setVisibility(View.VISIBLE);
        ll_order_peisong.setVisibility(View.GONE);
        ll_order_money.setVisibility(View.GONE);
        tv_order_pay.setVisibility(View.GONE);
        // Paint.setFlags replaces the whole flag set with the underline flag alone, which clears
        // anti-aliasing; the next line turns anti-aliasing back on for that reason.
        tv_order_status1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_order_status1.getPaint().setAntiAlias(true);//抗锯齿
    }

    @OnClick({R.id.iv_order_call, R.id.iv_order_peisong_call, R.id.tv_order_copy, R.id.tv_order_status1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_order_call:
                // The dialog is built only after the permission is granted, and only when
                // userMobile is non-empty; the call itself happens only if the user confirms.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        if (!StringUtils.isEmptyString(userMobile)) {
                            DefaultHintDialog hintDialog = new DefaultHintDialog(mActivity);
                            hintDialog.showHintDialog2("取消", "拨打", "拨打电话", userMobile, new ConfirmHintDialogListener() {
                                @Override
                                public void clickConfirmButton() {
                                    AtyUtils.callPhone((AfActivity) mActivity, userMobile);
                                }
                            });
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        AtyUtils.showShort(mActivity, "请开启拨打电话权限", false);
                    }
                });
                break;
            case R.id.iv_order_peisong_call:
                // The number is read from the text view at click time, so it is whatever setData
                // last wrote from psrmobile; it is final so the inner listeners can use it.
                final String psPhone = AtyUtils.getText(tv_order_peisong_phone);
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        if (!StringUtils.isEmptyString(psPhone)) {
                            DefaultHintDialog hintDialog = new DefaultHintDialog(mActivity);
                            hintDialog.showHintDialog2("取消", "拨打", "拨打电话", psPhone, new ConfirmHintDialogListener() {
                                @Override
                                public void clickConfirmButton() {
                                    AtyUtils.callPhone((AfActivity) mActivity, psPhone);
                                }
                            });
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        AtyUtils.showShort(mActivity, "请开启拨打电话权限", false);
                    }
                });
                break;
            case R.id.tv_order_copy:
                // The order number is read from the label, so before the order loads the copy uses
                // whatever text the layout shows.
                if (!StringUtils.isEmptyString(AtyUtils.getText(tv_order_num))) {
                    ClipData clip = ClipData.newPlainText("xlaz", AtyUtils.getText(tv_order_num));
                    clipboard.setPrimaryClip(clip);
                }
                AtyUtils.showShort(mActivity, "复制成功", true);
                break;
            case R.id.tv_order_status1:
                // The url carries the order id plus the current user's id and encrypt value from
                // API; WebshowActivity receives it with a title and pagetype extra.
                String url = "https://app.example/xlaz/h5ht/ordertimeaxis?oid=" + oid
                        + "&userid=" + API.getUserId() + "&encrypt=" + API.getUserENCRYPT();
                startActivity(new Intent(mActivity, WebshowActivity.class)
                        .putExtra("title", "订单动态")
                        .putExtra("pageurl", url)
                        .putExtra("pagetype", "order_jindu"));
                break;
        }
    }

    @Override
    public void initData() {
        // The clipboard is obtained before the request starts, so it is ready by the time the
        // order number can be copied.
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        getOrder();
    }

    private void getOrder() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(oid));
        ZmVolley.request(new ZmStringRequest(API.Orderform_orderbyid, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // filterJson decides whether the response counts as a success; only then is it
                // parsed into a list of OrderGoodMasterItem.
                if (JsonUtil.filterJson(s, "获取订单信息")) {
                    List<OrderGoodMasterItem> goodItems = JsonUtil.parseJsonArray(s, OrderGoodMasterItem.class);
                    setData(goodItems);
                }
            }
        }, new VolleyErrorListener(this, "获取订单信息")), REQUEST_TAG);
    }

    private void setData(List<OrderGoodMasterItem> items) {
        //用户头像
        MyApplication.imageLoader.loadImage("https://app.example/xlaz", iv_user_cover, R.drawable.icon_loc2);
        // A null or empty list leaves every view at its layout default and triggers no follow-up
        // requests.
        if (items != null && items.size() > 0) {
            tv_order_contact_name.setText(items.get(0).uname);
            tv_order_contact_address.setText("地址：" + items.get(0).sheng + "，" + items.get(0).shi + "，" + items.get(0).qu + "，" + items.get(0).address);
            // Every returned item becomes a row in the goods list, while the order-level fields
            // around it are read from item 0 only.
            rv_goods.setAdapter(new MasterOrderGoodAdapter(0, items));
            rv_goods.setVisibility(View.VISIBLE);
            tv_order_num.setText(items.get(0).orderno);
            userMobile = items.get(0).phone;
            tv_add_time.setText(APIUtils.formatTime(items.get(0).addtime));
            tv_contact_phone.setText(items.get(0).phone);
            tv_order_money.setText(AtyUtils.get2Point(items.get(0).totalmoney));
            tv_user_remark.setText(items.get(0).workcontent);
            String statusString = "";
            // Codes "0" and "1" share one label; a code outside "0" to "6" leaves statusString
            // empty, so the label is blank. For example, status "4" selects the label of the fifth
            // case group.
            switch (items.get(0).status) {
                case "0":
                case "1":
                    statusString = "新订单";
                    break;
                case "2":
                    statusString = "已接单";
                    break;
                case "3":
                    statusString = "已预约";
                    break;
                case "4":
                    statusString = "服务中";
                    break;
                case "5":
                    statusString = "已完成";
                    break;
                case "6":
                    statusString = "异常订单";
                    break;
            }
            tv_order_status1.setText(statusString);
            // Only the value "0" hides the ll_order_peisong block; any other value shows it and
            // fills the name, phone, chepai, time and beizhu fields from the psr and ps fields.
            if (items.get(0).isps.equals("0")) {
                ll_order_peisong.setVisibility(View.GONE);
            } else {
                ll_order_peisong.setVisibility(View.VISIBLE);
                tv_order_peisong_name.setText(items.get(0).psrname);
                tv_order_peisong_phone.setText(items.get(0).psrmobile);
                tv_order_peisong_chepai.setText(items.get(0).psrcarcard);
                tv_order_peisong_time.setText(APIUtils.formatTime(items.get(0).psaddtime));
                tv_order_peisong_beizhu.setText(items.get(0).psremark);
            }
            // A jiedanuid of 0 skips both follow-up requests, so the master views and the yongjin
            // amount keep their layout text.
            if (items.get(0).jiedanuid != 0) {
                getMasterInfo(String.valueOf(items.get(0).jiedanuid));
            }
        }
    }

    private void getMasterInfo(final String userId) {//接单的工匠id
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        // Asks the user/one2 endpoint for only the three fields read back in onResponse.
        params.put("fields", "truename,mobile,headimg");
        params.put("encrypt", API.getUserENCRYPT());
        ZmVolley.request(new ZmStringRequest("https://app.example/xlaz/user/one2", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (JsonUtil.filterJson(s, "获取师傅信息")) {
                    // parseJsonString pulls out the data part of the reply; an empty result skips
                    // all updates and the yongjin request.
                    String data = JsonUtil.parseJsonString(s);
                    if (!StringUtils.isEmptyString(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // getString throws JSONException when a key is missing; the catch then
                            // skips the rest of this block, including getYonjin.
                            String truename = jsonObject.getString("truename");
                            String headimg = jsonObject.getString("headimg");
                            String mobile = jsonObject.getString("mobile");
                            // headimg is appended to the base url to form the avatar address;
                            // logo_b is the placeholder image.
                            MyApplication.imageLoader.loadImage("https://app.example/xlaz" + headimg, iv_master_cover, R.drawable.logo_b);
                            tv_order_master_name.setText(truename);
                            tv_order_master_phone.setText("电话：" + mobile);
                            // The yongjin request is chained here so it runs only after the
                            // master's info has parsed, reusing the same user id.
                            getYonjin(userId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new VolleyErrorListener(this, "获取师傅信息")), REQUEST_TAG);
    }

    /**
     * 订单佣金查询
     */
    private void getYonjin(String jiedanId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", jiedanId);
        params.put("encrypt", API.getUserENCRYPT());
        // The user id and oid together select which order's yongjin is computed.
        params.put("id", String.valueOf(oid));
        ZmVolley.request(new ZmStringRequest("https://app.example/xlaz/compute/single_brokerage", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (JsonUtil.filterJson(s, "订单佣金")) {
                    try {
                        // Unlike getMasterInfo, this parses the whole reply and reads the
                        // top-level "data" value as a double; a missing or non-numeric value
                        // throws, and the label then keeps its previous text.
                        JSONObject jsonObject = new JSONObject(s);
                        double data = jsonObject.getDouble("data");
                        // A data value of 12.5 becomes "¥" followed by get2Point(12.5).
                        tv_order_yongjin.setText("¥" + AtyUtils.get2Point(data));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new VolleyErrorListener(this, "订单佣金")), REQUEST_TAG);
    }

    @Override
    public void onSuccessResponse(String result) {

    }

    @Override
    public void onFailedResponse(String result) {

    }

    @Override
    public void updateStatusSuccess(String phone, String orderId, String status) {

    }
}
