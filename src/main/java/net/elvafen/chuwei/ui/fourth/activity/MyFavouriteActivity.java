/*
 * Shows the user's favourites in one RecyclerView with two tabs: masters, filled from two locally
 * built sample entries, and baike entries, loaded from the server. initData builds both adapters,
 * installs the master adapter and fills it. onClick restyles the tabs and then either rebuilds the
 * master list through setData or requests the baike list through getBaikes, which passes the
 * result to setData2. Deleting a baike entry calls cancelFavBaike, which calls getBaikes again on
 * success. mList and bList back the two adapters, which take turns in the same RecyclerView.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import net.elvafen.chuwei.adapter.BaikeListAdapter;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.BaikeList;
import net.elvafen.chuwei.bean.MasterList;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.ui.first.activity.MasterDetailActivity;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.util.PriceUtil;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 我的收藏
 */
public class MyFavouriteActivity extends BaseActivity {

    @Bind(R.id.act_fav_type_tv1)
    TextView act_fav_type_tv1;
    @Bind(R.id.act_fav_type_tv2)
    TextView act_fav_type_tv2;
    @Bind(R.id.act_fav_rv)
    RecyclerView act_fav_rv;
    /**
     * Row adapter for MasterList items, built in initData over mList, so edits to mList followed
     * by notifyDataSetChanged refresh it.
     */
    BaseQuickAdapter mAdapter;
    /**
     * Backing list for mAdapter; setData clears and refills it.
     */
    private List<MasterList> mList;
    /**
     * Backing list passed to bAdapter's constructor; setData2 replaces its contents, and the
     * delete listener reads ids from it by position.
     */
    private List<BaikeList>bList;
    BaikeListAdapter bAdapter;
    private int selectType=1;//1高手，2百科

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("我的收藏").setLineHeight(0).setBackImage(R.drawable.back_white).create();
    }

    @Override
    public void bindButterKnife() {
        ButterKnife.bind(this);
    }

    @Override
    public void unBindButterKnife() {
        ButterKnife.unbind(this);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_favourite);
    }

    @Override
    public void initData() {
        AtyUtils.i("TAG", "--------initData-------");
        // Both lists are created before the adapters that receive them, and setData and setData2
        // rely on these fields, so initData must run before any tab click.
        mList = new ArrayList<MasterList>();
        bList=new ArrayList<BaikeList>();
        //高手
        mAdapter = new BaseQuickAdapter<MasterList, BaseViewHolder>(R.layout.item_master_list, mList) {
            @Override
            protected void convert(BaseViewHolder helper, MasterList item) {
                LinearLayout mlLayout1 = helper.getView(R.id.item_master_root1);
                ImageView ivMasterCover = helper.getView(R.id.iv_master_cover);
                ImageView ivOp = helper.getView(R.id.item_master_op_iv);
                TextView delTv = helper.getView(R.id.tv_delete);
                TextView tvMasterName = helper.getView(R.id.tv_master_name);
                TextView tvMasterDistance = helper.getView(R.id.tv_master_distance);
                TextView tvMasterNumber = helper.getView(R.id.tv_master_odnum);
                ImageView ivMasterAuthenticator = helper.getView(R.id.iv_master_authentica);
                ImageView ivStar1 = helper.getView(R.id.iv_star1);
                ImageView ivStar2 = helper.getView(R.id.iv_star2);
                ImageView ivStar3 = helper.getView(R.id.iv_star3);
                ImageView ivStar4 = helper.getView(R.id.iv_star4);
                ImageView ivStar5 = helper.getView(R.id.iv_star5);
                TextView tvMasterLev = helper.getView(R.id.tv_master_lev);
                TextView tvMasterService1 = helper.getView(R.id.tv_master_ser1);
                TextView tvMasterService2 = helper.getView(R.id.tv_master_ser2);
                TextView tvMasterService3 = helper.getView(R.id.tv_master_ser3);
                tvMasterService1.setVisibility(View.GONE);
                tvMasterService2.setVisibility(View.GONE);
                tvMasterService3.setVisibility(View.GONE);
                TextView tvMasterEvaluate1 = helper.getView(R.id.tv_master_eval);
                TextView tvMasterEvaluate2 = helper.getView(R.id.tv_master_eval2);
                TextView tvMasterEvaluate3 = helper.getView(R.id.tv_master_eval3);
                TextView tvMasterEvaluate4 = helper.getView(R.id.tv_master_eval4);
                tvMasterEvaluate1.setVisibility(View.GONE);
                tvMasterEvaluate2.setVisibility(View.GONE);
                tvMasterEvaluate3.setVisibility(View.GONE);
                tvMasterEvaluate4.setVisibility(View.GONE);
                // Distance and order count stay hidden in this list even though the sample data
                // fills them; the more-options icon is always shown.
                tvMasterDistance.setVisibility(View.GONE);
                tvMasterNumber.setVisibility(View.GONE);
                ivOp.setVisibility(View.VISIBLE);


                //头像
                MyApplication.imageLoader.loadImage("https://server.example/xlaz" + item.ava, ivMasterCover, R.drawable.default_avatar_lighter);
                //姓名
                tvMasterName.setText(item.name);
                //评分
                tvMasterLev.setText(PriceUtil.get1Point(item.starlevel));

                //是否认证
                if (item.isAuth == 1) {
                    ivMasterAuthenticator.setVisibility(View.VISIBLE);
                } else {
                    ivMasterAuthenticator.setVisibility(View.GONE);
                }
                // 星星数
                switch ((int) item.starlevel) {
                    case 5:
                        ivStar5.setImageResource(R.drawable.ic_star_select);
                    case 4:
                        ivStar4.setImageResource(R.drawable.ic_star_select);
                    case 3:
                        ivStar3.setImageResource(R.drawable.ic_star_select);
                    case 2:
                        ivStar2.setImageResource(R.drawable.ic_star_select);
                    case 1:
                        ivStar1.setImageResource(R.drawable.ic_star_select);
                        break;
                }

                // The three label views in display order, indexed by position in sList.
                List<TextView> tvLabelService = new ArrayList<>();
                tvLabelService.add(tvMasterService1);
                tvLabelService.add(tvMasterService2);
                tvLabelService.add(tvMasterService3);

                // Shows one label per service, up to three. The break at index 2 keeps the loop
                // from calling get(3) on the three-view list when sList is longer. With the second
                // sample's three services, indexes 0, 1 and 2 are shown; a null or empty sList
                // leaves all three hidden.
                if (item.sList != null && item.sList.size() > 0) {
                    for (int i = 0; i < item.sList.size(); i++) {//服务标签
                        TextView tv = tvLabelService.get(i);
                        tv.setVisibility(View.VISIBLE);
                        tv.setText(item.sList.get(i));
                        if (i >= 2) {
                            break;
                        }
                    }
                }

                //高手基本信息
                mlLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mContext.startActivity(new Intent(mContext, MasterDetailActivity.class));

                    }
                });
                //高手更多操作
                ivOp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AtyUtils.showShort(mActivity, "更多操作", true);
                    }
                });
                delTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AtyUtils.showShort(mContext, "要删除吗？", false);
                    }
                });

            }
        };
     //百科
        bAdapter=new BaikeListAdapter(0,bList);

        act_fav_rv.setAdapter(mAdapter);
        // requestData adds two entries, then setData clears the list and refills it, so mList ends
        // with two entries, not four.
        requestData();//高手假填充
        setData();
    }
    /**
     * Attaches bAdapter and shows the given baike list. A null or empty list calls
     * setNewData(null), which is also the outcome when the response filter fails. Otherwise the
     * delete listener is installed again and bList's contents are replaced in place before the
     * adapter is notified.
     */
    private void setData2(List<BaikeList> baikes){
        act_fav_rv.setAdapter(bAdapter);
        if(baikes==null||baikes.size()==0){
            bAdapter.setNewData(null);
        }else{
            bAdapter.setOnDeleteClickListener(new BaikeListAdapter.OnDeleteClickLister() {
                @Override
                public void onDeleteClick(View v, int position) {
                    // The position indexes bList, whose order matches what the adapter was last
                    // notified with; the id is turned into a String for the request parameters.
                    String id = bList.get(position).id+"";
                    cancelFavBaike(id);
                }
            });
            bList.clear();
            bList.addAll(baikes);
            bAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Appends two hard-coded MasterList entries to mList without clearing it, so callers that want
     * a fresh list clear mList first, as setData does. The row binder only uses name, isAuth, ava,
     * starlevel and sList; ordernum, distance and evalList are filled, but their labels stay
     * hidden.
     */
    private void requestData() { //假数据 高手

        MasterList masterList = new MasterList();
        masterList.name = "张一";
        masterList.isAuth = 0;
        masterList.ava = "upload/avatar/201907/ac8628f0-e228-4fd9-8252-e26b3c76040c.png";
        masterList.starlevel = 4.2;
        masterList.ordernum = String.valueOf(154);
        masterList.distance = "小于800米";
        List<String> strings = new ArrayList<>();
        strings.add("服务好");
        strings.add("安装快");

        masterList.evalList = strings;

        List<String> strings1 = new ArrayList<>();
        strings1.add("厨卫安装");
        strings1.add("疏通管道");

        masterList.sList = strings1;

        mList.add(masterList);

        MasterList masterList2 = new MasterList();
        masterList2.name = "杨过";
        masterList2.isAuth = 1;
        masterList2.ava = "upload/avatar/201907/ac8628f0-e228-4fd9-8252-e26b3c76040c.png";
        masterList2.starlevel = 5;
        masterList2.ordernum = String.valueOf(220);
        masterList2.distance = "小于500米";
        List<String> strings2 = new ArrayList<>();
        strings2.add("服务好");
        strings2.add("安装快");
        strings2.add("很守信");
        strings2.add("颜值高");

        masterList2.evalList = strings2;

        List<String> strings3 = new ArrayList<>();
        strings3.add("厨卫安装");
        strings3.add("疏通管道");
        strings3.add("器具维修");

        masterList2.sList = strings3;
        mList.add(masterList2);


    }


    @Override
    public void initView() {
        // A vertical linear layout with list dividers, set once here and shared by both adapters
        // as they are swapped in.
        act_fav_rv.setLayoutManager(new LinearLayoutManager(mActivity));
        act_fav_rv.addItemDecoration(new ListItemDecoration(mActivity));

    }

    /**
     * Highlights the tapped tab with the primary colour and an underline background, resets the
     * other tab, records selectType and loads that tab's list. Tapping the tab that is already
     * selected reloads it as well.
     */
    @OnClick({R.id.act_fav_type_tv1, R.id.act_fav_type_tv2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_fav_type_tv1:
                act_fav_type_tv1.setTextColor(getResources().getColor(R.color.colorPrimary));
                act_fav_type_tv2.setTextColor(getResources().getColor(R.color.colorText));
                act_fav_type_tv1.setBackgroundResource(R.drawable.text_boldbord_bottom_blue);
                act_fav_type_tv2.setBackground(null);
                selectType=1;
                setData();
                break;
            case R.id.act_fav_type_tv2:
                act_fav_type_tv2.setTextColor(getResources().getColor(R.color.colorPrimary));
                act_fav_type_tv1.setTextColor(getResources().getColor(R.color.colorText));
                act_fav_type_tv2.setBackgroundResource(R.drawable.text_boldbord_bottom_blue);
                act_fav_type_tv1.setBackground(null);
                selectType=2;
                // The baike list loads asynchronously, so the RecyclerView keeps showing the
                // master adapter until the response arrives.
                getBaikes();
                break;
        }
    }

    /**
     * Rebuilds the sample master list from scratch and re-attaches mAdapter, which also replaces
     * bAdapter when coming from the baike tab.
     */
    private void setData() {
        mList.clear();
        requestData();
        act_fav_rv.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        act_fav_rv.invalidate();
    }
    //用户--收藏百科
    private void getBaikes(){
        // Identifies the user with API.getUserId and API.getUserENCRYPT; the request is tagged
        // with REQUEST_TAG.
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", API.getUserId());
        params.put("encrypt", API.getUserENCRYPT());
        ZmStringRequest request = new ZmStringRequest("https://server.example/xlaz/baike/fav", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // JsonUtil.filterJson decides whether the response is parsed. When it rejects the
                // response, setData2(null) empties the list instead of keeping old entries;
                // network errors go to VolleyErrorListener and leave the list as it was.
                if(JsonUtil.filterJson(s,"用户收藏百科列表")){
                    List<BaikeList> baikes = JsonUtil.parseJsonArray(s, BaikeList.class);
                    selectType = 2;
                    MyFavouriteActivity.this.setData2(baikes);
                }else{
                    setData2(null);
                }
            }
        }, new VolleyErrorListener(this, "用户收藏百科列表"));
        ZmVolley.request(request, REQUEST_TAG);
    }
    //用户--取消收藏百科
    private void cancelFavBaike(String id){
        showLoading("");
        Map<String, String> params = new HashMap<String, String>();
        params.put("baikeid",id);
        params.put("user_id", API.getUserId());
        params.put("encrypt", API.getUserENCRYPT());
        ZmStringRequest request = new ZmStringRequest("https://server.example/xlaz/baike/qxBaike", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                dismissLoading();
                // Exceptions from checking the response are caught and printed, so a malformed
                // reply neither crashes the screen nor triggers a reload.
                try{
                    if(JsonUtil.filterJson(s,"用户取消收藏百科")){
                        MyFavouriteActivity.this.getBaikes();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }, new VolleyErrorListener(this, "用户取消收藏百"));
        ZmVolley.request(request, REQUEST_TAG);
    }
}
