/*
 * Lists a store's orders in a pull-to-refresh list and lets the user tick several of them for a
 * batch order. setParams and setUrl describe a single request for the whole list, and
 * filterResponse turns its reply into BusinessOrderList rows. The adapter draws each row and keeps
 * the shared selDatas list in step with the row checkboxes. The bottom bar's button runs onClick,
 * which requires a non-empty selection with a single username before it opens
 * StoreBatchorderActivity. The result from that screen triggers a refresh.
 */
package net.elvafen.chuwei.ui3.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.appoa.aframework.dialog.DefaultHintDialog;
import cn.appoa.aframework.listener.DefaultHintDialogListener;
import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.presenter.PullToRefreshPresenter;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.wximageselector.utils.StringUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseRecyclerFragment;
import net.elvafen.chuwei.bean.store.BusinessOrderList;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.OrderPresenter;
import net.elvafen.chuwei.ui3.activity.StoreBatchorderActivity;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.OrderView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class BusinessOrderListFragment extends BaseRecyclerFragment<BusinessOrderList> implements OrderView, View.OnClickListener {

    private String status;
    private ClipboardManager clipboard;

    protected View bottomView;
    /**
     * selDatas is the selection shared by the adapter's checkboxes, onRefresh and onClick; it
     * holds each ticked order at most once, in the order the orders were ticked.
     */
    private List<BusinessOrderList> selDatas = new ArrayList<>();

    /**
     * The status travels in the arguments bundle, so it is restored with the fragment, and
     * initArguments reads it back.
     */
    public static BusinessOrderListFragment newInstance(String status) {
        BusinessOrderListFragment f = new BusinessOrderListFragment();
        Bundle args = new Bundle();
        args.putString("status", status);
        f.setArguments(args);
        return f;
    }

    @Override
    public void initArguments(Bundle arguments) {
        status = arguments.getString("status");
        clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Override
    public PullToRefreshPresenter initPresenter() {
        return new OrderPresenter();
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    /**
     * Request code for the batch-order screen; onActivityResult reloads the list for it whatever
     * the result code, so a cancelled batch order also refreshes.
     */
    public static final int REQUEST_CODE_OPEAR = 1111;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_OPEAR) {
            onRefresh(refreshLayout);
        }
    }

    @Override
    public BaseQuickAdapter<BusinessOrderList, BaseViewHolder> initAdapter() {
        return new BaseQuickAdapter<BusinessOrderList, BaseViewHolder>(R.layout.item_store_order_list, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, final BusinessOrderList item) {
                RelativeLayout rl_order_cover = helper.getView(R.id.rl_order_cover);
                TextView orderNo = helper.getView(R.id.tv_order_no);
                TextView price = helper.getView(R.id.tv_order_money);
                ImageView cover = helper.getView(R.id.iv_order_cover);
                TextView name = helper.getView(R.id.tv_order_good_name);
                TextView guige = helper.getView(R.id.tv_order_good_guige);
                TextView count = helper.getView(R.id.tv_order_good_count);
                TextView tv_order_kehu = helper.getView(R.id.tv_order_kehu);
                TextView tv_order_time = helper.getView(R.id.tv_order_time);
                CheckBox checkbox_order_list = helper.getView(R.id.checkbox_order_list);
                // a recycled row still holds the listener of the order it showed before
                checkbox_order_list.setOnCheckedChangeListener(null);
                // The checked state is rebuilt from selDatas, whose contains uses the bean's
                // equals, so a row keeps its tick after it scrolls away and back.
                checkbox_order_list.setChecked(selDatas.contains(item));
                rl_order_cover.setVisibility(View.GONE);
                orderNo.setText(item.order_num);
                price.setText("未付款 ¥" + AtyUtils.get2Point(item.totalPrice));
                tv_order_time.setText(item.add_time);
                // For example, receiver "A" and username "u1" are shown as "A(u1)".
                tv_order_kehu.setText(item.receiver + "(" + item.username + ")");

                // Only the first goods entry of an order is shown in its row.
                List<BusinessOrderList.GoodsListBean> singleList = item.goods_list;
                if (null != singleList && singleList.size() > 0) {
                    // The category path joins the non-empty names with ">": "A", "" and "C" give
                    // "A>C", while "", "B" and "C" give ">B>C", because the separator is added in
                    // front of names two and three.
                    String goodsclass_name1 = "";
                    if (!TextUtils.isEmpty(singleList.get(0).goodsclass_name1)) {
                        goodsclass_name1 = singleList.get(0).goodsclass_name1;
                    }
                    if (!TextUtils.isEmpty(singleList.get(0).goodsclass_name2)) {
                        goodsclass_name1 += ">" + singleList.get(0).goodsclass_name2;
                    }
                    if (!TextUtils.isEmpty(singleList.get(0).goodsclass_name3)) {
                        goodsclass_name1 += ">" + singleList.get(0).goodsclass_name3;
                    }

                    name.setText(goodsclass_name1);
                    guige.setText(singleList.get(0).spec_info);
                    count.setText(String.valueOf(singleList.get(0).count));
                    // The server's image_path is appended to the backend host to form the image
                    // address.
                    MyApplication.imageLoader.loadImage("https://shop-backend.example" + singleList.get(0).image_path, cover, R.drawable.logo_b);
                }
                // The listener is attached only after setChecked above, so restoring the state
                // does not itself add or remove the order.
                helper.setOnCheckedChangeListener(R.id.checkbox_order_list, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The contains checks keep selDatas free of duplicates, and unticking an
                        // order that was never added leaves the list unchanged.
                        if (buttonView.isChecked()) {
                            if (!selDatas.contains(item)) {
                                selDatas.add(item);
                            }
                            AtyUtils.i("TAG", "增加" + item.username + "-" + item.order_num);
                        } else {
                            if (selDatas.contains(item)) {
                                selDatas.remove(item);
                            }
                            AtyUtils.i("TAG", "移除" + item.username + "-" + item.order_num);
                        }
                        AtyUtils.i("TAG", "数量" + selDatas.size());
                    }
                });
            }
        };
    }

    @Override
    public void initData() {
        // Pull-to-refresh is turned on and load-more off, in line with isHasLoadMore returning
        // false, before the base initData runs.
        setEnableRefreshLoadMore(true, false);
        super.initData();
    }

    @Override
    public void onRefresh() {
        // the reloaded rows are new orders: the selection of the old rows goes with them
        selDatas.clear();
        super.onRefresh();
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = new HashMap<>();
        map.put("store_id", String.valueOf(API.getUserShopId()));
        map.put("encrypt", API.getUserENCRYPT());
        // The page size is the largest int, so one request is expected to return every order, and
        // load-more stays off; pageindex is still sent as currentPage.
        map.put("pageSize", String.valueOf(Integer.MAX_VALUE));
        map.put("currentPage", pageindex + "");
        map.put("az_status", "");
        map.put("az_type", "0");
        return map;
    }

    @Override
    public List<BusinessOrderList> filterResponse(String json) {
        // A reply rejected by API.filterJson, or one that fails to parse, gives null.
        if (API.filterJson(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                // The orders sit in the orderList of the first element of the data array; an empty
                // data array or a missing key throws JSONException, which is caught, so the method
                // then returns null.
                JSONObject firstData = jsonArray.getJSONObject(0);
                JSONArray orderList = firstData.getJSONArray("orderList");
                List<BusinessOrderList> orders = JSON.parseArray(orderList.toString(), BusinessOrderList.class);
                if (null != orders) {
                    return orders;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    //加载底部批量下单布局
    @Override
    public void initBottomView() {
        // Removing the previous bar first means that repeated calls leave a single batch-order bar
        // in bottomLayout.
        if (bottomView != null) {
            bottomLayout.removeView(bottomView);
            bottomView = null;
        }
        bottomView = View.inflate(mActivity, R.layout.layout_bottom_batchorder, null);
        // Only this button registers the fragment as its click listener, so onClick does not check
        // which view was pressed.
        bottomView.findViewById(R.id.tv_batchorder).setOnClickListener(this);
        bottomLayout.addView(bottomView);
    }

    private void pay(int orderId) {
        showLoading("正在唤起支付宝...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderid", String.valueOf(orderId));
        params.put("payid", API.getUserId());
        params.put("encrypt", API.getUserENCRYPT());
        params.put("paytype", "1");

        ZmStringRequest zmStringRequest = new ZmStringRequest("https://jscs.shop-backend.example/xlaz/tldo/createpay", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (JsonUtil.filterJson(response, "获取支付订单")) {
                    String data = JsonUtil.parseJsonString(response);
                    if (!StringUtils.isEmptyString(data)) {
                        String orderInfo = "";
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            orderInfo = jsonObject.getString("payInfo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissLoading();
                        }

                        if (TextUtils.isEmpty(orderInfo)) {
                            dismissLoading();
                            return;
                        }
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007&" +
                                "clientVersion=3.7.0.0718&qrcode=" + orderInfo);
                        intent.setData(uri);
                        startActivity(intent);


                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                DefaultHintDialog hintDialog = new DefaultHintDialog(mActivity);
                                hintDialog.showHintDialog2("已支付", "支付遇到问题", "提示", "请选择支付结果", new DefaultHintDialogListener() {

                                    @Override
                                    public void clickConfirmButton() {
                                        //支付完成 刷新列表
                                        onRefresh(refreshLayout);
                                    }

                                    @Override
                                    public void clickCancelButton() {
                                        //支付遇到问题
                                        onRefresh(refreshLayout);
                                    }
                                });
                                hintDialog.dialog.setCancelable(false);
                                hintDialog.dialog.setCanceledOnTouchOutside(false);
                            }
                        }, 1200);
                    }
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
        ZmVolley.request(zmStringRequest, REQUEST_TAG);
    }

    @Override
    public void onClick(View v) {
        AtyUtils.i("TAG", "选择=" + selDatas.size());

        // An empty selection stops here with a hint, so the batch screen never receives an empty
        // list.
        if (selDatas.size() == 0) {
            AtyUtils.showShort(mActivity, "请选择批量下单商品", false);
            return;
        }
        String[] usernames = new String[selDatas.size()];
        for (int i = 0; i < selDatas.size(); i++) {
            usernames[i] = selDatas.get(i).username;
        }
        //判断收货人姓名是否相同。
        boolean sameUsername = true;
        // The nested loops compare neighbouring usernames, and any differing pair clears
        // sameUsername, so the flag stays true only when all names are equal: ["u1","u1","u2"]
        // fails at the pair u1/u2, and a single selection skips the loops and passes.
        for (int i = 0; i < usernames.length - 1; i++) {
            for (int j = 0; j < usernames.length - 1 - i; j++) {
                if (!(usernames[j].equals(usernames[j + 1]))) {
                    sameUsername = false;
                    break;
                }
            }
        }
        if (!sameUsername) {
            //收货人姓名不同；
            AtyUtils.showShort(mActivity, "订单中包含不同收货人，请确认订单后重试", false);
            return;
        }
        //跳转到批量下单页面
        startActivityForResult(new Intent(mActivity, StoreBatchorderActivity.class).putExtra("batchOrders", (Serializable) selDatas), REQUEST_CODE_OPEAR);
    }

    @Override
    public boolean isHasLoadMore() {
        return false;
    }

    @Override
    public boolean isShowTop() {
        return false;
    }

    @Override
    public void updateStatusSuccess(String orderId, String empty, String msg) {

    }

    @Override
    public String setUrl() {
        return "https://shop-backend.example/app_xlaz/goodsList.htm";
    }
}
