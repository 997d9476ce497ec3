/*
 * Shows the current user's orders for one status as a list, with each row listing that order's
 * goods in a nested list, its number, estimated amount and time, and a button that opens the order
 * detail screen. newInstance stores the status and the tab position as arguments, and
 * initArguments reads them back. setUrl and setParams describe the request, and the status travels
 * as "args". filterResponse turns the reply into rows and reports the row count to a
 * ThirdFragment2 parent for that position, sending 0 when the reply fails JsonUtil's check.
 */
package net.elvafen.chuwei.ui.third.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.appoa.aframework.presenter.PullToRefreshPresenter;
import cn.appoa.aframework.utils.AtyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.adapter.OrderGoodsListAdapter;
import net.elvafen.chuwei.base.BaseRecyclerFragment;
import net.elvafen.chuwei.bean.OrderGoodItemBean;
import net.elvafen.chuwei.bean.OrderList2;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.net.APIUtils;
import net.elvafen.chuwei.presenter.OrderPresenter;
import net.elvafen.chuwei.ui.third.ThirdFragment2;
import net.elvafen.chuwei.ui.third.activity.OrderDetailActivity;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.widget.NoScrollRecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListFragment extends BaseRecyclerFragment<OrderList2> {

    /**
     * 订单状态
     */
    private String status;
    /**
     * Tab index passed to the parent's updateOrderNum so the parent knows whose count changed;
     * stays -1 when the "position" argument is absent.
     */
    private int position;
    /**
     * Puts status and position into the arguments Bundle rather than fields, so the values come
     * back when the system recreates the fragment.
     */
    public static OrderListFragment newInstance(String status, int position) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle data = new Bundle();
        data.putString("status", status);
        data.putInt("position", position);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        status = bundle.getString("status");
        position = bundle.getInt("position", -1);
    }

    @Override
    public cn.appoa.aframework.presenter.PullToRefreshPresenter initPresenter() {
        return new OrderPresenter();
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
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
    public BaseQuickAdapter<OrderList2, BaseViewHolder> initAdapter() {
        return new BaseQuickAdapter<OrderList2, BaseViewHolder>(R.layout.item_order_layout, dataList) {

            @Override
            protected void convert(BaseViewHolder helper, final OrderList2 item) {
                // Rows are recycled, so every view is looked up and every value reset on each
                // bind; nothing from a previous order may be left behind.
                TextView tv_order_no = helper.getView(R.id.tv_order_no);//订单编号
                TextView tv_order_money = helper.getView(R.id.tv_order_money);//订单金额
                NoScrollRecyclerView rv_goods = helper.getView(R.id.rv_goods);//其他（从goodlist中取出所有商品）
                rv_goods.setLayoutManager(new LinearLayoutManager(mActivity));
                // The layout manager is replaced on each bind, but the divider is only added when
                // none exists; adding it again on a reused row would stack one more divider per
                // bind.
                if (rv_goods.getItemDecorationCount() == 0) rv_goods.addItemDecoration(new ListItemDecoration(mActivity));
                TextView tv_order_time = helper.getView(R.id.tv_order_time);
                TextView tv_order_look = helper.getView(R.id.tv_order_look);
                String goodlist = item.goodlist;
                List<OrderGoodItemBean> orderGoodItemList = new ArrayList<>();
                // goodlist is a JSON array string, and getString throws when a key is missing, so
                // each element needs all eleven keys. The catch keeps the goods parsed before the
                // failure: a bad third element still leaves two goods shown.
                try {
                    JSONArray jsonArray = new JSONArray(goodlist);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        String goodsclass_name1 = jsonObject.getString("goodsclass_name1");
                        String goodsclass_name2 = jsonObject.getString("goodsclass_name2");
                        String goodsclass_name3 = jsonObject.getString("goodsclass_name3");
                        String goodsimgurl = jsonObject.getString("goodsimgurl");
                        String installcount = jsonObject.getString("installcount");
                        String jobid = jsonObject.getString("jobid");
                        String jobname = jsonObject.getString("jobname");
                        String money = jsonObject.getString("money");
                        String orderid = jsonObject.getString("orderid");
                        String remark = jsonObject.getString("remark");
                        OrderGoodItemBean orderGoodItemBean = new OrderGoodItemBean();
                        orderGoodItemBean.id = id;
                        orderGoodItemBean.goodsclass_name1 = goodsclass_name1;
                        orderGoodItemBean.goodsclass_name2 = goodsclass_name2;
                        orderGoodItemBean.goodsclass_name3 = goodsclass_name3;
                        orderGoodItemBean.goodsimgurl = goodsimgurl;
                        orderGoodItemBean.installcount = installcount;
                        orderGoodItemBean.jobid = jobid;
                        orderGoodItemBean.jobname = jobname;
                        orderGoodItemBean.money = money;
                        orderGoodItemBean.orderid = orderid;
                        orderGoodItemBean.remark = remark;
                        orderGoodItemList.add(orderGoodItemBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // An order with no parsed goods hides the nested list instead of showing an empty
                // area; otherwise a fresh adapter is built for this row's goods.
                if (orderGoodItemList.size() > 0) {
                    OrderGoodsListAdapter adapter = new OrderGoodsListAdapter(0, orderGoodItemList,"0","");
                    rv_goods.setAdapter(adapter);
                    rv_goods.setVisibility(View.VISIBLE);
                } else {
                    rv_goods.setVisibility(View.GONE);
                }

                tv_order_no.setText(item.orderno);
                // The total is passed through AtyUtils.get2Point and shown after the fixed label
                // "预估金额¥".
                tv_order_money.setText("预估金额¥" + AtyUtils.get2Point(item.totalmoney));

                tv_order_time.setText(APIUtils.formatTime(item.addtime));
                // The listener is set again on each bind so that it captures this row's item and
                // not that of an earlier order shown in the same view; the whole item goes to the
                // detail screen under the "order" key.
                tv_order_look.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), OrderDetailActivity.class).putExtra("order", item));
                    }
                });
            }
        };
    }

    @Override
    public String setUrl() {
        return "https://service.example/api/Orderform/list1";

    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        // uid and encrypt identify the user, and "args" carries this tab's status, so each tab
        // asks only for its own orders.
        params.put("uid", API.getUserId());
        params.put("args", status);
        params.put("encrypt", API.getUserENCRYPT());
        return params;
    }

    @Override
    public List<OrderList2> filterResponse(String json) {
        Fragment parentFragment = getParentFragment();
        // When the reply passes the check, the JSON is parsed twice: once to count rows for the
        // parent and once for the list returned. The count is sent only when the parent is a
        // ThirdFragment2 and the parse is not null.
        if (JsonUtil.filterJson(json, "用户订单列表")) {
            if (parentFragment instanceof ThirdFragment2) {
                List<OrderList2> orderList = JsonUtil.parseJsonArray(json, OrderList2.class);
                if (orderList != null) {
                    ((ThirdFragment2) parentFragment).updateOrderNum(orderList.size(), position);
                }
            }
            return JsonUtil.parseJsonArray(json, OrderList2.class);
        } else {
            // A failed check still resets the parent's count for this position to 0, so a stale
            // number from an earlier load is not kept.
            if (parentFragment instanceof ThirdFragment2) {
                ((ThirdFragment2) parentFragment).updateOrderNum(0, position);
            }
        }
        return null;
    }
}
