/*
 * Shows a single order that is fetched from the server by the integer ID passed in the intent.
 * From this screen the user can call the worker assigned to the order, copy the order number, open
 * the order timeline in a web page and pay through an external app. initData starts getOrderById
 * only when that ID is nonzero. The response goes to setData, which fills the views, creates
 * mOrder and, if an assignee ID is present, calls getMasterInfo, which sets shifuMobile. The click
 * handlers read mOrder and shifuMobile, which only these network responses fill in. pay requests
 * payment data, opens it externally, then re-reads the pay status through getOrderInfo.
 */
package net.elvafen.chuwei.ui.third.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.activity.AfActivity;
import cn.appoa.aframework.dialog.DefaultHintDialog;
import cn.appoa.aframework.listener.ConfirmHintDialogListener;
import cn.appoa.aframework.listener.DefaultHintDialogListener;
import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.wximageselector.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.anthonycr.grant.PermissionsResultAction;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.WebshowActivity;
import net.elvafen.chuwei.adapter.OrderGoodsListAdapter;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.OrderGoodItemBean;
import net.elvafen.chuwei.bean.OrderList2;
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

/**
 * 订单详情（根据订单ID加载）
 */
public class OrderDetailActivityById extends BaseActivity<OrderPresenter> implements OrderView {
    @Bind(R.id.iv_user_cover)
    ImageView iv_user_cover;//用户头像
    @Bind(R.id.iv_order_call)
    ImageView iv_order_call;//打电话
    @Bind(R.id.tv_order_contact_name)
    TextView tv_order_contact_name;//联系人姓名
    @Bind(R.id.tv_order_contact_address)
    TextView tv_order_contact_address;//联系人地址

    @Bind(R.id.rv_goods)
    NoScrollRecyclerView rv_goods;//商品列表

    @Bind(R.id.ll_order_master_contact)
    LinearLayout ll_order_master_contact;//师傅信息
    @Bind(R.id.iv_master_cover)
    ImageView iv_master_cover;//师傅头像
    @Bind(R.id.tv_order_master_name)
    TextView tv_order_master_name;//师傅姓名
    @Bind(R.id.tv_order_master_phone)
    TextView tv_order_master_phone;//师傅联系电话

    @Bind(R.id.ll_order_peisong)
    LinearLayout ll_order_peisong;//配送信息
    @Bind(R.id.tv_order_servicetype)
    TextView tv_order_servicetype;// 配送方式

    @Bind(R.id.tv_order_num)
    TextView tv_order_num;//订单编号
    @Bind(R.id.tv_order_copy)
    TextView tv_order_copy;//复制
    @Bind(R.id.tv_order_status1)
    TextView tv_order_status1;//订单状态
    @Bind(R.id.tv_add_time)
    TextView tv_add_time;//下单时间
    @Bind(R.id.tv_contact_phone)
    TextView tv_contact_phone;//联系人手机号
    @Bind(R.id.ll_order_money)
    LinearLayout ll_order_money;//订单金额
    @Bind(R.id.tv_order_money)
    TextView tv_order_money;//订单金额
    @Bind(R.id.tv_user_remark)
    TextView tv_user_remark;//备注

    @Bind(R.id.tv_order_pay)
    TextView tv_order_pay;//支付按钮
    /**
     * Stays 0 when the intent carries no "oid" extra, and initData treats 0 as nothing to load.
     */
    private int mOrderId;// 页面带过来的订单ID
    /**
     * Stays null until setData receives a non-empty list. Only orderno and orderpaystatus are ever
     * stored in it.
     */
    private OrderList2 mOrder;

    @Override
    public void initIntent(Intent intent) {
        // The default of 0 is the "no order" marker that initData checks.
        mOrderId = intent.getIntExtra("oid", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("订单详情")
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_order_details);
    }

    @Override
    public void initView() {
        // Makes the goods list vertical with dividers. The adapter is only attached later, in
        // setData.
        rv_goods.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_goods.addItemDecoration(new ListItemDecoration(mActivity));
        // This section is shown again only by setData, and only when the order has a nonzero
        // jiedanuid.
        ll_order_master_contact.setVisibility(View.GONE);//师傅信息先不可见
        // Nothing else in this class changes this section's visibility.
        ll_order_peisong.setVisibility(View.GONE);//配送信息不可见
        ll_order_money.setVisibility(View.VISIBLE);//订单金额

        // setData and getOrderInfo later change this button's text and background, not its
        // visibility.
        tv_order_pay.setVisibility(View.GONE);//支付按钮隐藏
        //设置下划线
        tv_order_status1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // setFlags replaces the paint's whole flag set with the underline flag alone, so
        // anti-aliasing is switched back on here.
        tv_order_status1.getPaint().setAntiAlias(true);
    }

    @OnClick({R.id.iv_order_call, R.id.tv_order_copy, R.id.tv_order_pay, R.id.tv_order_status1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_order_call:
                // The dial dialog appears only if CALL_PHONE is granted and shifuMobile is
                // non-empty. Because getMasterInfo fills shifuMobile, a tap made before that
                // response arrives does nothing after the grant.
                requestPermissions(new String[]{
                        Manifest.permission.CALL_PHONE
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        if (!StringUtils.isEmptyString(shifuMobile)) {
                            new DefaultHintDialog(mActivity)
                                    .showHintDialog2("取消", "拨打", "拨打电话",
                                            shifuMobile,
                                            new ConfirmHintDialogListener() {
                                                @Override
                                                public void clickConfirmButton() {
                                                    AtyUtils.callPhone((AfActivity) mActivity, shifuMobile);//联系师傅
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
            case R.id.tv_order_copy://复制
                // Does nothing until setData has created mOrder.
                if (mOrder == null) return;
                if (!StringUtils.isEmptyString(mOrder.orderno)) {
                    //setPrimaryClip 把“文本内容”放入剪切板
                    clipboard.setPrimaryClip(ClipData.newPlainText("xlaz", mOrder.orderno));
                }
                AtyUtils.showShort(mActivity, "复制成功", true);
                break;
            case R.id.tv_order_pay://支付
                // A pay status of "1" counts as already paid, the same rule setData uses for the
                // button label. Any other value starts payment.
                if (mOrder.orderpaystatus.equals("1")) {
                    AtyUtils.showShort(mActivity, "已支付", true);
                } else {
                    pay();
                }
                break;
            case R.id.tv_order_status1://订单动态
                // The timeline page gets the order ID, the user ID and the encrypt token as query
                // parameters. WebshowActivity reads the title, pageurl and pagetype extras.
                String url = "https://api.example/app/h5ht/ordertimeaxis?oid=" + mOrderId + "&" + "userid="
                        + API.getUserId() + "&" + "encrypt=" + API.getUserENCRYPT();
                startActivity(new Intent(mActivity, WebshowActivity.class)
                        .putExtra("title", "订单动态").putExtra("pageurl", url).putExtra("pagetype", "order_jindu"));
                break;

            default:
                break;
        }
    }

    private ClipboardManager clipboard;//剪切板管理
    private String shifuMobile;

    @Override
    public void initData() {
        // The copy handler depends on this manager being set here.
        clipboard = (ClipboardManager) getSystemService(mActivity.CLIPBOARD_SERVICE);
        // An ID of 0 means no order was passed, so no request is sent and the views keep their
        // initView state.
        if (mOrderId != 0) {
            getOrderById();
        }
    }

    // 获取师傅信息
    private void getMasterInfo(String jiedanuid) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", jiedanuid);
        params.put("fields", "truename,mobile,headimg");
        params.put("encrypt", API.getUserENCRYPT());
        ZmStringRequest request = new ZmStringRequest("https://api.example/app/user/one2", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                // Only a response that JsonUtil.filterJson accepts is parsed, and its data string
                // is then read as one JSON object.
                if (JsonUtil.filterJson(json, "获取师傅信息")) {
                    String data = JsonUtil.parseJsonString(json);
                    if (!StringUtils.isEmptyString(data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // getString throws if a key is absent. A missing truename or headimg
                            // therefore leaves the views untouched and shifuMobile unchanged.
                            String truename = jsonObject.getString("truename");
                            String headimg = jsonObject.getString("headimg");
                            shifuMobile = jsonObject.getString("mobile");
                            //头像
                            MyApplication.imageLoader.loadImage("https://api.example/app" + headimg, iv_master_cover, R.drawable.logo_b);
                            tv_order_master_name.setText(truename);//姓名
                            tv_order_master_phone.setText("电话：" + shifuMobile);//电话
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }, new VolleyErrorListener(this, "获取师傅信息"));
        // All four requests on this screen are tagged with REQUEST_TAG.
        ZmVolley.request(request, REQUEST_TAG);
    }

    /**
     * 支付宝支付
     */
    private void pay() {
        // Every path below dismisses this indicator: the error listener, the empty-payInfo return,
        // and the dismissLoading call at the end of onResponse. A parse failure followed by an
        // empty payInfo dismisses it twice.
        showLoading("正在唤起支付宝...");
        Map<String, String> params = new HashMap<>();
        params.put("orderid", String.valueOf(mOrderId));//当前订单
        params.put("payid", API.getUserId());
        params.put("encrypt", API.getUserENCRYPT());
        params.put("paytype", "1");
        AtyUtils.i("TAG", "支付订单参数 orderid=" + params.get("orderid") + ", paytype=" + params.get("paytype"));
        ZmStringRequest request = new ZmStringRequest("https://api.example/app/tldo/createpay", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (JsonUtil.filterJson(response, "获取支付订单")) {
                    String data = JsonUtil.parseJsonString(response);
                    if (!StringUtils.isEmptyString(data)) {
                        // Starting from an empty string means a parse failure falls into the empty
                        // check below and returns early.
                        String payInfo = "";
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            payInfo = jsonObject.getString("payInfo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissLoading();
                        }
                        if (TextUtils.isEmpty(payInfo)) {
                            dismissLoading();
                            return;
                        }
                        AtyUtils.i("TAG", "payUrl=" + payInfo);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // The external app is opened with an ACTION_VIEW intent whose URI carries
                        // payInfo as its qrcode parameter.
                        intent.setData(Uri.parse("alipayqr://platformapi/startapp?saId=10000007&" +
                                "clientVersion=3.7.0.0718&qrcode=" + payInfo));
                        startActivity(intent);
                        // Volley delivers responses on the main thread, so this Handler posts to
                        // the UI thread and the dialog appears 1200 ms after the launch.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                DefaultHintDialog aDialog = new DefaultHintDialog(mActivity);
                                // Both buttons do the same thing, so the user's answer is not
                                // trusted: the pay status always comes from a fresh server read.
                                aDialog.showHintDialog2("已支付", "支付遇到问题", "提示", "请选择支付结果", new DefaultHintDialogListener() {
                                    @Override
                                    public void clickConfirmButton() {
                                        getOrderInfo();
                                    }

                                    @Override
                                    public void clickCancelButton() {
                                        getOrderInfo();
                                    }
                                });
                                // The dialog cannot be dismissed by back or by an outside touch,
                                // so one of the buttons, and with it the refresh, always runs.
                                aDialog.dialog.setCancelable(false);
                                aDialog.dialog.setCanceledOnTouchOutside(false);
                            }
                        }, 1200);
                    }
                } else {
                    // When the server rejects the request, its message is shown instead.
                    String message = JsonUtil.parseJsonMessage(response);
                    AtyUtils.showShort(mActivity, message, false);
                }
                dismissLoading();
            }
        }, new VolleyErrorListener(this, "获取支付订单") {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissLoading();
            }
        });
        ZmVolley.request(request, REQUEST_TAG);
    }

    /**
     * 获取订单信息
     * 支付后调用
     */
    private void getOrderInfo() {
        // Calls the same endpoint as getOrderById but updates only the pay status and the pay
        // button from the first row, leaving the rest of the screen as it is. It relies on setData
        // having already created mOrder.
        showLoading("");
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(mOrderId));
        ZmStringRequest request = new ZmStringRequest(API.Orderform_orderbyid, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        if (JsonUtil.filterJson(json, "获取订单信息")) {
                            List<OrderGoodMasterItem> list = JsonUtil.parseJsonArray(json, OrderGoodMasterItem.class);
                            if (list != null && list.size() > 0) {
                                mOrder.orderpaystatus = list.get(0).orderpaystatus;
                                // A status of "1" gives the paid label on the hint color, and
                                // anything else gives the pay label on the primary color, the same
                                // rule setData applies.
                                tv_order_pay.setText(mOrder.orderpaystatus.equals("1") ? "已支付" : "立即支付");
                                tv_order_pay.setBackgroundColor(mOrder.orderpaystatus.equals("1") ? getResources().getColor(R.color.colorTextHint) : getResources().getColor(R.color.colorPrimary));
                            }
                        }
                        dismissLoading();
                    }
                }, new VolleyErrorListener(this, "获取订单信息") {
            @Override
            public void onErrorResponse(VolleyError error) {
                super.onErrorResponse(error);
                dismissLoading();
            }
        });
        ZmVolley.request(request, REQUEST_TAG);
    }


    /**
     * Loads without a loading indicator. An accepted response is handed to setData as it is, even
     * when the parsed list is null or empty.
     */
    private void getOrderById() {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(mOrderId));
        ZmStringRequest request = new ZmStringRequest(API.Orderform_orderbyid, params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        if (JsonUtil.filterJson(json, "获取订单信息")) {
                            List<OrderGoodMasterItem> list = JsonUtil.parseJsonArray(json, OrderGoodMasterItem.class);
                            setData(list);
                        }
                    }
                }, new VolleyErrorListener(this, "获取订单信息"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    /**
     * Each row of the list is one goods line of the same order, and the order-wide fields are
     * taken from the first row. A null or empty list leaves the screen as initView set it and
     * mOrder unchanged.
     */
    private void setData(List<OrderGoodMasterItem> list) {
        MyApplication.imageLoader.loadImage("https://api.example/app", iv_user_cover, R.drawable.icon_loc2);
        if (list != null && list.size() > 0) {
            // A new mOrder is created on every successful load.
            mOrder = new OrderList2();
            //获取商品信息
            List<OrderGoodItemBean> goodsList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                OrderGoodMasterItem item = list.get(i);
                OrderGoodItemBean orderGoodBean = new OrderGoodItemBean();
                orderGoodBean.id = String.valueOf(item.id);
                orderGoodBean.orderid = String.valueOf(item.orderid);
                // jobname ends up as the last non-empty class name among levels 1 to 3. For
                // example, a row with name1 "A", an empty name2 and name3 "C" gets "C".
                if (!TextUtils.isEmpty(item.goodsclass_name1)) {
                    orderGoodBean.jobname = item.goodsclass_name1;
                }
                if (!TextUtils.isEmpty(item.goodsclass_name2)) {
                    orderGoodBean.jobname = item.goodsclass_name2;
                }
                if (!TextUtils.isEmpty(item.goodsclass_name3)) {
                    orderGoodBean.jobname = item.goodsclass_name3;
                }
                orderGoodBean.goodsimgurl = item.goodsimgurl;
                orderGoodBean.installcount = String.valueOf(item.installcount);
                goodsList.add(orderGoodBean);
            }
            // The list view is made visible only once at least one row has been converted.
            if (goodsList.size() > 0) {
                rv_goods.setAdapter(new OrderGoodsListAdapter(0, goodsList, "0", ""));
                rv_goods.setVisibility(View.VISIBLE);
            }
            mOrder.orderno = list.get(0).orderno;
            // A jiedanuid of 0 means nobody is assigned yet; any other value triggers a second
            // request for that person's details.
            if (list.get(0).jiedanuid == 0) {//师傅信息
                ll_order_master_contact.setVisibility(View.GONE);//不显示
            } else {
                ll_order_master_contact.setVisibility(View.VISIBLE);
                getMasterInfo(String.valueOf(list.get(0).jiedanuid));
            }
            tv_order_contact_name.setText(list.get(0).uname);//用户信息
            // Province, city, district and street address are joined with full-width commas after
            // the address label.
            tv_order_contact_address.setText("地址：" + list.get(0).sheng + "，" + list.get(0).shi + "，" + list.get(0).qu + "，" + list.get(0).address);
            tv_order_num.setText(list.get(0).orderno);
            tv_add_time.setText(APIUtils.formatTime(list.get(0).addtime));
            tv_contact_phone.setText(list.get(0).phone);
            tv_order_money.setText(AtyUtils.get2Point(list.get(0).totalmoney));
            tv_user_remark.setText(list.get(0).workcontent);
            String status = "";//订单状态
            // Both "0" and "1" map to the new-order label. An unrecognized code leaves the status
            // text empty.
            switch (list.get(0).status) {
                case "0":
                case "1":
                    status = "新订单";
                    break;
                case "2":
                    status = "已接单";
                    break;
                case "3":
                    status = "已预约";
                    break;
                case "4":
                    status = "服务中";
                    break;
                case "5":
                    status = "已完成";
                    break;
                case "6":
                    status = "异常订单";
                    break;
                default:
                    break;
            }
            tv_order_status1.setText(status);
            // The same rule as getOrderInfo: "1" is paid, and any other value shows the pay label.
            tv_order_pay.setText(list.get(0).orderpaystatus.equals("1") ? "已支付" : "立即支付");
            tv_order_pay.setBackgroundColor(list.get(0).orderpaystatus.equals("1") ? getResources().getColor(R.color.colorTextHint) : getResources().getColor(R.color.colorPrimary));
        }

    }

    @Override
    public void onSuccessResponse(String response) {

    }

    @Override
    public void onFailedResponse(String message) {

    }

    @Override
    public void updateStatusSuccess(String phone, String orderId, String status) {

    }
}
