/*
 * Lists a shop's installation orders for one status in a pull-to-refresh list, using hooks of
 * BaseRecyclerFragment. newInstance puts the status in the fragment arguments, initArguments reads
 * it back, and setParams sends it as "args" along with the shop id and encryption token.
 * filterResponse turns the reply into OrderList2 rows. The adapter decodes each row's goodlist
 * JSON string and shows only the first good, and its look button opens StoreOrderDetailActivity
 * for that order.
 */
package net.elvafen.chuwei.ui3.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.appoa.aframework.presenter.PullToRefreshPresenter;
import cn.appoa.aframework.utils.AtyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseRecyclerFragment;
import net.elvafen.chuwei.bean.OrderGoodItemBean;
import net.elvafen.chuwei.bean.OrderList2;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.net.APIUtils;
import net.elvafen.chuwei.presenter.OrderPresenter;
import net.elvafen.chuwei.ui3.activity.StoreOrderDetailActivity;
import net.elvafen.chuwei.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreOrderListFragment extends BaseRecyclerFragment<OrderList2> {

    /**
     * Status filter read from the arguments and sent unchanged as "args"; it is null if
     * newInstance was given null.
     */
    private String status;

    /**
     * The status goes into the arguments Bundle rather than a field, so Android keeps it when it
     * recreates the fragment; initArguments later copies it into status.
     */
    public static StoreOrderListFragment newInstance(String status) {
        StoreOrderListFragment fragment = new StoreOrderListFragment();
        Bundle bundle=new Bundle();
        bundle.putString("status",status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle arguments) {
        status = arguments.getString("status");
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
    public BaseQuickAdapter<OrderList2, BaseViewHolder> initAdapter() {
        // Binds one OrderList2 to each item_order_layout row, backed by the shared dataList.
        return new BaseQuickAdapter<OrderList2, BaseViewHolder>(R.layout.item_order_layout,dataList) {
            @Override
            protected void convert(BaseViewHolder helper, final OrderList2 item) {
                RelativeLayout rlOrderCover = helper.getView(R.id.rl_order_cover);
                TextView tvOrderNo = helper.getView(R.id.tv_order_no);
                TextView tvOrderMoney = helper.getView(R.id.tv_order_money);
                ImageView ivOrderCover = helper.getView(R.id.iv_order_cover);
                TextView tvGoodName = helper.getView(R.id.tv_order_good_name);
                TextView tvGoodCount = helper.getView(R.id.tv_order_good_count);
                TextView tvKehu = helper.getView(R.id.tv_order_kehu);
                TextView tvTime = helper.getView(R.id.tv_order_time);
                TextView tvLook = helper.getView(R.id.tv_order_look);

                // Rows are recycled, so the cover block is hidden first and shown again only when
                // a usable image path is found below.
                rlOrderCover.setVisibility(View.GONE);
                List<OrderGoodItemBean> goodList=new ArrayList<>();
                // Any element missing one of these keys throws JSONException and ends the loop.
                // Goods parsed before it stay in goodList, and a failure on the first element
                // leaves the list empty, so name, count and cover are not set.
                try {
                    JSONArray json=new JSONArray(item.goodlist);
                    for (int i=0;i<json.length();i++){
                        JSONObject jsonGood = json.getJSONObject(i);
                        OrderGoodItemBean orderGoodItemBean=new OrderGoodItemBean();
                        orderGoodItemBean.id=jsonGood.getString("id");
                        orderGoodItemBean.goodsclass_name1=jsonGood.getString("goodsclass_name1");
                        orderGoodItemBean.goodsclass_name2=jsonGood.getString("goodsclass_name2");
                        orderGoodItemBean.goodsclass_name3=jsonGood.getString("goodsclass_name3");
                        orderGoodItemBean.goodsimgurl=jsonGood.getString("goodsimgurl");
                        orderGoodItemBean.installcount=jsonGood.getString("installcount");
                        orderGoodItemBean.jobid=jsonGood.getString("jobid");
                        orderGoodItemBean.jobname=jsonGood.getString("jobname");
                        orderGoodItemBean.money=jsonGood.getString("money");
                        orderGoodItemBean.orderid=jsonGood.getString("orderid");
                        orderGoodItemBean.remark=jsonGood.getString("remark");

                        goodList.add(orderGoodItemBean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only the first good is shown. Its category levels are joined with '>' and empty
                // levels are dropped, e.g. name1 "A", name2 "", name3 "C" gives "A>C".
                if (goodList.size()>0){
                    tvGoodName.setText((TextUtils.isEmpty(goodList.get(0).goodsclass_name1)?"":goodList.get(0).goodsclass_name1)+(TextUtils.isEmpty(goodList.get(0).goodsclass_name2)?"":">"+goodList.get(0).goodsclass_name2)+(TextUtils.isEmpty(goodList.get(0).goodsclass_name3)?"":">"+goodList.get(0).goodsclass_name3));
                    tvGoodCount.setText(goodList.get(0).installcount);
                    if (!TextUtils.isEmpty(goodList.get(0).goodsimgurl)) {
                        // the image path is the part after the first '#'
                        String[] split = goodList.get(0).goodsimgurl.split("#");
                        // There must be text after the '#'. For example, "x#/img/a.png" yields
                        // split[1] "/img/a.png", which is appended to the app base address. "x#",
                        // or a value with no '#', yields one part and the cover stays hidden.
                        if (split.length>1){
                            MyApplication.imageLoader.loadImage("https://shop-api.example/app" + split[1], ivOrderCover);
                            rlOrderCover.setVisibility(View.VISIBLE);
                        }
                    }
                }
                tvOrderNo.setText(item.orderno);
                // The total is formatted by AtyUtils.get2Point and shown after a fixed label.
                tvOrderMoney.setText("预估金额¥"+AtyUtils.get2Point(item.totalmoney));
                tvKehu.setText(item.uname+"("+item.phone+")");
                tvTime.setText(APIUtils.formatTime(item.addtime));
                // The listener captures this row's item, so each button opens the detail screen
                // with its own order id as the "oid" extra.
                tvLook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(getActivity(), StoreOrderDetailActivity.class)
                                .putExtra("oid", item.id));
                    }
                });
            }
        };
    }

    @Override
    public Map<String, String> setParams() {
        // Sends the shop id from API, the status filter and the user's encryption token.
        Map<String, String> map = new HashMap<>();
        map.put("uid", String.valueOf(API.getUserShopId()));
        map.put("args", status);
        map.put("encrypt", API.getUserENCRYPT());
        return map;
    }

    @Override
    public boolean isShowTop() {
        return false;
    }

    /**
     * Load-more paging is switched off for this list.
     */
    @Override
    public boolean isHasLoadMore() {
        return false;
    }

    @Override
    public String setUrl() {
        return "https://shop-api.example/app/Orderform/businessList";
    }

    /**
     * Returns null when JsonUtil.filterJson rejects the reply; otherwise parses the whole reply as
     * an array of OrderList2.
     */
    @Override
    public List<OrderList2> filterResponse(String json) {
        if (JsonUtil.filterJson(json, "商户安装订单列表")) {
            return JsonUtil.parseJsonArray(json, OrderList2.class);
        }
        return null;
    }
}
