/*
 * Shows a list of withdrawal records on top of BaseRecyclerFragment, which supplies pageindex,
 * dataList and refreshView and calls setUrl, setParams and filterResponse to load rows. The status
 * argument picks the mode. Status 0 asks the paged endpoint for six rows per page and loads more
 * through onLoadMore. Any other status asks the list endpoint for every record filtered by
 * mSelectData, and status 1 also turns load-more off.
 */
package net.elvafen.chuwei.ui2.third.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.appoa.aframework.utils.AtyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseRecyclerFragment;
import net.elvafen.chuwei.bean.master.TixianList;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.net.APIUtils;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.view.OrderView;

/**
 * 提现记录
 */

public class TixanListFragment extends BaseRecyclerFragment<TixianList> implements OrderView {
    /**
     * 0 means paged mode; any other value switches the URL and parameters to the one-shot list,
     * and only 1 also disables load-more.
     */
    private int status;
    private String mSelectData;

    @Override
    public void initArguments(Bundle arguments) {
        // A missing key falls back to 0, the paged mode.
        status = arguments.getInt("status", 0);
        mSelectData = arguments.getString("mSelectData");
    }


    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public void initData() {
        // Status 1 turns load-more off because its request already returns every record at once.
        if (status == 1) {
            setEnableRefreshLoadMore(true, false);
        } else {
            setEnableRefreshLoadMore(true, true);
        }

        super.initData();
    }

    @Override
    public BaseQuickAdapter<TixianList, BaseViewHolder> initAdapter() {
        return new BaseQuickAdapter<TixianList, BaseViewHolder>(R.layout.item_tixian_list, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, TixianList item) {
                TextView tv_item_tx_payment = helper.getView(R.id.tv_item_tx_payment);
                TextView tv_item_tx_time = helper.getView(R.id.tv_item_tx_time);
                TextView tv_item_tx_money = helper.getView(R.id.tv_item_tx_money);
                tv_item_tx_payment.setText(item.type);
                tv_item_tx_time.setText(APIUtils.formatTime(item.addtime));
                // The item's addorplus text is placed directly in front of the amount formatted by
                // get2Point.
                tv_item_tx_money.setText(item.addorplus + AtyUtils.get2Point(item.money));
            }
        };
    }

    @Override
    public void setRefreshView() {
        refreshView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgLighterGray));
    }

    /**
     * Packs both values into the arguments bundle that initArguments reads back.
     */
    public static TixanListFragment newInstance(int status, String mSelectData) {
        TixanListFragment fragment = new TixanListFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        args.putString("mSelectData", mSelectData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String setUrl() {
        if (status == 0) {
            return "https://api.service.example/xlaz/tixian/page";
        } else {
            return "https://api.service.example/xlaz/tixian/list";
        }
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = new HashMap<>();
        // Paged mode sends the base class's current pageindex and a fixed page size of 6.
        if (status == 0) {
            params.put("user_id", API.getUserId());
            params.put("encrypt", API.getUserENCRYPT());
            params.put("uid", API.getUserId());
            params.put("page", pageindex + "");
            params.put("limit", "6");

        } else {
            // pageindex is forced to 1 on every request in this mode, and the limit is
            // Integer.MAX_VALUE (2147483647), so the single page holds all matching records;
            // mSelectData is sent as tempData.
            pageindex = 1;
            params.put("user_id", API.getUserId());
            params.put("encrypt", API.getUserENCRYPT());
            params.put("uid", API.getUserId());

            params.put("tempData", mSelectData);
            params.put("page", pageindex + "");
            params.put("limit", "2147483647");

        }
        return params;
    }

    @Override
    public List<TixianList> filterResponse(String response) {
        // Only one trailing '=' is removed; a response ending in "==" keeps the second one.
        if (response.endsWith("=")) {
            response = response.substring(0, response.length() - 1);
        }

        // Returns null when filterJson rejects the response, otherwise the parsed array.
        if (JsonUtil.filterJson(response, "提现记录")) {
            return JsonUtil.parseJsonArray(response, TixianList.class);
        }
        return null;
    }

    /**
     * The OrderView callback is accepted but does nothing here.
     */
    @Override
    public void updateStatusSuccess(String phone, String orderId, String status) {

    }

    @Override
    public boolean isHasLoadMore() {
        // Status 1 never reports another page, whatever the base class would say.
        if (status == 1) {
            return false;
        }
        return super.isHasLoadMore();
    }

    @Override
    public boolean isShowTop() {
        return true;
    }

    @Override
    public void onLoadMore() {
        // Only paged mode loads more; initData re-applies the refresh and load-more flags and then
        // runs the base loading.
        if (status == 0) {
            initData();//加载更多
        }
    }
}
