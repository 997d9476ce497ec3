/*
 * Shows one order received through the intent and lets the user act on it. setData fills the
 * contact, goods, status, time and money views from the order, parses its embedded goods JSON into
 * the list adapter, and fetches the assigned worker's details when there is one. onClick dials
 * that worker, copies the order number, opens the order timeline page, or starts a payment. pay
 * asks the server for payment info, hands it to an external app, then asks the user for the result
 * and re-reads the order so the pay button shows the server's pay status. The framework runs
 * initIntent before initView and initData, since both use mOrder.
 */
package net.elvafen.chuwei.ui.third.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity<OrderPresenter> implements OrderView {
    /**
     * These fields are filled by the binder from the content view set in initContent. Every id is
     * required, and all of them are nulled on unbind.
     */
    @Bind(R.id.iv_user_cover)
    ImageView iv_user_cover;
    @Bind(R.id.iv_order_call)
    ImageView iv_order_call;
    @Bind(R.id.tv_order_contact_name)
    TextView tv_order_contact_name;
    @Bind(R.id.tv_order_contact_address)
    TextView tv_order_contact_address;
    @Bind(R.id.rv_goods)
    NoScrollRecyclerView rv_goods;

    @Bind(R.id.ll_order_master_contact)
    LinearLayout ll_order_master_contact;
    @Bind(R.id.iv_master_cover)
    ImageView iv_master_cover;
    @Bind(R.id.tv_order_master_name)
    TextView tv_order_master_name;
    @Bind(R.id.tv_order_master_phone)
    TextView tv_order_master_phone;

    @Bind(R.id.ll_order_peisong)
    LinearLayout ll_order_peisong;
    @Bind(R.id.tv_order_servicetype)
    TextView tv_order_servicetype;
    @Bind(R.id.tv_order_num)
    TextView tv_order_num;
    @Bind(R.id.tv_order_copy)
    TextView tv_order_copy;
    @Bind(R.id.tv_order_status1)
    TextView tv_order_status1;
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
    @Bind(R.id.tv_order_pay)
    TextView tv_order_pay;

    /**
     * Fetched in initData and used only by the copy-order-number click.
     */
    private ClipboardManager clipboard;//剪切板管理者
    /**
     * Deserialized from the "order" extra. getOrderInfo updates its orderpaystatus in place, so
     * later pay clicks see the refreshed status.
     */
    private OrderList2 mOrder;
    /**
     * The same list instance is refilled by parseGoods and handed to the adapter.
     */
    private List<OrderGoodItemBean> mGoodBeans = new ArrayList<OrderGoodItemBean>();
    /**
     * Worker's phone number. It stays null until getMasterInfo succeeds, and until then the call
     * button shows no dialog.
     */
    private String shifuMobile;


    @Override
    public void initIntent(Intent intent) {
        mOrder = (OrderList2) intent.getSerializableExtra("order");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("订单详情").setLineHeight(0)
                .setBackImage(R.drawable.back_white).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_order_details);
    }

    @Override
    public void initView() {
        // Sets the default visibility of the sections. The pay button starts hidden and is only
        // revealed by setData when the order status is "5".
        rv_goods.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_goods.addItemDecoration(new ListItemDecoration(mActivity));

        ll_order_master_contact.setVisibility(View.GONE);//师傅联系方式
        ll_order_peisong.setVisibility(View.GONE);
        ll_order_money.setVisibility(View.VISIBLE);
        tv_order_pay.setVisibility(View.GONE);

        // An orderpaystatus of "1" means paid: it gets the paid label with the hint color, and any
        // other value gets the pay-now label with the primary color. getOrderInfo repeats this
        // same rule, so change both together.
        tv_order_pay.setText(mOrder.orderpaystatus.equals("1") ? "已支付" : "立即支付");
        tv_order_pay.setBackgroundColor(mOrder.orderpaystatus.equals("1") ? getResources().getColor(R.color.colorTextHint) :
                getResources().getColor(R.color.colorPrimary));

        // Underlines the status text to show that it opens the timeline page.
        tv_order_status1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_order_status1.getPaint().setAntiAlias(true);
    }

    @OnClick({R.id.iv_order_call,R.id.tv_order_copy,R.id.tv_order_status1,R.id.tv_order_pay})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order_call:
                // The dial dialog appears only when the permission is granted and a worker number
                // has been loaded. The call itself is placed only on confirm, while a denial shows
                // a toast asking the user to enable the permission.
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE},new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        if(!StringUtils.isEmptyString(shifuMobile)){
                            new DefaultHintDialog(mActivity).showHintDialog2("取消", "拨打", "拨打电话", shifuMobile , new ConfirmHintDialogListener() {
                                @Override
                                public void clickConfirmButton() {
                                    AtyUtils.callPhone((AfActivity) mActivity, shifuMobile );
                                }
                            });
                        }
                    }

                    @Override
                    public void onDenied(String permission) {
                        AtyUtils.showShort(mActivity,"请开启拨打电话权限",false);

                    }
                });
                break;
            case R.id.tv_order_copy:
                if (!StringUtils.isEmptyString(mOrder.orderno)) {
                    ClipData clip = ClipData.newPlainText("xlaz", mOrder.orderno);
                    clipboard.setPrimaryClip(clip);
                }
                AtyUtils.showShort(mActivity,"复制成功", true);

                break;
            case R.id.tv_order_status1:
                // The timeline page gets the order id, the current user id and the encrypt token
                // as query parameters. WebshowActivity reads the title, pageurl and pagetype
                // extras.
                String pageurl = "https://service.example/xlaz/h5ht/ordertimeaxis"+ "?oid=" + mOrder.id + "&userid="
                    + API.getUserId()+"&encrypt="+API.getUserENCRYPT();
                startActivity(new Intent(mActivity, WebshowActivity.class)
                        .putExtra("title", "订单动态")
                        .putExtra("pageurl", pageurl)
                        .putExtra("pagetype", "order_jindu"));

                break;
            case R.id.tv_order_pay:
                // A second tap on an already-paid order only shows a toast and never calls the
                // server.
                if (mOrder.orderpaystatus.equals("1")) {
                    AtyUtils.showShort(mActivity,"已支付", true);
                }else{
                    pay();
                }
                break;
        }
    }


    @Override
    public void initData() {
        // The clipboard is obtained before setData runs. setData is skipped when no order was
        // passed.
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if(mOrder!=null){
            setData();
        }

    }

    private void setData() {
        tv_order_contact_name.setText(mOrder.uname);
        // The four address parts are joined with commas after the prefix. A null part shows up as
        // the text "null".
        tv_order_contact_address.setText("地址："+mOrder.sheng+"，"+mOrder.shi+"，"+mOrder.qu+"，"+mOrder.address);
        MyApplication.imageLoader.loadImage("https://service.example/xlaz",iv_user_cover,R.drawable.icon_loc2);

        // The goods must be parsed before the adapter is built. If nothing parsed, the recycler
        // view's visibility is left as the layout set it.
        parseGoods();
        if(mGoodBeans!=null&&mGoodBeans.size()>0){
            rv_goods.setAdapter(new OrderGoodsListAdapter(0, mGoodBeans,mOrder.type,mOrder.uname));
            rv_goods.setVisibility(View.VISIBLE);
        }

        // A nonzero jiedanuid means a worker has taken the order. The section is shown right away
        // and filled when getMasterInfo responds.
        if(mOrder.jiedanuid!=0){
            ll_order_master_contact.setVisibility(View.VISIBLE);//师傅联系方式
            getMasterInfo(String.valueOf(mOrder.jiedanuid));
        }else{
            ll_order_master_contact.setVisibility(View.GONE);//师傅联系方式
        }

        tv_order_servicetype.setText(mOrder.jbname);
        tv_order_num.setText(mOrder.orderno);
        tv_user_remark.setText(mOrder.workcontent);
        String orderStatus = "";
        // Statuses "0" and "1" share the same label. A status not listed here leaves the label
        // empty.
        switch (mOrder.status) {
            case "0":
            case "1":
                orderStatus = "新订单";
                break;
            case "2":
                orderStatus = "已接单";
                break;
            case "3":
                orderStatus = "已预约";
                break;
            case "4":
                orderStatus = "服务中";
                break;
            case "5":
                orderStatus = "已完成";
                // This is the only place the pay button becomes visible, so payment is offered
                // only for status "5".
                tv_order_pay.setVisibility(View.VISIBLE);
                break;
            case "6":
                orderStatus = "异常订单";
                break;
        }
        tv_order_status1.setText(orderStatus);

        tv_add_time.setText(APIUtils.formatTime(mOrder.addtime));
        tv_contact_phone.setText(mOrder.phone);
        tv_order_money.setText(AtyUtils.get2Point(mOrder.totalmoney)+"元");
    }

    /**
     * Parses mOrder.goodlist as a JSON array and reads eleven string fields from each object.
     * getString throws when a key is missing, and the catch keeps only the items parsed before the
     * failure. For example, with three items where the second lacks "remark", only the first is
     * shown. Clearing and refilling mGoodBeans, rather than replacing it, keeps the list the
     * adapter holds.
     */
    private void parseGoods() {
        List<OrderGoodItemBean> ls=new ArrayList<OrderGoodItemBean>();

        try {
            JSONArray array = new JSONArray(mOrder.goodlist);
            OrderGoodItemBean good;
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);


                String id = object.getString("id");
                String goodsclass_name1 = object.getString("goodsclass_name1");
                String goodsclass_name2 = object.getString("goodsclass_name2");
                String goodsclass_name3 = object.getString("goodsclass_name3");
                String goodsimgurl = object.getString("goodsimgurl");
                String installcount = object.getString("installcount");
                String jobid = object.getString("jobid");
                String jobname = object.getString("jobname");
                String money = object.getString("money");
                String orderid = object.getString("orderid");
                String remark = object.getString("remark");

                good = new OrderGoodItemBean();
                good.id=id;
                good.goodsclass_name1=goodsclass_name1;
                good.goodsclass_name2=goodsclass_name2;
                good.goodsclass_name3=goodsclass_name3;
                good.goodsimgurl=goodsimgurl;
                good.installcount=installcount;
                good.jobid=jobid;
                good.jobname=jobname;
                good.money =money;
                good.orderid =orderid;
                good.remark =remark;
                ls.add(good);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mGoodBeans.clear();
        mGoodBeans.addAll(ls);
    }

    /**
     * Asks the server for the worker's name, mobile and head image by user id. The response is
     * used only when JsonUtil.filterJson accepts it and the parsed data is not empty. A missing
     * key stops the update at that point: shifuMobile and the views set after it keep their old
     * values.
     */
    private void getMasterInfo(String user_id) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("fields", "truename,mobile,headimg");
        params.put("encrypt", API.getUserENCRYPT());

        ZmStringRequest request = new ZmStringRequest("https://service.example/xlaz/user/one2", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (JsonUtil.filterJson(response, "获取师傅信息")) {
                    String json = JsonUtil.parseJsonString(response);
                    if (!StringUtils.isEmptyString(json)) {
                        try {
                            JSONObject object = new JSONObject(json);
                            String truename = object.getString("truename");
                            String headimg = object.getString("headimg");
                            shifuMobile = object.getString("mobile");

                            // The head image value is appended to the base address, so it is
                            // treated as a relative path.
                            MyApplication.imageLoader.loadImage( "https://service.example/xlaz"+ headimg, iv_master_cover, R.drawable.logo_b);
                            tv_order_master_name.setText(truename);
                            tv_order_master_phone.setText("电话："+ shifuMobile);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }




                    }
                }
            }
        }, new VolleyErrorListener(this, "获取师傅信息"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    /**
     * Requests payment info for this order with paytype "1". On success it opens the payInfo value
     * in an external app through a view intent, then asks the user for the outcome. Whichever
     * answer the user picks, getOrderInfo re-reads the real pay status from the server, so the
     * dialog buttons never set the status themselves.
     */
    private void pay() {
        showLoading("正在唤起支付宝...");
        Map<String, String> params = new HashMap<>();
        params.put("orderid", String.valueOf(mOrder.id));//订单id
        params.put("payid", API.getUserId());//支付人id
        params.put("encrypt", API.getUserENCRYPT());
        params.put("paytype", "1");//支付方式：支付宝
        AtyUtils.i("TAG","支付订单参数=orderid="+ params.get("orderid"));


        ZmStringRequest request = new ZmStringRequest("https://service.example/xlaz/tldo/createpay", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (JsonUtil.filterJson(response, "获取支付订单")) {
                    String json = JsonUtil.parseJsonString(response);
                    if (!StringUtils.isEmptyString(json)) {
                        String payUrl = "";
                        try {
                            JSONObject object = new JSONObject(json);

                            payUrl = object.getString("payInfo");


                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissLoading();
                        }

                        // If payInfo is missing, payUrl stays empty, whether getString threw or
                        // returned an empty string. Then nothing is launched and the loading
                        // indicator is dismissed.
                        if(TextUtils.isEmpty(payUrl)){
                            dismissLoading();
                            return;
                        }
                        AtyUtils.i("TAG","payUrl="+payUrl);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);

                        // The payment info is appended as the qrcode query parameter of a fixed
                        // custom-scheme URI.
                        intent.setData(Uri.parse("alipayqr://platformapi/startapp?saId=10000007&clientVersion=3.7.0.0718&qrcode=" + payUrl));
                        startActivity(intent);

                        // The delay is 1000*1+200 = 1200 ms, so the result dialog is queued behind
                        // the launched payment app rather than appearing before it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DefaultHintDialog dialog = new DefaultHintDialog(mActivity);
                                dialog.showHintDialog2("已支付", "支付遇到问题", "提示", "请选择支付结果", new DefaultHintDialogListener() {
                                    @Override
                                    public void clickConfirmButton() {
                                        getOrderInfo();
                                    }

                                    @Override
                                    public void clickCancelButton() {//支付遇到问题
                                        getOrderInfo();
                                    }
                                });
                                // Back and outside touches are disabled so the user must pick one
                                // of the two buttons, and each button triggers the status refresh.
                                dialog.dialog.setCancelable(false);
                                dialog.dialog.setCanceledOnTouchOutside(false);
                            }
                        }, 1000*1+200);

                    }
                }else {
                    // When filterJson rejects the response, the server's message is shown as a
                    // toast.
                    String msg = JsonUtil.parseJsonMessage(response);
                    AtyUtils.showShort(mActivity, msg, false);

                }
                // Reached on every path through this listener, so the loading indicator is
                // dismissed before the delayed dialog appears.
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
     * Fetches the order by id and copies orderpaystatus from the first returned item, then
     * restyles the pay button with the same rule as initView. An empty or unparsable list leaves
     * the status unchanged. Both the success and error paths dismiss the loading indicator.
     */
    private void getOrderInfo() {
        showLoading("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", String.valueOf(mOrder.id));


        ZmStringRequest request = new ZmStringRequest(API.Orderform_orderbyid, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (JsonUtil.filterJson(response, "获取订单信息")) {

                    List<OrderGoodMasterItem> list = JsonUtil.parseJsonArray(response, OrderGoodMasterItem.class);

                    if (list != null && list.size() > 0) {
                        mOrder.orderpaystatus = list.get(0).orderpaystatus;
                        tv_order_pay.setText(mOrder.orderpaystatus.equals("1") ? "已支付" : "立即支付");
                        tv_order_pay.setBackgroundColor(mOrder.orderpaystatus.equals("1") ? getResources().getColor(R.color.colorTextHint) :
                                getResources().getColor(R.color.colorPrimary));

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
     * These OrderView callbacks do nothing on this screen, which makes its own requests instead of
     * going through the presenter.
     */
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
