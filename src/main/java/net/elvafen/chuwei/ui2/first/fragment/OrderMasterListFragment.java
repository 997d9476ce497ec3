/*
 * Lists the current user's orders for one status code and moves each order through its stages. The
 * base fragment sends setParams to setUrl and passes the reply to filterResponse. filterResponse
 * turns each inner JSON array into one OrderMasterList holding that order's goods. The adapter
 * copies the first good's fields onto the item and picks the row's buttons from its status. Clicks
 * either ask OrderPresenter to change the status, which comes back through updateStatusSuccess, or
 * open screens with REQUEST_CODE_OPEAR, so onActivityResult reloads the list; pay fetches a
 * payment string, hands it to an external app, then asks the user for the result.
 */
package net.elvafen.chuwei.ui2.first.fragment;

import android.content.ClipData;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.appoa.aframework.dialog.DefaultHintDialog;
import cn.appoa.aframework.listener.ConfirmHintDialogListener;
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
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.adapter.MasterOrderGoodAdapter;
import net.elvafen.chuwei.base.BaseRecyclerFragment;
import net.elvafen.chuwei.bean.master.OrderGoodMasterItem;
import net.elvafen.chuwei.bean.master.OrderMasterList;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.net.APIUtils;
import net.elvafen.chuwei.presenter.OrderPresenter;
import net.elvafen.chuwei.ui.fourth.activity.PaySelectActivity;
import net.elvafen.chuwei.ui2.MasterMainActivity;
import net.elvafen.chuwei.ui2.first.activity.InstallBeforeActivity;
import net.elvafen.chuwei.ui2.first.activity.OrderExceptionActivity;
import net.elvafen.chuwei.ui2.first.activity.OrderInstallYuyue;
import net.elvafen.chuwei.ui2.first.activity.OrderMasterDetailActivity;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.OrderView;
import net.elvafen.chuwei.widget.NoScrollRecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 安装精灵订单
 */
public class OrderMasterListFragment extends BaseRecyclerFragment<OrderMasterList> implements OrderView {
    /**
     * Shared request code for every screen this fragment opens for a result; onActivityResult
     * reloads the list whenever this code comes back, whatever the resultCode.
     */
    public static final int REQUEST_CODE_OPEAR = 1111;
    /**
     * Read from the arguments in initArguments, then sent as a request parameter and built into
     * the message text that filterResponse checks.
     */
    private String status;// 订单状态

    /**
     * The status goes into the arguments bundle under "status", the same key initArguments reads
     * back, so the value survives the fragment being re-created.
     */
    public static OrderMasterListFragment newInstance(String status) {
        OrderMasterListFragment fragment = new OrderMasterListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    private ClipboardManager clipboard;

    @Override
    public void initArguments(Bundle bundle) {
        status = bundle.getString("status");
        // Fetched once here and reused by every row's copy click, so mActivity must already be
        // attached when arguments are read.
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

    @Override
    public BaseQuickAdapter<OrderMasterList, BaseViewHolder> initAdapter() {
        // Binds dataList, which filterResponse fills with one item per order.
        return new BaseQuickAdapter<OrderMasterList, BaseViewHolder>(R.layout.item_order_master, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, final OrderMasterList item) {
                final TextView tvOrderNo = helper.getView(R.id.tv_order_no);
                final TextView tvCopy = helper.getView(R.id.tv_copy);
                final TextView tvPayStatus = helper.getView(R.id.tv_pay_status);
                final TextView tvOrderTime = helper.getView(R.id.tv_order_time);
                final TextView tvOrderKehu = helper.getView(R.id.tv_order_kehu);
                TextView tvDaishou = helper.getView(R.id.tv_daishou);
                TextView tvIsps = helper.getView(R.id.tv_isps);
                TextView tvOrderJine = helper.getView(R.id.tv_order_jine);
                NoScrollRecyclerView rvGoods = helper.getView(R.id.rv_goods);
                // Runs on every bind, so the divider is added only when none exists yet; a
                // recycled row would otherwise get one more divider each time it is rebound.
                rvGoods.setLayoutManager(new LinearLayoutManager(mActivity));
                if (rvGoods.getItemDecorationCount() == 0) rvGoods.addItemDecoration(new ListItemDecoration(mActivity));
                LinearLayout llBtn = helper.getView(R.id.ll_order_btn);
                TextView btnCancel = helper.getView(R.id.item_order_btn_cancel);
                final TextView btnPay = helper.getView(R.id.item_order_btn_pay);
                TextView btnOk = helper.getView(R.id.item_order_btn_ok);
                TextView btnException = helper.getView(R.id.item_order_btn_exception);
                // Rows are recycled, so all four button texts, their visibility and the pay label
                // are reset before the status switch turns the right ones back on; without this a
                // row could show buttons left over from another order.
                btnCancel.setText(null);
                btnPay.setText(null);
                btnOk.setText(null);
                btnException.setText(null);
                tvPayStatus.setVisibility(View.GONE);
                // 隐藏4个按钮 直接判断订单状态显示对应按钮
                btnCancel.setVisibility(View.GONE);
                btnPay.setVisibility(View.GONE);
                btnOk.setVisibility(View.GONE);
                btnException.setVisibility(View.GONE);

                // Order-level fields come from the first good and are written back onto the item,
                // because the click listeners below read item.id, item.status, item.phone and
                // item.orderno rather than the goods. With no goods, every button stays hidden.
                List<OrderGoodMasterItem> goodList = item.goodList;
                if (goodList != null && goodList.size() > 0) {
                    item.id = goodList.get(0).orderid;
                    item.status = goodList.get(0).status; // 订单状态
                    item.phone = goodList.get(0).phone;
                    item.orderno = goodList.get(0).orderno;
                    tvOrderNo.setText(goodList.get(0).orderno);
                    tvOrderTime.setText(APIUtils.formatTime(goodList.get(0).addtime));
                    tvOrderKehu.setText(goodList.get(0).uname + "(" + goodList.get(0).phone + ")");
                    tvDaishou.setText("代收货款： " + AtyUtils.get2Point(goodList.get(0).tkmoney) + "元");
                    tvOrderJine.setText("总金额 ： " + AtyUtils.get2Point(goodList.get(0).totalmoney) + "元");
                    // Only "1" counts as delivered; any other value shows the "no" text.
                    tvIsps.setText(goodList.get(0).isps.equals("1") ? "是否配送：是" : "是否配送：否");
                    tvIsps.setVisibility(View.VISIBLE);

                    String orderStatus = goodList.get(0).status;
                    // The detail and action buttons are switched on for every status and the
                    // switch then adjusts them. For example, status "4" shows 详情, 安装完成 and 异常 plus
                    // the paid/unpaid label, while status "5" hides the action button and offers
                    // 代付 instead.
                    btnCancel.setVisibility(View.VISIBLE);
                    btnOk.setVisibility(View.VISIBLE);
                    btnCancel.setText("详情");
                    switch (orderStatus) {
                        case "1":
                            btnOk.setText("接单");
                            break;
                        case "2":
                            btnOk.setText("预约");
                            break;
                        case "3":
                            btnOk.setText("签到");
                            break;
                        case "4":
                            btnOk.setText("安装完成");
                            btnOk.setVisibility(View.VISIBLE);
                            btnException.setText("异常");
                            btnException.setVisibility(View.VISIBLE);
                            tvPayStatus.setVisibility(View.VISIBLE);
                            tvPayStatus.setText(goodList.get(0).orderpaystatus.equals("1") ? "已支付" : "未支付");
                            break;
                        case "5":
                            btnPay.setText("代付");
                            btnPay.setVisibility(View.VISIBLE);
                            btnException.setVisibility(View.GONE);
                            btnOk.setVisibility(View.GONE);
                            // Overrides the VISIBLE set two lines above: when orderpaystatus is
                            // "1" the order is paid and the pay button is hidden.
                            btnPay.setVisibility(goodList.get(0).orderpaystatus.equals("1") ? View.GONE : View.VISIBLE);
                            break;
                        case "6":
                            btnOk.setText("完成");
                            break;
                    }

                    // A new goods adapter is attached on each bind, so the nested list always
                    // shows this row's goods.
                    rvGoods.setAdapter(new MasterOrderGoodAdapter(0, goodList));
                    rvGoods.setVisibility(View.VISIBLE);
                }

                tvCopy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies only when the order number is non-empty; item.orderno is set
                        // during bind from the first good, so a row with no goods copies nothing.
                        if (!StringUtils.isEmptyString(item.orderno)) {
                            ClipData clip = ClipData.newPlainText("xlaz", item.orderno);
                            clipboard.setPrimaryClip(clip);
                            AtyUtils.showShort(mActivity, "复制成功", true);
                        }
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the detail screen with the order id taken from the first good and
                        // the bean's own jbname value.
                        startActivity(new Intent(mActivity, OrderMasterDetailActivity.class)
                                .putExtra("oid", item.id)
                                .putExtra("jbname", item.jbname));
                    }
                });
                btnPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivityForResult(new Intent(mActivity, PaySelectActivity.class), REQUEST_CODE_OPEAR);
                    }
                });
                // Pays for this row's order id; the button is visible only for status "5" orders
                // that are not yet paid.
                btnPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pay(item.id);
                    }
                });
                btnException.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opened for a result so the list reloads once the exception screen
                        // returns.
                        startActivityForResult(new Intent(mActivity, OrderExceptionActivity.class)
                                .putExtra("oid", item.id)
                                .putExtra("orderno", item.orderno), REQUEST_CODE_OPEAR);
                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches on item.status, which bind copied from the first good, so the
                        // action always matches the label shown. Status "1" asks the presenter to
                        // move the order to "2", and success arrives in updateStatusSuccess.
                        // Status "2" opens the appointment screen. Statuses "3", "4" and "6" first
                        // ask for confirmation and then open InstallBeforeActivity, with bef 4 for
                        // check-in and bef 5 for the other two.
                        switch (item.status) {
                            case "1":
                                ((OrderPresenter) mPresenter).updateOrderStatus(mActivity, item.phone, item.id, "2");
                                break;
                            case "2":
                                startActivityForResult(new Intent(mActivity, OrderInstallYuyue.class).putExtra("phone", item.phone).putExtra("oid", item.id), REQUEST_CODE_OPEAR);
                                break;
                            case "3":
                                new DefaultHintDialog(mActivity).showHintDialog2("是否确认签到？", new ConfirmHintDialogListener() {
                                    @Override
                                    public void clickConfirmButton() {
                                        startActivityForResult(new Intent(mActivity, InstallBeforeActivity.class).
                                                putExtra("oid", item.id).putExtra("bef", 4), REQUEST_CODE_OPEAR);
                                    }
                                });
                                break;
                            case "4":
                                new DefaultHintDialog(mActivity).showHintDialog2("是否安装完成？", new ConfirmHintDialogListener() {
                                    @Override
                                    public void clickConfirmButton() {
                                        startActivityForResult(new Intent(mActivity, InstallBeforeActivity.class).
                                                putExtra("oid", item.id).putExtra("bef", 5), REQUEST_CODE_OPEAR);
                                    }
                                });
                                break;
                            case "5":
                                break;
                            case "6":
                                new DefaultHintDialog(mActivity).showHintDialog2("是否确认完成订单？", new ConfirmHintDialogListener() {
                                    @Override
                                    public void clickConfirmButton() {
                                        startActivityForResult(new Intent(mActivity, InstallBeforeActivity.class).
                                                putExtra("oid", item.id).putExtra("bef", 5), REQUEST_CODE_OPEAR);
                                    }
                                });
                                break;
                        }
                    }
                });
            }
        };
    }

    @Override
    public void initData() {
        // Pull-to-refresh is on and load-more is off, which matches isHasLoadMore returning false,
        // so the whole list arrives in one request.
        setEnableRefreshLoadMore(true, false);
        super.initData();
    }

    @Override
    public String setUrl() {
        return "https://server.example/xlaz/Orderform/getlist";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        // The list is filtered by the current user's id and this fragment's status.
        params.put("jiedanuid", API.getUserId());
        params.put("status", status);
        return params;
    }

    @Override
    public boolean isShowTop() {
        return false;
    }

    @Override
    public boolean isHasLoadMore() {
        return false;
    }

    @Override
    public List<OrderMasterList> filterResponse(String response) {
        List<OrderMasterList> orderLists = new ArrayList<>();
        if (JsonUtil.filterJson(response, "用户订单状态(" + status + ")列表=")) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray orderArray = jsonArray.getJSONArray(i);
                    List<OrderGoodMasterItem> goodList = JSON.parseArray(orderArray.toString(), OrderGoodMasterItem.class);
                    OrderMasterList orderList = new OrderMasterList();
                    orderList.goodList = goodList;
                    orderLists.add(orderList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return orderLists;
        } else {
            // When the check fails, the dialog appears only if nothing is on screen yet, so a
            // failed refresh of a filled list does not leave the screen. Confirming opens
            // MasterMainActivity at index 0 and finishes this activity; null is returned either
            // way.
            if (dataList.size() == 0) {
                new DefaultHintDialog(mActivity).showHintDialog1("无此类订单", new ConfirmHintDialogListener() {
                    @Override
                    public void clickConfirmButton() {
                        mActivity.startActivity(new Intent(mActivity, MasterMainActivity.class).putExtra("index", 0));
                        mActivity.finish();
                    }
                });
            }
            return null;
        }
    }








    @Override
    public void updateStatusSuccess(String phone, String oid, String status) {
        // Status "2" means the order was just accepted, so the appointment screen opens right away
        // with the id parsed to int, the same type the row passes at the "2" case. Any other
        // status just reloads the list.
        if (status.equals("2")) {// 更新成功后 预约 打开预约界面
            startActivityForResult(new Intent(mActivity, OrderInstallYuyue.class).putExtra("phone", phone).putExtra("oid", Integer.parseInt(oid)), REQUEST_CODE_OPEAR);
        } else {
            onRefresh(refreshLayout);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every screen opened here uses REQUEST_CODE_OPEAR, so returning from any of them reloads
        // all rows, picking up status changes made on that screen.
        if (requestCode == REQUEST_CODE_OPEAR) {// 刷新当前页面所有数据
            onRefresh(refreshLayout);
        }
    }


    /**
     * Requests a payment string for one order, opens it in an external app through a VIEW intent,
     * then asks the user how the payment went.
     */
    private void pay(int orderId) {
        showLoading("正在唤起支付宝...");
        Map<String, String> params = new HashMap<>();
        params.put("orderid", String.valueOf(orderId));
        // The payer is the current user, identified by id plus the encrypt value; paytype is fixed
        // at "1".
        params.put("payid", API.getUserId());
        params.put("encrypt", API.getUserENCRYPT());
        params.put("paytype", "1");
        String url = "https://server.example/xlaz/tldo/createpay";
        ZmStringRequest request = new ZmStringRequest(url, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (JsonUtil.filterJson(response, "获取支付订单")) {
                    // parseJsonString pulls the payload out of the reply, and payInfo is read from
                    // it. If parsing fails, payInfo stays "", so the empty check below closes the
                    // loading view and stops.
                    String payString = JsonUtil.parseJsonString(response);
                    if (!StringUtils.isEmptyString(payString)) {
                        String payInfo = "";
                        try {
                            payInfo = new JSONObject(payString).getString("payInfo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissLoading();
                        }
                        if (TextUtils.isEmpty(payInfo)) {
                            dismissLoading();
                            return;
                        }

                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        // payInfo is appended as the qrcode query parameter of an alipayqr: URI,
                        // which the external app registered for that scheme opens.
                        intent.setData(Uri.parse("alipayqr://platformapi/startapp?saId=10000007&" +
                                "clientVersion=3.7.0.0718&qrcode=" + payInfo));
                        startActivity(intent);
                        // After 1200 ms a dialog asks for the result. Either choice reloads the
                        // list, so the paid state shown afterwards comes from the server, not from
                        // the user's answer.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                DefaultHintDialog dialog = new DefaultHintDialog(mActivity);
                                dialog.showHintDialog2("已支付", "支付遇到问题", "提示", "请选择支付结果", new DefaultHintDialogListener() {
                                    @Override
                                    public void clickConfirmButton() {
                                        onRefresh(refreshLayout);
                                    }

                                    @Override
                                    public void clickCancelButton() {
                                        onRefresh(refreshLayout);
                                    }
                                });
                                // The dialog cannot be dismissed with back or an outside tap, so
                                // the user must pick a button, and a refresh always follows.
                                dialog.dialog.setCancelable(false);
                                dialog.dialog.setCanceledOnTouchOutside(false);
                            }
                        }, 1200);
                    }
                }
                // Reached for every reply, including one that fails the message check, so the
                // loading view is closed whether or not the payment app was opened.
                dismissLoading();
            }
        }, new VolleyErrorListener(this, "获取支付订单") {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Runs the base handling for the failed request, then closes the loading view that
                // pay opened.
                super.onErrorResponse(error);
                dismissLoading();
            }
        });
        // Queues the request under the fragment's REQUEST_TAG.
        ZmVolley.request(request, REQUEST_TAG);
    }
}
