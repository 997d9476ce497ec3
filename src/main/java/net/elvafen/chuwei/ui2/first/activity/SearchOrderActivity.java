/*
 * Searches the logged-in master's orders by a keyword and shows each result as a card with its
 * goods and action buttons, from which a payment for an unpaid order can be started. The keyword
 * arrives in the intent and is then kept current by a text watcher. getData sends it to the
 * backend and is run at the end of initData, on taps of the field's left icon, and after the
 * payment dialog. It refills mLists in place, which the adapter shares, then notifies the adapter.
 * pay asks the backend for payInfo, opens it through an Alipay URI and 1.2 seconds later shows a
 * dialog whose either button reloads the list.
 */
package net.elvafen.chuwei.ui2.first.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.appoa.aframework.dialog.DefaultHintDialog;
import cn.appoa.aframework.listener.DefaultHintDialogListener;
import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.wximageselector.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.adapter.MasterOrderGoodAdapter;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.master.OrderGoodMasterItem;
import net.elvafen.chuwei.bean.master.OrderMasterList;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.net.APIUtils;
import net.elvafen.chuwei.ui.fourth.activity.PaySelectActivity;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.widget.NoScrollRecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class SearchOrderActivity extends BaseActivity {

    @Bind(R.id.rv_category)
    RecyclerView rv_category;
    @Bind(R.id.et_serach)
    EditText et_serach;
    /**
     * Created in initData over mLists, so getData only has to change that list and call
     * notifyDataSetChanged.
     */
    private BaseQuickAdapter mAdapter;
    /**
     * The adapter holds this very list object, so it is cleared and refilled rather than
     * reassigned.
     */
    private List<OrderMasterList> mLists = new ArrayList<>();
    /**
     * Search text sent by getData; set from the intent first and then from every edit of the
     * field.
     */
    private String key;
    private int type;

    @Override
    public void initIntent(Intent intent) {
        // Defaults to 0 when the extra is missing; OrderMasterListActivity sends 2.
        type = intent.getIntExtra("type",0);
        key = intent.getStringExtra("key");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("订单搜索")
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_search_baike);
    }

    @Override
    public void initView() {
        et_serach.setHint("搜索订单号/客户姓名/手机号");
    }

    /**
     * Set in initData and used by the copy buttons of the rows.
     */
    private ClipboardManager clipboard;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        clipboard = (ClipboardManager) mActivity.getSystemService(CLIPBOARD_SERVICE);
        // The text is set before the watcher is attached, so this initial value does not go
        // through afterTextChanged; key already holds it.
        et_serach.setText(key);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                //s 输入框中原来的内容
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {


                //s 输入框中变化后的内容
            }

            @Override
            public void afterTextChanged(Editable s) {
                //s 输入框中变化后的内容
                AtyUtils.i("TAG","修改后："+s.toString());
                // Keeping key in step with each edit means a later getData, such as the one after
                // the payment dialog, uses the current text even if the icon was not tapped.
                key = AtyUtils.getText(et_serach);
            }
        };
        et_serach.addTextChangedListener(watcher);
        et_serach.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (et_serach.getCompoundDrawables()[0]==null){
                    return false;
                }else {
                    // Every touch event in the icon area, down, move and up alike, reaches this
                    // branch, since no action type is checked.
                    if (event.getX() < et_serach.getCompoundDrawables()[0].getBounds().width()) {//图片左侧的位置
                        // 判断有没有输入
                        if (AtyUtils.isTextEmpty(et_serach)) {
                            AtyUtils.showShort(mActivity, "请输入搜索关键词", false);
                        } else {
                            key = AtyUtils.getText(et_serach);
                            getData();
                        }
                        // Consuming the touch keeps the field from handling the icon tap as text
                        // editing.
                        return true;
                    }
                }
                return false;
            }
        });

        rv_category.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_category.addItemDecoration(new ListItemDecoration(mActivity));
        mAdapter = new BaseQuickAdapter<OrderMasterList, BaseViewHolder>(R.layout.item_order_master, mLists) {
            // Row views are recycled, so every visibility and text is reset first and then set
            // from this item alone.
            protected void convert(final BaseViewHolder helper, final OrderMasterList item) {
                TextView tv_order_no = helper.getView(R.id.tv_order_no);
                TextView tv_copy = helper.getView(R.id.tv_copy);
                TextView tv_pay_status = helper.getView(R.id.tv_pay_status);
                TextView tv_order_time = helper.getView(R.id.tv_order_time);
                TextView tv_daishou = helper.getView(R.id.tv_daishou);
                NoScrollRecyclerView rv_goods = helper.getView(R.id.rv_goods);
                rv_goods.setLayoutManager(new LinearLayoutManager(mActivity));
                if (rv_goods.getItemDecorationCount() == 0) rv_goods.addItemDecoration(new ListItemDecoration(mActivity));
                LinearLayout ll_order_btn = helper.getView(R.id.ll_order_btn);
                TextView item_order_btn_cancel = helper.getView(R.id.item_order_btn_cancel);
                TextView item_order_btn_pay = helper.getView(R.id.item_order_btn_pay);
                TextView item_order_btn_ok = helper.getView(R.id.item_order_btn_ok);
                TextView item_order_btn_exception = helper.getView(R.id.item_order_btn_exception);

                // Without this reset a reused row could keep labels from an earlier order, for
                // example the exception button of a status "4" row.
                item_order_btn_cancel.setText(null);
                item_order_btn_pay.setText(null);
                item_order_btn_ok.setText(null);
                item_order_btn_exception.setText(null);

                tv_pay_status.setVisibility(View.GONE);
                item_order_btn_cancel.setVisibility(View.GONE);
                item_order_btn_pay.setVisibility(View.GONE);
                item_order_btn_ok.setVisibility(View.GONE);
                item_order_btn_exception.setVisibility(View.GONE);

                // Order-level values come only from the first goods entry; they are written back
                // into the item so the click handlers below can read id and orderno.
                int index =0;
                List<OrderGoodMasterItem> list = item.goodList;
                if (list != null) {
                    if (list.size()>0){
                        item.id = list.get(index).orderid;
                        item.status = list.get(index).status;
                        item.phone = list.get(index).phone;
                        item.orderno = list.get(index).orderno;
                        tv_order_no.setText(list.get(index).orderno);
                        tv_order_time.setText(APIUtils.formatTime(list.get(index).addtime));
                        tv_daishou.setText("代收货款： "+ AtyUtils.get2Point(list.get(index).tkmoney)+"元");
                        String orderStatus = list.get(index).status;
                        item_order_btn_cancel.setVisibility(View.VISIBLE);
                        item_order_btn_ok.setVisibility(View.VISIBLE);
                        item_order_btn_cancel.setText("详情");
                        // Status chooses the action buttons: "1", "2", "3" and "6" only relabel
                        // the ok button, "4" adds the exception button and the pay state, and "5"
                        // hides ok and exception and offers the pay button. Any other status
                        // leaves the ok button visible with no text.
                        switch (orderStatus) {
                            case "1":
                                item_order_btn_ok.setText("接单");
                                break;
                            case "2":
                                item_order_btn_ok.setText("预约");
                                break;
                            case "3":
                                item_order_btn_ok.setText("签到");
                                break;
                            case "4":
                                item_order_btn_ok.setText("安装完成");
                                item_order_btn_ok.setVisibility(View.VISIBLE);
                                item_order_btn_exception.setText("异常");
                                item_order_btn_exception.setVisibility(View.VISIBLE);
                                tv_pay_status.setVisibility(View.VISIBLE);
                                // orderpaystatus "1" shows the paid label and any other value the
                                // unpaid one.
                                tv_pay_status.setText(list.get(index).orderpaystatus.equals("1")?"已支付":"未支付");
                                break;
                            case "5":
                                item_order_btn_pay.setText("代付");
                                item_order_btn_pay.setVisibility(View.VISIBLE);
                                item_order_btn_exception.setVisibility(View.GONE);
                                item_order_btn_ok.setVisibility(View.GONE);
                                // This overrides the line above: an order with orderpaystatus "1"
                                // gets INVISIBLE, which keeps the button's space in the row while
                                // hiding it.
                                item_order_btn_pay.setVisibility( !list.get(index).orderpaystatus.equals("1")?View.VISIBLE:View.INVISIBLE);
                                break;
                            case "6":
                                item_order_btn_ok.setText("完成");
                                break;
                        }
                        // The goods list shows every entry of goodList, the first one included.
                        rv_goods.setAdapter(new MasterOrderGoodAdapter(0,list));
                        rv_goods.setVisibility(View.VISIBLE);
                    }
                }

                // Listeners are set on each bind so they capture the item now shown in this
                // recycled row.
                tv_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing is copied when the row has no order number, and no toast
                        // appears.
                        if (!StringUtils.isEmptyString(item.orderno)){
                            ClipData clipData = ClipData.newPlainText("xlaz", item.orderno);
                            clipboard.setPrimaryClip(clipData);
                            AtyUtils.showShort(mActivity,"复制成功",true);
                        }
                    }
                });
                item_order_btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(mActivity, OrderMasterDetailActivity.class).putExtra("oid",item.id).putExtra("jbname",item.jbname));
                    }
                });

                item_order_btn_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(new Intent(mActivity, PaySelectActivity.class), 1111);
                    }
                });
                // A pay button tap requests a payment for this row's order id.
                item_order_btn_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pay(item.id);
                    }
                });
                item_order_btn_exception.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The exception screen receives both the order id and the order number of
                        // this row.
                        startActivityForResult(new Intent(mActivity, OrderExceptionActivity.class).putExtra("oid", item.id).putExtra("orderno",item.orderno), 1111);
                    }
                });
            }
        };
        rv_category.setAdapter(mAdapter);
        getData();
    }

    /**
     * Every call replaces the whole shown list with the server's answer for the current key.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("jiedanuid", API.getUserId());
        // The search is always sent with status "5", whatever the key is.
        params.put("status", "5");
        params.put("searchCondition", key);
        ZmVolley.request(new ZmStringRequest("https://backend.example/xlaz/Orderform/getlist", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (JsonUtil.filterJson(response, "订单列表")) {
                        List<OrderMasterList> lists = new ArrayList<>();
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONArray jsonArray = json.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // data is an array of arrays, and each inner array becomes one row
                                // whose goods fastjson parses; e.g. [[a,b],[c]] gives two rows,
                                // the first with two goods.
                                JSONArray goodArray = jsonArray.getJSONArray(i);
                                List<OrderGoodMasterItem> goodList = JSON.parseArray(goodArray.toString(), OrderGoodMasterItem.class);
                                OrderMasterList item = new OrderMasterList();
                                item.goodList=goodList;
                                lists.add(item);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mLists.clear();
                        mLists.addAll(lists);
                        mAdapter.notifyDataSetChanged();
                    }else {
                        // A response that filterJson rejects empties the list and tells the user
                        // that no order matched.
                        mLists.clear();
                        mAdapter.notifyDataSetChanged();
                        AtyUtils.showShort(mActivity,"暂无符合查询条件的订单",false);
                    }
                } catch (Exception e) {
                    // Any other exception here is only printed, and the list keeps whatever it
                    // showed before.
                    e.printStackTrace();
                }
            }
        }, new VolleyErrorListener(this, "订单列表")), REQUEST_TAG);
    }



    /**
     * Every path of this method ends with the loading indicator dismissed: on a rejected or empty
     * response, on missing payInfo, after launching the payment, or on a network error.
     */
    private void pay(int orderId){
        showLoading("正在唤起支付宝...");
        Map<String, String> params = new HashMap<>();
        params.put("orderid",String.valueOf(orderId));
        params.put("payid",API.getUserId());
        params.put("encrypt",API.getUserENCRYPT());
        params.put("paytype","1");

        ZmVolley.request(new ZmStringRequest("https://backend.example/xlaz/tldo/createpay", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (JsonUtil.filterJson(response,"获取支付订单")){
                    String json = JsonUtil.parseJsonString(response);
                    if (!StringUtils.isEmptyString(json)){
                        String payInfo = "";
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            payInfo = jsonObject.getString("payInfo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissLoading();
                        }
                        // A JSON error leaves payInfo empty, so it also stops here, without
                        // launching any payment.
                        if (TextUtils.isEmpty(payInfo)){
                            dismissLoading();
                            return;
                        }
                        Intent intent= new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // payInfo is appended as the value of the qrcode parameter of an Alipay
                        // scheme URI, which startActivity hands to the installed app.
                        intent.setData(Uri.parse("alipayqr://platformapi/startapp?saId=10000007&" +
                                "clientVersion=3.7.0.0718&qrcode="+payInfo));
                        startActivity(intent);
                        // The app cannot see the payment result here, so after 1200 ms it asks the
                        // user, and both answers reload the list to show the current order state.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DefaultHintDialog dialog = new DefaultHintDialog(mActivity);
                                dialog.showHintDialog2("已支付","支付遇到问题","提示","请选择支付结果",new DefaultHintDialogListener() {
                                    @Override
                                    public void clickConfirmButton() {
                                        getData();
                                    }

                                    @Override
                                    public void clickCancelButton() {
                                        getData();
                                    }
                                });
                                // Blocking the back key and outside touches forces a choice, so a
                                // reload always follows.
                                dialog.dialog.setCancelable(false);
                                dialog.dialog.setCanceledOnTouchOutside(false);
                            }
                        },1200);

                    }
                }
                // On the success path the indicator is dismissed right after Alipay is launched,
                // before the delayed dialog appears.
                dismissLoading();
            }
        },new VolleyErrorListener(this,"获取支付订单"){
            @Override
            public void onErrorResponse(VolleyError error) {
                // The base listener still does its error handling for "获取支付订单", and the loading
                // indicator is then closed.
                super.onErrorResponse(error);
                dismissLoading();
            }
        }),REQUEST_TAG);
    }
}
