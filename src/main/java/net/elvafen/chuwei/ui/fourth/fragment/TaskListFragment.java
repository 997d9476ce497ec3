/*
 * Lists the current user's orders for one status tab in a pull-to-refresh recycler, by filling in
 * BaseRecyclerFragment's hooks. newInstance stores status in the arguments and initArguments reads
 * it back. setParams then maps it to an orderStatus code and adds the user and paging fields, and
 * filterResponse parses the reply into OrderList rows. convert clears every text and hides the
 * goods list and both action labels without reading the item, so each row shows blank. A tap opens
 * TaskDetailActivity with no extras.
 */
package net.elvafen.chuwei.ui.fourth.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.appoa.aframework.presenter.PullToRefreshPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseRecyclerFragment;
import net.elvafen.chuwei.bean.OrderList;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.OrderPresenter;
import net.elvafen.chuwei.ui.fourth.activity.TaskDetailActivity;

/**
 * 任务列表
 *
 */
public class TaskListFragment extends BaseRecyclerFragment<OrderList> {

    /**
     * Tab index taken from the "status" argument, or -1 when the argument is missing. setParams
     * uses it to pick the orderStatus value.
     */
    private int status;
    public static TaskListFragment newInstance(int status) {
        TaskListFragment fragment = new TaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status",status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle arguments) {
        status = arguments.getInt("status",-1);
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
    public BaseQuickAdapter<OrderList, BaseViewHolder> initAdapter() {
        return new BaseQuickAdapter<OrderList, BaseViewHolder>(R.layout.item_order_list, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, final OrderList item) {
                TextView tvShopName = helper.getView(R.id.tv_shop_name);
                TextView tvOrderStatus = helper.getView(R.id.tv_order_status);
                RecyclerView rvGoods = helper.getView(R.id.rv_goods);
                // A new layout manager is set on the nested list on every bind, even though the
                // list is hidden just below.
                rvGoods.setLayoutManager(new LinearLayoutManager(mContext));
                TextView tvOrderPrice = helper.getView(R.id.tv_order_price);
                TextView tvBtnLighter = helper.getView(R.id.tv_btn_lighter);
                TextView tvBtnDarker = helper.getView(R.id.tv_btn_darker);

                TextView btnCancel = helper.getView(R.id.item_order_btn_cancel);
                TextView btnPay1 = helper.getView(R.id.item_order_btn_pay1);
                TextView btnPay = helper.getView(R.id.item_order_btn_pay);

                // Everything is cleared or hidden on each bind, so a recycled holder shows nothing
                // left over from the row it showed before.
                tvShopName.setText(null);
                tvOrderStatus.setText(null);
                rvGoods.setVisibility(View.GONE);
                tvOrderPrice.setText(null);
                tvBtnLighter.setText(null);
                tvBtnLighter.setVisibility(View.GONE);
                tvBtnDarker.setText(null);
                tvBtnDarker.setVisibility(View.GONE);

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the screen is opened. No order id or other extra goes with the
                        // intent.
                        startActivity(new Intent(getActivity(),TaskDetailActivity.class));
                    }
                });

            }
        };
    }

    @Override
    public Map<String, String> setParams() {
        // The map starts from API.getParams for the user, and userId is then put explicitly.
        // pageindex comes from the base class and is sent as currentPage, with a fixed page size
        // of 10.
        Map<String, String> maps = API.getParams(API.getUserId());
        maps.put("userId",API.getUserId());
        maps.put("currentPage",""+pageindex);
        maps.put("pageSize","10");
        // Status maps to a code: 0 sends an empty orderStatus, and 1 to 4 send "10" to "40" (for
        // example, status 3 sends "30"). Any other value, such as the default -1, leaves
        // orderStatus out of the map.
        switch (status){
            case 0:
                maps.put("orderStatus","");
                break;
            case 1:
                maps.put("orderStatus","10");
                break;
            case 2:
                maps.put("orderStatus","20");
                break;
            case 3:
                maps.put("orderStatus","30");
                break;
            case 4:
                maps.put("orderStatus","40");
                break;
        }
        return maps;

    }

    @Override
    public List<OrderList> filterResponse(String result) {
        // A reply that API.filterJson rejects yields null instead of a list.
        if(API.filterJson(result)){
            return API.parseJson(result,OrderList.class);
        }
        return null;
    }

    @Override
    public boolean isShowTop() {
        return false;
    }

    @Override
    public String setUrl() {
        // A single endpoint serves every tab. Only the orderStatus parameter tells the tabs apart.
        return "https://shop.example/app/orderLists.htm";
    }
}
