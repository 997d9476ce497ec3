/*
 * Shows a paged list of orders in a vertical RecyclerView, filtered by an order status passed in
 * at creation. newInstance puts the status into the arguments, initArguments reads it back, and
 * setParams turns it into the orderStatus request value. That value is sent along with the user
 * id, the current page and a page size of 10. filterResponse parses the response into rows only
 * when API.filterJson accepts it.
 */
package net.elvafen.chuwei.ui.first.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseRecyclerFragment;
import net.elvafen.chuwei.bean.OrderList;
import net.elvafen.chuwei.net.API;

/**
 * 全部订单Fragment
 */
public class OldTaskFragment extends BaseRecyclerFragment<OrderList> {
    /**
     * 状态
     */
    private int status;

    /**
     * Each instance carries its own status in its arguments Bundle.
     */
    public static OldTaskFragment newInstance(int status) {
        OldTaskFragment fragment = new OldTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // Becomes -1 when the key is absent, and setParams then sends no status filter.
        status = bundle.getInt("status", -1);
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public BaseQuickAdapter<OrderList, BaseViewHolder> initAdapter() {
        return new BaseQuickAdapter<OrderList, BaseViewHolder>(R.layout.item_order_list, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, final OrderList data) {
                final TextView tv_shop_name = holder.getView(R.id.tv_shop_name);
                final TextView tv_order_status = holder.getView(R.id.tv_order_status);
                final RecyclerView rv_goods = holder.getView(R.id.rv_goods);
                // A new LinearLayoutManager is set on the nested goods list on each bind,
                // replacing the one from the previous bind.
                rv_goods.setLayoutManager(new LinearLayoutManager(mContext));
                final TextView tv_order_price = holder.getView(R.id.tv_order_price);
                final TextView tv_btn_lighter = holder.getView(R.id.tv_btn_lighter);
                final TextView tv_btn_darker = holder.getView(R.id.tv_btn_darker);
                final TextView btn_cancel = holder.getView(R.id.item_order_btn_cancel);
                final TextView btn_pay1 = holder.getView(R.id.item_order_btn_pay1);
                final TextView btn_pay = holder.getView(R.id.item_order_btn_pay);
                // Recycled rows are cleared: the texts are emptied, and the goods list and both
                // text buttons are hidden.
                tv_shop_name.setText(null);
                tv_order_status.setText(null);
                rv_goods.setVisibility(View.GONE);
                tv_order_price.setText(null);
                tv_btn_lighter.setText(null);
                tv_btn_lighter.setVisibility(View.GONE);
                tv_btn_darker.setText(null);
                tv_btn_darker.setVisibility(View.GONE);
            }
        };
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = API.getParams(API.getUserId());
        map.put("userId", API.getUserId());
        map.put("currentPage", pageindex + "");
        map.put("pageSize", 10 + "");
        // Status 0 sends an empty orderStatus, 1 to 4 send ten times the status (for example 3
        // sends "30"), and any other value, including the -1 default, leaves the key out.
        switch (status) {
            case 0:
                map.put("orderStatus", "");
                break;
            case 1:
                map.put("orderStatus", "10");
                break;
            case 2:
                map.put("orderStatus", "20");
                break;
            case 3:
                map.put("orderStatus", "30");
                break;
            case 4:
                map.put("orderStatus", "40");
                break;
        }
        return map;
    }

    @Override
    public List<OrderList> filterResponse(String json) {
        if (API.filterJson(json)) {
            // Returns null instead of a list when API.filterJson rejects the response.
            return API.parseJson(json, OrderList.class);
        }
        return null;
    }

    @Override
    public boolean isShowTop() {
        return false;
    }

    @Override
    public String setUrl() {
        return "https://service.example/app/orderLists.htm";
    }
}
