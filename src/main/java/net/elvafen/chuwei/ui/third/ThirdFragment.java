/*
 * Shows an order list with an in-list header of tabs, a row of service categories, hot-search tags
 * and a filter button, and runs a separate goods search that fills the filter dialog. The base
 * fragment drives the order list: it takes the URL, the params and the parsed rows from setUrl,
 * setParams and filterResponse, and it keeps pageindex. initTopView builds the filter dialog, and
 * both initData and onClick depend on that dialog. Choosing filters in the dialog comes back
 * through onCallback. onCallback stores the choices in the filter fields and refreshes, so the
 * next initData sends them with the search.
 */
package net.elvafen.chuwei.ui.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.appoa.aframework.dialog.DefaultLoadingDialog;
import cn.appoa.aframework.listener.OnCallbackListener;
import cn.appoa.aframework.listener.VolleyDatasListener;
import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.presenter.PullToRefreshPresenter;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.widget.flowlayout.FlowLayout;
import cn.appoa.aframework.widget.flowlayout.TagAdapter;
import cn.appoa.aframework.widget.flowlayout.TagFlowLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.adapter.OrderListAdapter;
import net.elvafen.chuwei.adapter.SimpleTextAdapter;
import net.elvafen.chuwei.base.BaseRecyclerFragment;
import net.elvafen.chuwei.bean.HotSearch;
import net.elvafen.chuwei.bean.OrderList;
import net.elvafen.chuwei.bean.ServiceCategoryBean;
import net.elvafen.chuwei.bean.dialog.ScreeningGoods;
import net.elvafen.chuwei.dialog.ScreeningGoodsDialog;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.presenter.OrderPresenter;
import net.elvafen.chuwei.ui.first.activity.CityListActivity;
import net.elvafen.chuwei.view.OrderView;
import net.elvafen.chuwei.widget.HorizontalListView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class ThirdFragment extends BaseRecyclerFragment<OrderList> implements OrderView ,View.OnClickListener, OnCallbackListener{

    /**
     * Order status tab index read from the arguments, or -1 when none was given; setParams turns
     * it into the orderStatus filter.
     */
    private int status;

    /**
     * Stores position under the "status" key, which initArguments reads back, so a fragment
     * rebuilt by the system keeps its tab.
     */
    public static ThirdFragment newInstance(int position) {
        ThirdFragment fragment = new ThirdFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        // A missing key gives -1, which matches no case in setParams, so no orderStatus parameter
        // is sent.
        status = bundle.getInt("status", -1);
    }

    BaseQuickAdapter<OrderList, BaseViewHolder> mAdapter;

    /**
     * City shown and passed to CityListActivity; it starts as a fixed default and is replaced only
     * by a successful city pick in onActivityResult.
     */
    private String city = "郑州";
    private View topView;
    private TextView tv_city;
    private RelativeLayout rl_search;
    private EditText et_serach;

    @Override
    public void initTopView() {
        // The filter dialog is created here, so onClick and the search response in initData need
        // initTopView to have run first.
        dialogScreening = new ScreeningGoodsDialog(mActivity, this);
        // Removes the bar left by an earlier call, so calling this again replaces the bar instead
        // of stacking a second one in topLayout.
        if (topView!=null){
            topLayout.removeView(topView);
            topView=null;
        }
        topView = View.inflate(mActivity, R.layout.fragment_second_top, null);
        tv_city = (TextView) topView.findViewById(R.id.tv_city);
        rl_search = (RelativeLayout) topView.findViewById(R.id.rl_search);
        et_serach = (EditText) topView.findViewById(R.id.et_serach);
        tv_city.setVisibility(View.VISIBLE);
        //绑定对象
        tv_city.setOnClickListener(this);
        rl_search.setOnClickListener(this);

        // The bar's height comes from the default title bar dimension, and it is added to
        // topLayout with FrameLayout params at full width.
        int dimension = (int) getResources().getDimension(R.dimen.height_default_titlebar);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dimension);
        topLayout.addView(topView, params);
    }

    @Override
    public boolean isShowTop() {
        return false;
    }

    private View headerView;

    @Override
    public void initHeaderView(BaseQuickAdapter<OrderList, BaseViewHolder> mAdapter) {
        // Removes the header left by an earlier call before a new one is added, so the adapter
        // never holds two copies.
        if (headerView!=null){
            mAdapter.removeHeaderView(headerView);
            headerView=null;
        }

        headerView = View.inflate(mActivity, R.layout.fragment_third_head, null);
        fragment_third_head_ll = (LinearLayout) headerView.findViewById(R.id.fragment_third_head_ll);
        fragment_third_od_scroll = (HorizontalScrollView) headerView.findViewById(R.id.fragment_third_od_scroll);
        fragment_third_tabs_rp = (RadioGroup) headerView.findViewById(R.id.fragment_third_tabs_rp);
        fragment_third_rb1 = (RadioButton) headerView.findViewById(R.id.fragment_third_rb1);
        fragment_third_show_filter_rb = (RadioButton) headerView.findViewById(R.id.fragment_third_show_filter_rb);
        fragment_third_hlv = (HorizontalListView) headerView.findViewById(R.id.fragment_third_hlv);
        tagLayout = (TagFlowLayout) headerView.findViewById(R.id.tagLayout);
        fragment_third_show_filter_rb.setOnClickListener(this);
        // The view fields must be assigned before initHsv and initHlv run, because both use them.
        initHsv();
        initHlv();
        mAdapter.addHeaderView(headerView);
    }

    private LinearLayout fragment_third_head_ll;
    private HorizontalScrollView fragment_third_od_scroll;
    private RadioGroup fragment_third_tabs_rp;
    private RadioButton fragment_third_rb1;
    private RadioButton fragment_third_show_filter_rb;
    private HorizontalListView fragment_third_hlv;
    private TagFlowLayout tagLayout;


    /**
     * Spreads the tab buttons evenly: each RadioButton gets a quarter of the screen width, for
     * example 1080 px / 4 = 270 px. Every child gets this same width, so a fifth button would run
     * past the screen edge and need the scroll view.
     */
    private void initHsv() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        // 此处动态设置RadioButton的宽度值，为了不改变原来的布局，采取这种方式
        params.width = AtyUtils.getScreenWidth(mActivity) / 4;
        int childCount = fragment_third_tabs_rp.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // 此处通过子view的索引得到子view（RadioButton），再为该子view设置动态宽度
            ((RadioButton) fragment_third_tabs_rp.getChildAt(i)).setLayoutParams(params);
        }
        // Starts with the first tab checked.
        fragment_third_rb1.setChecked(true);
    }

    /**
     * 第三方订单 初始化滚动
     */
    private void initHlv() {
        // The category row is built from four fixed names; only their names reach
        // SimpleTextAdapter.
        List<ServiceCategoryBean>categorys =new ArrayList<>();
        ServiceCategoryBean category = new ServiceCategoryBean();
        category.name="家庭保洁";
        categorys.add(category);
        ServiceCategoryBean category1 = new ServiceCategoryBean();
        category1.name="油烟机清洗";
        categorys.add(category1);
        ServiceCategoryBean category2 = new ServiceCategoryBean();
        category2.name="管道疏通";
        categorys.add(category2);
        ServiceCategoryBean category3 = new ServiceCategoryBean();
        category3.name="空调安装";
        categorys.add(category3);
        List<String>mDatas = new ArrayList<>();
        for (int i = 0; i < categorys.size(); i++) {
            mDatas.add(categorys.get(i).name);
        }
        SimpleTextAdapter adapter =  new SimpleTextAdapter(mActivity, mDatas);
        fragment_third_hlv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        fragment_third_hlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on any category shows the loading text, then reruns initData after 1.5 s
                // on the thread that handled the tap. The tapped position is not passed on.
                // onSuccessResponse, onFailedResponse and the search callbacks close the dialog.
                showLoading("加载中...");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                },1500L);
            }
        });
    }

    @Override
    public void initData() {
        // Hot-search tags are fetched again on every call, alongside the goods search below.
        getTags();
        //初始化筛选
        Map<String, String> params = API.getParams("goods");
        params.put("searchType", "goods");
        params.put("keywords", "");
        params.put("store_id", "");
        // pageindex is sent as beginCount with a page size of 10. The filter options are only
        // taken from the response when pageindex is 1.
        params.put("beginCount", pageindex + "");
        params.put("maxCount", "10");
        // sort picks the ordering: 0 sends an empty field, descending; 1 sales, descending; 2
        // price, ascending; 3 price, descending. Any other value sends no orderBy or orderType.
        switch (sort) {
            case 0:
                params.put("orderBy", "");
                params.put("orderType", "desc");
                break;
            case 1:
                params.put("orderBy", "goods_salenum");
                params.put("orderType", "desc");
                break;
            case 2:
                params.put("orderBy", "goods_price");
                params.put("orderType", "asc");
                break;
            case 3:
                params.put("orderBy", "goods_price");
                params.put("orderType", "desc");
                break;
        }
        // The price range and spec ids come from onCallback; they are empty strings until filters
        // are applied or after they are cleared.
        params.put("store_price_begin", price_low);
        params.put("store_price_end", price_high);
        params.put("common_sps_ids", common_sps_ids);
        params.put("sps_ids", sps_ids);
        params.put("gc_id", "");
        params.put("user_id", API.getUserId());
        ZmStringRequest request = new ZmStringRequest("https://shop.example/app/search.htm", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                AtyUtils.i("筛选条件", s);
                if (API.filterJson(s)) {
                    try {
                        // Only the first element of the data array is read. An empty or missing
                        // array leaves the dialog's options unchanged.
                        JSONArray array = JSON.parseObject(s).getJSONArray("data");
                        if (array != null && array.size() > 0) {
                            JSONObject obj = array.getJSONObject(0);
                            obj.getJSONArray("goods_list");
                            if (pageindex == 1) {// 筛选条件在第一次请求的时候设置
                                List<ScreeningGoods> comSpsBean = new ArrayList<>();
                                // A missing or empty comSps or sps array gives an empty list, so
                                // the dialog always gets two non-null lists.
                                JSONArray comSpsArray = obj.getJSONArray("comSps");
                                if (comSpsArray != null && comSpsArray.size() > 0) {
                                    comSpsBean.addAll(JSON.parseArray(comSpsArray.toString(), ScreeningGoods.class));
                                }
                                List<ScreeningGoods> spsBean = new ArrayList<>();
                                JSONArray spsArray = obj.getJSONArray("sps");
                                if (spsArray != null && spsArray.size() > 0) {
                                    spsBean.addAll(JSON.parseArray(spsArray.toString(), ScreeningGoods.class));
                                }
                                dialogScreening.setScreeningGoods(comSpsBean, spsBean);//设置筛选条件
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        dismissLoading();
                    }
                }
                // Runs for every reply, including ones that filterJson rejects, so the loading
                // dialog closes either way.
                dismissLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AtyUtils.i("筛选条件", volleyError.toString());
                // A network or server error shows a short message and closes the loading dialog.
                AtyUtils.showShort(mActivity, "筛选条件失败，请稍后再试", true);
                dismissLoading();
            }
        });
        ZmVolley.request(request);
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
    public RecyclerView.ItemDecoration initItemDecoration() {
        return new ListItemDecoration(mActivity);
    }

    @Override
    public BaseQuickAdapter<OrderList, BaseViewHolder> initAdapter() {
        // setLoadMore needs mAdapter already set, so this assignment must come before that call.
        mAdapter = new OrderListAdapter(R.layout.item_order, dataList);
        setLoadMore();
        return mAdapter;
    }

    @Override
    public String setUrl() {
        return "https://shop.example/app/orderLists.htm";
    }

    @Override
    public Map<String, String> setParams() {
        // Sends the user id, the page number from pageindex and a page size of 10. The orderStatus
        // filter follows from status.
        Map<String, String> params = API.getParams(API.getUserId());
        params.put("userId", API.getUserId());
        params.put("currentPage", pageindex + "");
        params.put("pageSize", "10");
        // Maps the tab to orderStatus: 0 sends an empty value, and 1 to 4 send "10" to "40" in
        // steps of 10, for example tab 2 sends "20".
        switch (status) {
            case 0:
                params.put("orderStatus", "");
                break;
            case 1:
                params.put("orderStatus", "10");
                break;
            case 2:
                params.put("orderStatus", "20");
                break;
            case 3:
                params.put("orderStatus", "30");
                break;
            case 4:
                params.put("orderStatus", "40");
                break;
        }
        return params;
    }

    @Override
    public List<OrderList> filterResponse(String s) {
        // Returns null when filterJson rejects the reply; otherwise the reply is parsed into
        // OrderList rows.
        if (API.filterJson(s)) {
            return API.parseJson(s, OrderList.class);
        }
        return null;
    }

    private void getTags() {
        Map<String, String> params = API.getParams("chuwei");
        params.put("searchType", "");
        ZmStringRequest request = new ZmStringRequest("https://common.example/app/hotSearch.htm", params, new VolleyDatasListener<HotSearch>(this, "热门搜索", HotSearch.class) {
            @Override
            public void onDatasResponse(List<HotSearch> datas) {
                setTags(datas);
            }
        } , new VolleyErrorListener(this, "热门搜索"));
        // This request is tagged with REQUEST_TAG; the goods search in initData is sent without a
        // tag.
        ZmVolley.request(request, REQUEST_TAG);
    }

    /**
     * Only the first HotSearch item is used. Its hot_search text is split on commas, so "a,b,c"
     * gives three tags. An empty list does nothing, and an exception (for example a null
     * hot_search) is caught and logged, leaving the tags hidden.
     */
    private void setTags(List<HotSearch> datas) {
        if (datas != null && datas.size() > 0) {
            try {
                String[] tags = datas.get(0).hot_search.split(",");
                tagLayout.setAdapter(new TagAdapter<String>(mActivity, Arrays.asList(tags)) {
                    @Override
                    public View getView(FlowLayout parent, int position, String keyword) {
                        View view = View.inflate(context, R.layout.simple_text, null);
                        TextView tv = (TextView) view.findViewById(R.id.simple_tv1);
                        tv.setText(keyword);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping a tag puts its keyword into the search box and moves the
                                // cursor to the end of the text.
                                et_serach.setText(keyword);
                                et_serach.setSelection(et_serach.getText().length());
                            }
                        });
                        return view;
                    }
                });
                tagLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateStatusSuccess(String phone, String orderId, String status) {
    }

    /**
     * Load-more is attached only when the base fragment allows it and an adapter exists; each
     * load-more request goes to onLoadMore with the shared refreshLayout.
     */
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

    /**
     * After the base class has handled the order list reply, the shared loading dialog instance is
     * closed.
     */
    @Override
    public void onSuccessResponse(String s) {
        super.onSuccessResponse(s);
        DefaultLoadingDialog.getInstance().dismissLoading();
    }

    @Override
    public void onFailedResponse(String s) {
        super.onFailedResponse(s);
        DefaultLoadingDialog.getInstance().dismissLoading();
    }

    /*******************************************
     * 第三方订单筛选条件结果
     *******************************************/
    private ScreeningGoodsDialog dialogScreening;
    private int sort;
    protected String common_sps_ids = "";
    protected String sps_ids = "";
    protected String price_low = "";
    protected String price_high = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_third_show_filter_rb:
                dialogScreening.showDialog();
                break;
            case R.id.tv_city:
                // Opens city selection with the current city under request code 1;
                // onActivityResult handles the reply only for that code.
                startActivityForResult(new Intent(mActivity, CityListActivity.class).putExtra("city", city), 1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves city and its label unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 1:
                    city = data.getStringExtra("city");
                    tv_city.setText(city);
                    break;
            }
        }
    }

    @Override
    public void onCallback(int pos, Object... values) {
        // 0 清空筛选条件，1 应用筛选条件
        if (pos == 0) {
            common_sps_ids = "";
            sps_ids = "";
            price_low = "";
            price_high = "";
        } else if (pos == 1) {
            common_sps_ids = (String) values[0];
            sps_ids = (String) values[1];
            price_low = (String) values[2];
            price_high = (String) values[3];
        }
        onRefresh(refreshLayout);
    }
}
