/*
 * Shows a searchable list of orders in one of two modes chosen by the intent's type extra. Mode 0
 * loads the user's whole order list once and filters it on the device by category names. Mode 2
 * sends the keyword to the shop order endpoint and reloads on each search. The search field keeps
 * key current, and tapping its left icon starts a search; both load paths fill mLists and hand a
 * list to mAdapter1, whose rows parse each order's goods JSON to show its first good. Any other
 * type value sends no request.
 */
package net.elvafen.chuwei.ui.third.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import com.android.volley.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.OrderGoodItemBean;
import net.elvafen.chuwei.bean.OrderList2;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.net.APIUtils;
import net.elvafen.chuwei.ui3.activity.StoreOrderDetailActivity;
import net.elvafen.chuwei.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class SearchOrderResultActivity extends BaseActivity {
    @Bind(R.id.rv_category)
    RecyclerView rv_category;

    /**
     * Current search text: set from the intent, kept equal to the field by the watcher and re-read
     * on each search tap.
     */
    private String key;
    /**
     * 0 for the user's orders and 2 for the shop's; the same value also picks which detail screen
     * a row opens.
     */
    private int type;
    /**
     * In mode 0 this holds the full unfiltered server list that filterData searches, so the
     * adapter may show only a subset of it; in mode 2 it mirrors what is shown.
     */
    private List<OrderList2> mLists = new ArrayList<>();

    private BaseQuickAdapter mAdapter1;

    @Bind(R.id.et_serach)
    EditText et_serach;


    @Override
    public void initIntent(Intent intent) {
        // A missing type extra falls back to 0, the user mode, while a missing key leaves key
        // null.
        type = intent.getIntExtra("type", 0);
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
        // This layout must contain rv_category and et_serach, since the binder looks up both as
        // required views.
        setContent(R.layout.activity_search_baike);
    }

    @Override
    public void initView() {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        // The text is set before the watcher is attached, so this first value does not pass
        // through afterTextChanged; key already holds it.
        et_serach.setText(key);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AtyUtils.i("TAG", "修改后：" + s.toString());
                // Keeps key equal to the field on every edit, so a later filterData or getShopData
                // uses exactly what is typed.
                key = AtyUtils.getText(et_serach);
            }
        };

        et_serach.addTextChangedListener(textWatcher);

        et_serach.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without a left drawable there is no search icon to hit, so the touch goes to the
                // EditText's normal handling.
                if (et_serach.getCompoundDrawables()[0] == null) {
                    return false;
                }
                // A touch counts as a tap on the icon when its x, measured from the view's left
                // edge, is less than the icon's width; with a 48px icon, x = 30 searches and x =
                // 60 falls through to normal editing.
                if (event.getX() < et_serach.getCompoundDrawables()[0].getBounds().width()) {
                    if (AtyUtils.isTextEmpty(et_serach)) {
                        AtyUtils.showShort(mActivity, "请输入关键词", false);
                        // Returning true consumes the touch, so the EditText's own touch handling
                        // does not run for icon taps.
                        return true;
                    }
                    key = AtyUtils.getText(et_serach);
                    if (type == 0) {//客户查看订单
                        // Mode 0 only filters the list already in memory; no new request is made.
                        filterData();
                    } else if (type == 2) {//商家查询订单
                        // Mode 2 asks the server again with the new key.
                        getShopData();
                    }

                    return true;
                }
                return false;
            }
        });

        rv_category.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_category.addItemDecoration(new ListItemDecoration(mActivity));

        // The adapter is built before any request is sent, so the response callbacks and
        // filterData always find mAdapter1 set.
        mAdapter1 = new BaseQuickAdapter<OrderList2, BaseViewHolder>(R.layout.item_order_layout, mLists) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, final OrderList2 item) {
                RelativeLayout rl_order_cover = baseViewHolder.getView(R.id.rl_order_cover);
                TextView tv_order_no = baseViewHolder.getView(R.id.tv_order_no);
                TextView tv_order_money = baseViewHolder.getView(R.id.tv_order_money);
                ImageView iv_order_cover = baseViewHolder.getView(R.id.iv_order_cover);
                TextView tv_order_good_name = baseViewHolder.getView(R.id.tv_order_good_name);
                TextView tv_order_good_count = baseViewHolder.getView(R.id.tv_order_good_count);
                TextView tv_order_kehu = baseViewHolder.getView(R.id.tv_order_kehu);
                TextView tv_order_time = baseViewHolder.getView(R.id.tv_order_time);
                TextView tv_order_look = baseViewHolder.getView(R.id.tv_order_look);

                // Hidden on every bind because rows are reused; it is shown again only when the
                // first good has an image path.
                rl_order_cover.setVisibility(View.GONE);
                String goodlist = item.goodlist;
                List<OrderGoodItemBean> list = new ArrayList<>();
                // Same parsing as parseGoods: a JSONException stops at the bad entry and keeps the
                // goods read before it, so a row may show only some goods or none.
                try {
                    JSONArray jSONArray = new JSONArray(goodlist);
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jobj = jSONArray.getJSONObject(i);
                        //订单商品表id
                        String id = jobj.getString("id");
                        //	商品分类一级名称
                        String goodsclass_name1 = jobj.getString("goodsclass_name1");
                        //	商品分类二级名称
                        String goodsclass_name2 = jobj.getString("goodsclass_name2");
                        //商品分类三级名称
                        String goodsclass_name3 = jobj.getString("goodsclass_name3");
                        //商品图片
                        String goodsimgurl = jobj.getString("goodsimgurl");
                        //安装数量
                        String installcount = jobj.getString("installcount");
                        //服务id
                        String jobid = jobj.getString("jobid");
                        //服务名称
                        String jobname = jobj.getString("jobname");
                        //	商品预估金额
                        String money = jobj.getString("money");
                        //订单id
                        String orderid = jobj.getString("orderid");
                        //备注
                        String remark = jobj.getString("remark");

                        OrderGoodItemBean bean = new OrderGoodItemBean();
                        bean.id = id;
                        bean.goodsclass_name1 = goodsclass_name1;
                        bean.goodsclass_name2 = goodsclass_name2;
                        bean.goodsclass_name3 = goodsclass_name3;
                        bean.goodsimgurl = goodsimgurl;
                        bean.installcount = installcount;
                        bean.jobid = jobid;
                        bean.jobname = jobname;
                        bean.money = money;
                        bean.orderid = orderid;
                        bean.remark = remark;
                        list.add(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Only the first good of an order is shown in the row.
                if (list.size() > 0) {
                    String goodsimgurl = list.get(0).goodsimgurl;
                    // The image path is the part after the first '#'. For "a#/img/1.jpg", parts[1]
                    // is "/img/1.jpg". With no '#', no cover is shown.
                    String[] parts = goodsimgurl.split("#");
                    if (parts.length > 1) {
                        MyApplication.imageLoader.loadImage("https://server.example/api" + parts[1], iv_order_cover);
                        rl_order_cover.setVisibility(View.VISIBLE);
                    }
                    tv_order_good_count.setText(list.get(0).installcount);

                    // This is the order's own type string, not the activity's mode: "0" shows the
                    // service name and "2" shows the category path.
                    if (item.type.equals("0")) {
                        tv_order_good_name.setText(list.get(0).jobname);
                    } else if (item.type.equals("2")) {
                        // Empty levels are dropped along with their separator: names "A", "", "C"
                        // give "A>C", while "", "B", "C" give ">B>C".
                        tv_order_good_name.setText((TextUtils.isEmpty(list.get(0).goodsclass_name1) ? "" : list.get(0).goodsclass_name1) +
                                (TextUtils.isEmpty(list.get(0).goodsclass_name2) ? "" : ">" + list.get(0).goodsclass_name2) +
                                (TextUtils.isEmpty(list.get(0).goodsclass_name3) ? "" : ">" + list.get(0).goodsclass_name3));
                    }
                }

                tv_order_no.setText(item.orderno);
                tv_order_money.setText("预估金额¥" + AtyUtils.get2Point(item.totalmoney));
                tv_order_kehu.setText(item.uname + "(" + item.phone + ")");
                tv_order_time.setText(APIUtils.formatTime(item.addtime));
                tv_order_look.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the activity's mode: mode 0 passes the whole order as the "order"
                        // extra, so OrderList2 must be Serializable or Parcelable, and mode 2
                        // passes only its id as "oid".
                        if (type == 0) {//客户查看订单
                            startActivity(new Intent(mActivity, OrderDetailActivity.class).putExtra("order", item));
                        } else if (type == 2) {//商家查询订单
                            startActivity(new Intent(mActivity, StoreOrderDetailActivity.class).putExtra("oid", item.id));
                        }
                    }
                });
            }
        };

        rv_category.setAdapter(mAdapter1);

        // First load for the chosen mode; in mode 0 the response also applies the key from the
        // intent through filterData.
        if (type == 0) {//客户查看订单
            getData();
        } else if (type == 2) {//商家查询订单
            getShopData();
        }

    }

    /**
     * Fetches the user's orders with an empty args value; the keyword is never sent, and the
     * response is narrowed on the device by filterData.
     */
    private void getData() {
        Map<String, String> params = new HashMap<>();
        params.put("uid", API.getUserId());
        params.put("args", "");
        params.put("encrypt", API.getUserENCRYPT());
        ZmStringRequest request = new ZmStringRequest("https://server.example/api/Orderform/list1", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (JsonUtil.filterJson(response, "用户搜索订单列表")) {
                        List<OrderList2> list = JsonUtil.parseJsonArray(response, OrderList2.class);
                        mLists.clear();
                        mLists.addAll(list);
                        // The full list is shown first and then replaced by filterData's subset,
                        // so the rows end up matching key.
                        mAdapter1.setNewData(list);
                        filterData();
                    } else {
                        // A response that filterJson rejects empties both mLists and the list on
                        // screen.
                        mLists.clear();
                        mAdapter1.setNewData(null);
                    }
                } catch (Exception e) {
                    // Exceptions are only printed, so the screen keeps whatever it showed before.
                    e.printStackTrace();
                }
            }
        }, new VolleyErrorListener(this, "用户搜索订单列表"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    /**
     * Searches on the server: sends the shop id as uid, a fixed list in args and key as
     * searchText, then shows the result without local filtering; rejected responses clear the list
     * as in getData.
     */
    private void getShopData() {//商家查看订单
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(API.getUserShopId()));
        params.put("args", "0,1,2,3,4,5,6,7");
        params.put("searchText", key);
        params.put("encrypt", API.getUserENCRYPT());

        AtyUtils.i("TAG", "=" + params.toString());

        ZmStringRequest request = new ZmStringRequest("https://server.example/api/Orderform/businessList", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (JsonUtil.filterJson(response, "商家查询订单列表")) {
                        List<OrderList2> list = JsonUtil.parseJsonArray(response, OrderList2.class);
                        mLists.clear();
                        mLists.addAll(list);
                        mAdapter1.setNewData(list);
                    } else {
                        mLists.clear();
                        mAdapter1.setNewData(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new VolleyErrorListener(this, "商家查询订单列表"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    /**
     * Rebuilds the shown list from mLists, keeping an order when any of its goods has key inside
     * its third, second or first category name; the break adds each order at most once. For
     * example, key "LED" keeps an order whose good has level names "Lamp", "Ceiling", "LED panel".
     * An empty key keeps every order that parses to at least one good, since contains("") is true,
     * and orders whose goods are empty or fail to parse never match. mLists is not changed, so
     * each search starts again from the full list.
     */
    private void filterData() {
        List<OrderList2> finalList = new ArrayList<>();
        for (OrderList2 order : mLists) {
            List<OrderGoodItemBean> list = parseGoods(order.goodlist);
            for (OrderGoodItemBean item : list) {
                if (item.goodsclass_name3.contains(key) ||
                        item.goodsclass_name2.contains(key) ||
                        item.goodsclass_name1.contains(key)) {
                    finalList.add(order);
                    break;
                }
            }
        }
        mAdapter1.setNewData(finalList);
    }

    /**
     * Turns an order's goods JSON array into beans, reading eleven string fields per entry.
     * getString throws when a field is absent, so parsing stops at the first incomplete entry and
     * the earlier entries are still returned. Text that is not a JSON array gives an empty list
     * rather than null.
     */
    private List<OrderGoodItemBean> parseGoods(String goodlist) {
        List<OrderGoodItemBean> list = new ArrayList<>();
        try {
            JSONArray jSONArray = new JSONArray(goodlist);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jobj = jSONArray.getJSONObject(i);
                //订单商品表id
                String id = jobj.getString("id");
                //	商品分类一级名称
                String goodsclass_name1 = jobj.getString("goodsclass_name1");
                //	商品分类二级名称
                String goodsclass_name2 = jobj.getString("goodsclass_name2");
                //商品分类三级名称
                String goodsclass_name3 = jobj.getString("goodsclass_name3");
                //商品图片
                String goodsimgurl = jobj.getString("goodsimgurl");
                //安装数量
                String installcount = jobj.getString("installcount");
                //服务id
                String jobid = jobj.getString("jobid");
                //服务名称
                String jobname = jobj.getString("jobname");
                //	商品预估金额
                String money = jobj.getString("money");
                //订单id
                String orderid = jobj.getString("orderid");
                //备注
                String remark = jobj.getString("remark");

                OrderGoodItemBean item = new OrderGoodItemBean();
                item.id = id;
                item.goodsclass_name1 = goodsclass_name1;
                item.goodsclass_name2 = goodsclass_name2;
                item.goodsclass_name3 = goodsclass_name3;
                item.goodsimgurl = goodsimgurl;
                item.installcount = installcount;
                item.jobid = jobid;
                item.jobname = jobname;
                item.money = money;
                item.orderid = orderid;
                item.remark = remark;
                list.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
