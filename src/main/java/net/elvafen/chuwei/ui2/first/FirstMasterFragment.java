/*
 * Shows the master home screen: a three-column grid of service categories, with a header that
 * holds a scrolling notice marquee and a grid of order counts by status. The base list class loads
 * the categories from setUrl and setParams and parses them through filterResponse. initData then
 * fires two header requests: getMallNotice fills the marquee and getOrderNum feeds setUi.
 * Refreshing reruns initData, and the refresh indicator is closed only in the order-count
 * response. Tapping an order tile opens that status's order list for a result, and coming back
 * reloads the counts.
 */
package net.elvafen.chuwei.ui2.first;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.widget.pager.UPMarqueeView;

import com.android.volley.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.adapter.OrderStateAdapter;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseRecyclerFragment;
import net.elvafen.chuwei.bean.MallNotice;
import net.elvafen.chuwei.bean.Orderstate;
import net.elvafen.chuwei.bean.ServiceCategoryList;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.ui.LoginActivity;
import net.elvafen.chuwei.ui.first.activity.NoticeDetailsActivity;
import net.elvafen.chuwei.ui2.first.activity.OrderMasterListActivity;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.widget.MyGraidView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class FirstMasterFragment extends BaseRecyclerFragment<ServiceCategoryList> {

    /**
     * Request code for the order list screen; onActivityResult matches on it to reload the status
     * counts.
     */
    public static final int REQUEST_CODE_OPEAR = 0x384;
    private MyGraidView gv_orders;
    private View headerView;
    BaseQuickAdapter<ServiceCategoryList, BaseViewHolder> mAdapter;
    private UPMarqueeView marqueeView;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked, so resultCode and data are ignored and any return from
        // the order list refetches the counts.
        switch (requestCode) {
            case REQUEST_CODE_OPEAR:
                getOrderNum();
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        // Three category cells per row.
        return new GridLayoutManager(mActivity, 3);
    }

    @Override
    public BaseQuickAdapter<ServiceCategoryList, BaseViewHolder> initAdapter() {
        mAdapter = new BaseQuickAdapter<ServiceCategoryList, BaseViewHolder>(R.layout.grid_pic_item) {
            @Override
            protected void convert(BaseViewHolder helper, ServiceCategoryList item) {
                ImageView iv_pic = helper.getView(R.id.grid_item_img);
                TextView tv_name = helper.getView(R.id.service_item_title);
                tv_name.setText(item.title);
                MyApplication.imageLoader.loadImage(item.icon, iv_pic, R.drawable.logo_b);
            }
        };
        return mAdapter;
    }

    @Override
    public void initData() {
        setEnableRefreshLoadMore(true, false);
        // The base list load runs first, then the two header requests, so the header data arrives
        // separately from the category list.
        super.initData();
        getMallNotice();
        getOrderNum();
    }

    @Override
    public String setUrl() {
        return "https://service.example/xlaz/job/list";
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> map = new HashMap<>();
        map.put("parentid", "-1");
        return map;
    }

    @Override
    public List<ServiceCategoryList> filterResponse(String response) {
        // A response that JsonUtil.filterJson rejects yields null instead of a list.
        if (JsonUtil.filterJson(response,"服务分类")) {
            return JsonUtil.parseJsonArray(response, ServiceCategoryList.class);
        }
        return null;
    }

    @Override
    public boolean isShowTop() {
        return false;
    }

    @Override
    public void onRefresh() {
        // Reruns initData, so the categories, notices and order counts are all requested again;
        // the spinner is stopped in getOrderNum's response.
        initData();
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        return null;
    }

    private void setLoadMore() {
        if (isHasLoadMore() && mAdapter != null) {
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    onLoadMore(refreshLayout);
                }
            }, refreshView);
        }
    }

    @Override
    public void initHeaderView(BaseQuickAdapter<ServiceCategoryList, BaseViewHolder> mAdapter) {
        // Removes any earlier header before inflating a new one, so repeated calls never stack
        // headers; marqueeView and gv_orders then point at the new header's views.
        if (headerView != null) {
            mAdapter.removeHeaderView(headerView);
            headerView = null;
        }
        headerView = View.inflate(mActivity, R.layout.ui2_fragment_home, null);
        marqueeView = (UPMarqueeView) headerView.findViewById(R.id.marqueeView);
        gv_orders = (MyGraidView) headerView.findViewById(R.id.gv_orders);
        mAdapter.addHeaderView(headerView);
    }

    /**
     * 获取滚动公告
     */
    private void getMallNotice() {
        Map<String, String> map = new HashMap<>();
        map.put("status", "0");
        ZmStringRequest request = new ZmStringRequest("https://service.example/xlaz/gonggao/list", map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only responses accepted by filterJson reach setMallNotice; network errors go to
                // VolleyErrorListener.
                if (JsonUtil.filterJson(response,"滚动公告")) {
                    List<MallNotice> datas = JsonUtil.parseJsonArray(response, MallNotice.class);
                    setMallNotice(datas);
                }
            }
        }, new VolleyErrorListener(this, "公告"));
        // Tagged with REQUEST_TAG, the same tag the order-count request uses.
        ZmVolley.request(request, REQUEST_TAG);
    }
    private void setMallNotice(final List<MallNotice> datas) {
        // A null or empty list leaves the marquee showing whatever views it had before.
        if (datas != null && datas.size() > 0) {
            List<View> views = new ArrayList<View>();
            for (int i = 0; i < datas.size(); i++) {
                View view = View.inflate(mActivity, R.layout.item_mall_notice, null);
                TextView tv_notice = (TextView) view.findViewById(R.id.tv_notice1);
                // Each view captures its own index copy, so a tap opens the id of the notice it
                // shows, not the last one in the loop.
                final int pos = i;
                tv_notice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mActivity, NoticeDetailsActivity.class).putExtra("id", datas.get(pos).id));
                    }
                });
                tv_notice.setText(datas.get(i).title);
                views.add(view);
            }
            // Replaces the marquee content with one inflated view per notice, in list order.
            marqueeView.setViews(views);
        }
    }

    //获取订单数量
    private void getOrderNum() {
        Map<String, String> map = new HashMap<>();
        // The current user id is sent under the jiedanuid key, so the counts are the logged-in
        // user's.
        map.put("jiedanuid", API.getUserId());
        ZmStringRequest request = new ZmStringRequest(API.Orderform_getOrderCount, map, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                if (JsonUtil.filterJson(response,"订单状态数量")) {
                    List<Orderstate> datas = new ArrayList<>();
                    // Each data entry becomes an Orderstate holding a status string and a cnt. A
                    // missing key throws JSONException, which skips setUi and leaves the count
                    // grid as it was.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            String status = item.getString("status");
                            int cnt = item.getInt("cnt");
                            Orderstate orderstate = new Orderstate();
                            orderstate.cnt = cnt;
                            orderstate.status = status;
                            datas.add(orderstate);
                        }
                        setUi(datas);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Sits outside the filterJson check, so the refresh indicator ends for every
                // delivered response, accepted or not; on a network error this line does not run.
                refreshLayout.finishRefresh(true);
            }
        }, new VolleyErrorListener(FirstMasterFragment.this,"订单状态数量"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    private void setUi(List<Orderstate> datas) {
        // icons, titles and statuses are parallel: index i of each describes one tile, so all
        // three must keep the same length of six.
        List<Integer> icons = new ArrayList<>();
        icons.add(R.drawable.icon_master_os_1);
        icons.add(R.drawable.icon_master_os_2);
        icons.add(R.drawable.icon_master_os_3);
        icons.add(R.drawable.icon_master_os_4);
        icons.add(R.drawable.icon_master_os_5);
        icons.add(R.drawable.icon_master_os_6);
        String[] titles = {"新订单", "已接单", "已预约", "服务中", "异常单号", "已完成",};
        // The statuses are not in tile order: the fifth tile uses "6" and the sixth uses "5".
        String[] statuses = {"1", "2", "3", "4", "6", "5",};

        final List<Orderstate> states = new ArrayList<Orderstate>();
        for (int i = 0; i < titles.length; i++) {
            Orderstate orderstate = new Orderstate(titles[i], icons.get(i), statuses[i]);
            states.add(orderstate);
        }

        // For each tile, every returned entry is scanned and a matching status copies its cnt; if
        // a status appears twice, the later entry wins. Tiles with no match keep the count set by
        // the constructor. Example: data [{"2",3},{"6",1}] gives the second tile 3 and the fifth
        // tile 1.
        for (int i = 0; i < states.size(); i++) {
            Orderstate state = states.get(i);
            String status = state.status;
            for (int j = 0; j < datas.size(); j++) {
                if (status.equals(datas.get(j).status)) {
                    state.cnt = datas.get(j).cnt;
                }
            }
        }

        AtyUtils.i("TAG", "订单数量=" + new Gson().toJson(states));
        // A new adapter is built on each call, replacing the grid's previous contents wholesale.
        final OrderStateAdapter adapter = new OrderStateAdapter(mActivity, states);
        gv_orders.setAdapter(adapter);
        gv_orders.setVisibility(View.VISIBLE);
        gv_orders.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A logged-out user is sent to the login screen with role "1", and no order list
                // opens.
                if (!API.isLogin()) {
                    startActivity(new Intent(mActivity, LoginActivity.class).putExtra("role", "1"));
                    return;
                }
                Orderstate state = states.get(position);
                // Opened for a result with REQUEST_CODE_OPEAR, so returning triggers
                // onActivityResult and a fresh getOrderNum.
                startActivityForResult(new Intent(mActivity, OrderMasterListActivity.class)
                        .putExtra("status", state.status).putExtra("title", state.title), REQUEST_CODE_OPEAR);
            }
        });
        adapter.notifyDataSetChanged();
    }

}
