/*
 * Builds a home screen as a three-column grid of service categories whose header holds a banner
 * pager, a scrolling notice marquee and a second category grid. initData sets the refresh flags,
 * runs the base class setup, then fires three independent Volley requests for banners, notices and
 * header categories. Each response is checked and parsed with JsonUtil and fills one header view.
 * Those views are looked up in initHeaderView and must be set before initData runs, because
 * getServiceCategoryList touches the grid synchronously. The banner pager height comes from the
 * first banner image's aspect ratio, capped at 315dp.
 */
package net.elvafen.chuwei.ui.first;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.widget.pager.UPMarqueeView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.tmall.ultraviewpager.UltraViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.adapter.SimpleGridAdapter;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseRecyclerFragment;
import net.elvafen.chuwei.bean.Banner;
import net.elvafen.chuwei.bean.MallNotice;
import net.elvafen.chuwei.bean.ServiceCategoryList;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.ui.first.activity.AddOrderAcitvity2;
import net.elvafen.chuwei.ui.first.activity.CityListActivity;
import net.elvafen.chuwei.ui.first.activity.NoticeDetailsActivity;
import net.elvafen.chuwei.ui3.ShopLoginActivity;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.util.ScreenUtils;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 首页
 */
public class FirstFragment2 extends BaseRecyclerFragment<ServiceCategoryList> implements View.OnClickListener{

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        // Three equal columns, so categories from the main list appear three per row.
        return new GridLayoutManager(mActivity, 3);
    }

    /**
     * Kept as a field so setLoadMore can attach its listener later; it stays null until
     * initAdapter has run.
     */
    BaseQuickAdapter<ServiceCategoryList, BaseViewHolder> mAdapter;
    @Override
    public BaseQuickAdapter<ServiceCategoryList, BaseViewHolder> initAdapter() {
        mAdapter = new BaseQuickAdapter<ServiceCategoryList, BaseViewHolder>(R.layout.grid_pic_item) {
            @Override
            protected void convert(BaseViewHolder helper, ServiceCategoryList item) {
                // Both views come from the grid_pic_item layout, one per category cell.
                ImageView grid_item_img = helper.getView(R.id.grid_item_img);
                TextView tv_service_item_title = helper.getView(R.id.service_item_title);

                tv_service_item_title.setText(item.title);
                MyApplication.imageLoader.loadImage(item.icon,grid_item_img,R.drawable.logo_b);
                grid_item_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
            }
        };
        return mAdapter;
    }

    @Override
    public RecyclerView.ItemDecoration initItemDecoration() {
        // Returning null means no spacing or divider is added between grid cells.
        return null;
    }

    @Override
    public void initData() {
        // The flags are set before super.initData so the base setup sees them; refresh is enabled
        // and load-more is disabled.
        setEnableRefreshLoadMore(true,false);
        super.initData();
        // The three requests share REQUEST_TAG and run independently, so their responses can
        // arrive in any order.
        getBanner();
        getMallNotice();
        getServiceCategoryList();
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> param = new HashMap<>();
        // Same endpoint as the header grid request, but parentid -1 here versus 0 there selects a
        // different set of categories.
        param.put("parentid","-1");
        return param;
    }

    @Override
    public String setUrl() {
        return "https://api.service.example/xlaz/job/list";
    }

    @Override
    public boolean isShowTop() {
        return false;
    }

    /**
     * A pull-to-refresh reloads the list, the banner, the notices and the header categories
     * through initData.
     */
    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public List<ServiceCategoryList> filterResponse(String json) {
        // Returns null when filterJson rejects the response, instead of an empty list.
        if(JsonUtil.filterJson(json,"服务分类")) {
            return JsonUtil.parseJsonArray(json,ServiceCategoryList.class);
        }
        return null;
    }

    private void setLoadMore(){
        // 加载更多
        if (isHasLoadMore() && mAdapter != null) {
            // Attached only when load-more is enabled and the adapter exists; each load-more
            // request is forwarded to onLoadMore with refreshLayout.
            mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    onLoadMore(refreshLayout);
                }
            }, refreshView);
        }
    }

    /**
     * Remembered so a repeated initHeaderView call can remove the previous header first.
     */
    private View headerView;
    @Override
    public void initHeaderView(BaseQuickAdapter<ServiceCategoryList, BaseViewHolder> mAdapter) {
        // Without this removal, each call would stack another copy of the header above the list.
        if (headerView != null) {
            mAdapter.removeHeaderView(headerView);
            headerView = null;
        }
        // Inflated with no parent; the adapter attaches it as a header below.
        headerView = View.inflate(mActivity,R.layout.fragment_first_header,null);
        ultraViewPager = headerView.findViewById(R.id.ultraViewPager);
        ultraViewPager.setVisibility(View.VISIBLE);
        marqueeView = (UPMarqueeView) headerView.findViewById(R.id.marqueeView);
        // These three header views are the targets of the banner, notice and category responses.
        gv_servicetype = headerView.findViewById(R.id.gv_servicetype);

        mAdapter.addHeaderView(headerView);
    }

    private GridView gv_servicetype;
    private UltraViewPager ultraViewPager;
    private UPMarqueeView marqueeView;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_city: // 切换城市
                // Request code 1 opens the city picker and passes the current city so it can show
                // the selection.
                startActivityForResult(new Intent(mActivity, CityListActivity.class).putExtra("city", city), 1);
                break;
        }
    }

    /**
     * Starts as "全国"; nothing in the shown code changes it.
     */
    private String city = "全国";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {

        }
    }

    private void getBanner(){
        Map<String, String> params = new HashMap<String, String>();
        // The banner and notice requests both send status "0".
        params.put("status", "0");
        ZmVolley.request(new ZmStringRequest("https://api.service.example/xlaz/image/list", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Only responses that pass filterJson are parsed; request failures go to
                        // the VolleyErrorListener instead.
                        if (JsonUtil.filterJson(s, "轮播图")) {
                            List<Banner> list = JsonUtil.parseJsonArray(s, Banner.class);
                            setBanner(list);
                        }
                    }
                }, new VolleyErrorListener(this, "轮播图")), REQUEST_TAG);
    }

    private void setBanner(List<Banner> list) {
        // A null or empty list leaves the pager and its height untouched.
        if (list != null && list.size() > 0) {
            API.setBanner(mActivity, ultraViewPager, list, 10);
            // Only the first banner's image is used to size the pager, so banners with other
            // aspect ratios share that height.
            getDefaultHeight(list.get(0));
        }
    }

    /**
     * 滚动公告
     */
    private void getMallNotice(){
        Map<String,String> params=new HashMap<String, String>();
        params.put("status","0");
        ZmVolley.request(new ZmStringRequest("https://api.service.example/xlaz/gonggao/list", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                    if (JsonUtil.filterJson(s,"滚动公告")) {
                        List<MallNotice> list = JsonUtil.parseJsonArray(s, MallNotice.class);
                        setMallNotice(list);
                        }
                    }
                }, new VolleyErrorListener(this,"公告")), REQUEST_TAG);
    }

    private void setMallNotice(final List<MallNotice> datas){
        // A null or empty list keeps whatever views the marquee already shows.
        if (datas!=null && datas.size()>0) {
            List<View> views = new ArrayList<>();
            for (int i=0; i<datas.size(); i++) {
                View itemView = View.inflate(mActivity, R.layout.item_mall_notice, null);
                TextView tvNotice1 = (TextView) itemView.findViewById(R.id.tv_notice1);
                // A final copy of i is needed for the anonymous listener, which reads the entry at
                // click time; datas is final for the same reason.
                final int position=i;
                tvNotice1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mActivity, NoticeDetailsActivity.class)
                                .putExtra("id",datas.get(position).id

                                ));
                    }
                });
                tvNotice1.setText(datas.get(i).title);
                views.add(itemView);
            }
            // The marquee receives every notice view at once, in the order the server returned
            // them.
            marqueeView.setViews(views);
        }
    }

    /**
     * 服务分类列表
     */
    private void getServiceCategoryList() {
        // Hides the grid right away so stale categories disappear during a refresh; this needs
        // gv_servicetype to be set already.
        setServiceCategoryList(null);
        Map<String, String> params = new HashMap<String, String>();
        params.put("parentid", "0");
        ZmVolley.request(new ZmStringRequest("https://api.service.example/xlaz/job/list", params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (JsonUtil.filterJson(s, "服务分类")) {
                            List<ServiceCategoryList> list = JsonUtil.parseJsonArray(s, ServiceCategoryList.class);
                            setServiceCategoryList(list);
                        }
                        // The refresh indicator stops after any successful HTTP response, even if
                        // filterJson rejects it; on a network error this line is not reached.
                        refreshLayout.finishRefresh(true);
                    }
                }, new VolleyErrorListener(this, "首页服务分类")), REQUEST_TAG);
    }

    private void setServiceCategoryList(final List<ServiceCategoryList> datas) {
        // The grid stays hidden when the list is null or empty.
        gv_servicetype.setVisibility(View.GONE);
        if (datas != null && datas.size() > 0) {
            List<Object> listImage = new ArrayList<>();
            List<String> listStr = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                // Icons and titles are built as parallel lists, so index i in each belongs to the
                // same category.
                listImage.add(datas.get(i).icon);
                listStr.add(datas.get(i).title);
            }

            SimpleGridAdapter adapter = new SimpleGridAdapter(mActivity, listImage,listStr);
            gv_servicetype.setAdapter(adapter);
            gv_servicetype.setVisibility(View.VISIBLE);

            gv_servicetype.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Login is checked at click time, so logging in later takes effect without
                    // reloading the grid.
                    if (API.isLogin()) {
                        startActivity(new Intent(mActivity, AddOrderAcitvity2.class)
                                .putExtra("cid",datas.get(position).id));
                    } else {
                        startActivity(new Intent(mActivity,ShopLoginActivity.class));
                    }
                }
            });
        }
    }

    private void getDefaultHeight(Banner item) {
        //解析第一张图
        Glide.with(getActivity()).load("https://api.service.example/xlaz" + item.imgurl)
                .asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                // With no bitmap, the pager keeps its layout height.
                if (null != resource) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();

                    int displayWidth = ScreenUtils.getScreenDispaly(getActivity())[0];
                    // Example: a 750×1000 image gives ratio 1.333; on a 1080px-wide screen that is
                    // 1440px before the cap.
                    float ratio = (float)height / width;
                    int displayHeight = (int)(displayWidth * ratio);

                    AtyUtils.i("TAG", "图片高度=" + displayHeight);

                    // At density 3, 315dp is 945px, so the 1440px example becomes 945 while a
                    // 540px result passes unchanged.
                    int maxHeight = DensityUtil.dp2px(315);
                    displayHeight = displayHeight > maxHeight ? maxHeight : displayHeight;
                    initViewPager(displayHeight);
                }
            }
        });
    }

    private void initViewPager(int height) {
        // The existing LayoutParams are changed and set back so the pager is laid out again at the
        // new height.
        ViewGroup.LayoutParams layoutParams = ultraViewPager.getLayoutParams();
        layoutParams.height = height;
        ultraViewPager.setLayoutParams(layoutParams);
    }
}
