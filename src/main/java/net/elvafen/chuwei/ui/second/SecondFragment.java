/*
 * Shows encyclopedia entries by category. First a category request builds a row of radio tabs,
 * headed by a fixed entry with id 0. Then a page request fills the recycler, asking for three
 * entries per page. The tab listeners, the refresh button and getData share mCateId and page:
 * picking a new tab resets page to 1, refresh increments it, and a short or rejected reply sets it
 * to 0, so the next refresh asks for page 1 again. Tapping the search field's left icon opens
 * SearchBaikeResultActivity with the typed keyword.
 */
package net.elvafen.chuwei.ui.second;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.dialog.DefaultLoadingDialog;
import cn.appoa.aframework.listener.OnCallbackListener;
import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.utils.AtyUtils;

import com.android.volley.Response;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.adapter.BaikeListAdapter;
import net.elvafen.chuwei.base.BaseFragment;
import net.elvafen.chuwei.bean.BaikeClass;
import net.elvafen.chuwei.bean.BaikeList;
import net.elvafen.chuwei.ui.second.activity.SearchBaikeResultActivity;
import net.elvafen.chuwei.util.JsonUtil;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;


/**
 * 百科
 */
public class SecondFragment extends BaseFragment implements OnCallbackListener {

    /**
     * These fields are set by SecondFragment$$ViewBinder in bind and cleared in unbind.
     */
    @Bind(R.id.et_serach)
    EditText et_serach;
    @Bind(R.id.baikelist_tabs_rp)
    RadioGroup baikelist_tabs_rp;
    @Bind(R.id.fragment_second_refresh_ll)
    LinearLayout fragment_second_refresh_ll;
    @Bind(R.id.rv_category2)
    RecyclerView rv_category2;



    /**
     * Page number sent to the server. It is set to 0 after a short or rejected reply, so the
     * following refresh increments it back to 1.
     */
    private int page = 1;
    /**
     * Id of the selected category. The value 0 means the recommended tab, for which getData sends
     * istuijian=1 instead of a class id.
     */
    private int mCateId = 0;
    BaikeListAdapter mAdapter1;
    List<BaikeList> baikeLists;

    public static SecondFragment newInstance(int status) {
        SecondFragment fragment = new SecondFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_second, null);
    }
    @OnClick(value = { R.id.fragment_second_refresh_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            // Loads the next page of the current category. setBaikeList replaces the list, so
            // the user sees the next 3 items, not a longer list.
            case R.id.fragment_second_refresh_ll: //刷新
                DefaultLoadingDialog.getInstance().showLoading(mActivity,"加载中");//加载中
                page ++;
                getData(mCateId);
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView(View view) {
        et_serach.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 0 is the left drawable. Only a press inside its width counts as a search
                // tap; every touch there is consumed. Other touches return false, so the EditText
                // handles them as usual.
                if (et_serach.getCompoundDrawables()[0] != null) {
                    //触摸点的x坐标小于左侧图片宽度，说明触摸到图片区域
                    if (event.getX() < et_serach.getCompoundDrawables()[0].getBounds().width()) {
                        // Move and up events inside the icon are swallowed, so the search fires
                        // once per press, on the down event.
                        if (event.getAction() != MotionEvent.ACTION_DOWN) return true;
                        if (AtyUtils.isTextEmpty(et_serach)) {
                            AtyUtils.showShort(mActivity, "请输入关键词", false);
                        } else {
                            startActivity(new Intent(mActivity, SearchBaikeResultActivity.class)
                                    .putExtra("type", 2)
                                    .putExtra("key", AtyUtils.getText(et_serach)));
                            // The field is cleared after the search starts, so it is empty when
                            // the user comes back.
                            et_serach.setText("");
                        }
                        return true;
                    }
                }
                return false;
            }

        });
        rv_category2.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_category2.addItemDecoration(new ListItemDecoration(mActivity));

    }

    @Override
    public void initData() {
        // Only the categories are requested here. The first list load starts from their response,
        // in setBaikeCalss.
        getBaikeClass();

    }

    private void getBaikeClass() {
        ZmStringRequest request=new ZmStringRequest("https://api.shop.example/xlaz/bkc/list", new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // If the category reply is rejected, no tabs are built and no list is ever loaded.
                // Network errors go to VolleyErrorListener instead.
                if (JsonUtil.filterJson(result, "百科分类")) {
                    List<BaikeClass> baikecategory= JsonUtil.parseJsonArray(result, BaikeClass.class);
                    setBaikeCalss(baikecategory);
                }
            }
        }, new VolleyErrorListener(SecondFragment.this,"百科分类"));
        ZmVolley.request(request,REQUEST_TAG);
    }

    private void setBaikeCalss(List<BaikeClass> baikecategory) {
        final List<BaikeClass> list=new ArrayList<>();
        // Old tabs are removed first, so rebuilding the row does not duplicate buttons.
        baikelist_tabs_rp.removeAllViews();

        // The recommended entry is always added first, even when the server returns null or
        // nothing. This guarantees that child 0 exists when it is cast and checked below.
        BaikeClass recommended=new BaikeClass();
        recommended.id=0;
        recommended.title="推荐";
        list.add(recommended);
        if (baikecategory!=null&&baikecategory.size()>0){
            list.addAll(baikecategory);
        }
        for (int i = 0; i < list.size(); i++) {
            final BaikeClass baikeClass=list.get(i);
            addView(baikeClass);//配置单选按钮
        }

        ((RadioButton) baikelist_tabs_rp.getChildAt(0)).setChecked(true);//默认选择推荐
        // Passes id 0 while mCateId still holds its initial 0, so the first load is the
        // recommended list.
        getData(list.get(0).id);
    }

//    配置单选按钮
    private void addView(final BaikeClass baikeClass){
        RadioButton  rb = (RadioButton)getLayoutInflater().inflate(R.layout.layout_rb,null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT);
        // Each tab is the screen width divided by 4.3. For example, 1080 px gives (int) 251.16 =
        // 251 px, so about four tabs and part of a fifth fit before scrolling.
        lp.width =(int) (AtyUtils.getScreenWidth(mActivity)/4.3);
        rb.setLayoutParams(lp);
        baikelist_tabs_rp.addView(rb);
        rb.setText(baikeClass.title);
        rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected neither reloads nor resets the page.
                if (mCateId==baikeClass.id){
                    return;
                }
                showLoading("加载中");
                // page and mCateId are both updated before getData, because getData reads both
                // fields.
                page=1;
                mCateId=baikeClass.id;
                getData(baikeClass.id);
            }
        });
    }

    private void getData(Integer id) {
        Map<String,String> params=new HashMap<>();
        params.put("status","0");
        params.put("page",String.valueOf(page));
        params.put("limit","3");
        // The branch tests mCateId, not the id argument. At the call sites in this class the two
        // are equal when getData runs.
        if (mCateId==0){
            //推荐列表
            params.put("istuijian","1");
        }else{
            params.put("baikeclassid",String.valueOf(id));
        }
        ZmStringRequest request=new ZmStringRequest("https://api.shop.example/xlaz/baike/page", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                try {
                    if (JsonUtil.filterJson(result, "百科列表")) {
                        List<BaikeList> baike = JsonUtil.parseJsonArray(result, BaikeList.class);
                        // A page with fewer than three entries counts as the last one. For
                        // example, if page 2 returns 2 items, page becomes 0 and the next refresh
                        // asks for page 1.
                        if (baike==null||baike.size()<3){
                            page=0;
                        }
                        setBaikeList(baike);
                    } else {
                        // A rejected reply empties the list and resets the paging.
                        page = 0;
                        setBaikeList(null);
                    }
                    dismissLoading();
                }catch (Exception e){
                    e.printStackTrace();
                    dismissLoading();
                }
            }
        }, new VolleyErrorListener(this,"百科列表"));
        ZmVolley.request(request,REQUEST_TAG);
    }

    private void setBaikeList(List<BaikeList> baike) {
        // Each call installs a brand-new adapter holding just this reply, so pages replace each
        // other and never accumulate.
        baikeLists=baike;
        if (baikeLists!=null) {
            mAdapter1 = new BaikeListAdapter(0, baikeLists);
            rv_category2.setAdapter(mAdapter1);
            mAdapter1.setNewData(baikeLists);

        }else{
//            空列表
            mAdapter1 = new BaikeListAdapter(0, new ArrayList<BaikeList>());
            rv_category2.setAdapter(mAdapter1);
            mAdapter1.setNewData(null);

        }

    }

    @Override
    public void onCallback(int requestCode, Object... params) {
    }

}
