/*
 * Searches encyclopedia entries by title on the device. The keyword comes from the "key" extra and
 * is placed in the search field. When "type" is 2, getData loads every entry once into baikeLists
 * and filterData lists those whose title contains the keyword. After that, each text change or
 * touch on the field's left icon updates key and filters the cached list again without a new
 * request. While baikeLists is empty, edits and touches only update key.
 */
package net.elvafen.chuwei.ui.second.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import com.android.volley.Response;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.adapter.BaikeListAdapter;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.BaikeList;
import net.elvafen.chuwei.util.JsonUtil;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 搜索百科
 */
public class SearchBaikeResultActivity extends BaseActivity {
    private String key;
    /**
     * Only 2 triggers loading; with any other value the list stays empty and no search ever shows
     * results.
     */
    private int type;
    @Bind(R.id.rv_category)
    RecyclerView rv_category;
    @Bind(R.id.et_serach)
    EditText et_serach;
    private BaikeListAdapter mAdapter1;
    /**
     * Full entry list cached from one request; filterData reads only this list.
     */
    private List<BaikeList> baikeLists = new ArrayList<>();

    @Override

    public void initIntent(Intent intent) {
        type = intent.getIntExtra("type", 0);
        key = intent.getStringExtra("key");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("搜索")
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }


    @Override
    public void initView() {
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_search_baike);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initData() {
        // The initial text is set before the watcher is added, so it does not fire
        // afterTextChanged; the first filter runs from getData's reply.
        et_serach.setText(key);
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                AtyUtils.i("TAG", "修改前：" + s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                AtyUtils.i("TAG", "修改中：" + s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                AtyUtils.i("TAG", "修改后：" + s.toString());
                // Clearing the field shows a toast and keeps the previous key and results.
                if (AtyUtils.isTextEmpty(et_serach)) {
                    AtyUtils.showShort(mActivity, "搜索关键词不能为空", false);
                    return;
                }
                key =AtyUtils.getText(et_serach);
                // Filtering is skipped until the list has loaded, for example while getData's
                // reply is still pending.
                if (baikeLists.size() > 0) {
                    filterData();
                }
            }
        };
        et_serach.addTextChangedListener(tw);

        et_serach.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // a touch on the left drawable acts as the search button
                if (et_serach.getCompoundDrawables()[0] == null){
                    // Without a left icon the touch is not consumed, so the field handles it
                    // normally.
                    return false;
                }
                // getX is measured from the view's left edge, so with an icon 48 px wide a touch
                // at x=30 counts as the search button and x=60 does not. Returning true consumes
                // the event.
                if (event.getX() < et_serach.getCompoundDrawables()[0].getBounds().width()) {
                    Log.d("TAG", "11111111111111111111111111");
                    if (AtyUtils.isTextEmpty(et_serach)) {
                        AtyUtils.showShort(mActivity, "请输入关键词", false);
                        return true;
                    }
                    key =AtyUtils.getText(et_serach);
                    if (baikeLists.size() > 0) {
                        filterData();
                    }
                    return true;
                }
                return false;
            }
        });

        rv_category.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_category.addItemDecoration(new ListItemDecoration(mActivity));

        if (type==2){
            getData();
        }
    }

    /**
     * Asks for page 1 with a limit of Integer.MAX_VALUE and status 0, so that all entries come
     * back in one reply.
     */
    private void getData() {
        String murl = "https://api.example/xlaz/baike/page";

        Map<String, String> params = new HashMap<>();

        params.put("status", "0");
        params.put("page",  "1");
        params.put("limit", String.valueOf(Integer.MAX_VALUE));

        ZmStringRequest stringRequest = new ZmStringRequest(murl, params, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonStr) {
                try {
                    if (JsonUtil.filterJson(jsonStr, "百科列表")) {
                        List<BaikeList> mList = JsonUtil.parseJsonArray(jsonStr, BaikeList.class);
                        // Clearing before addAll replaces the cache, so a repeated load does not
                        // duplicate entries.
                        baikeLists.clear();
                        baikeLists.addAll(mList);
                        filterData();
                    }
                } catch (Exception e) {
                    // A reply that fails to parse leaves the cached list and the shown results
                    // unchanged.
                    e.printStackTrace();
                }
            }
        }, new VolleyErrorListener(this, "百科列表"));
        ZmVolley.request(stringRequest, REQUEST_TAG);
    }
    /**
     * Matching is a case-sensitive substring test on the title: key "ab" matches "cab" but not
     * "AB".
     */
    private void filterData() {
        List<BaikeList> matches = new ArrayList<>();
        for (BaikeList baike : baikeLists) {
            if (baike.title.contains(key)) {
                matches.add(baike);
            }
        }
        // Each call builds a new adapter around a fresh match list and swaps it into the
        // RecyclerView, so nothing from the previous results is kept.
        mAdapter1 = new BaikeListAdapter(0, matches);
        rv_category.setAdapter(mAdapter1);
        mAdapter1.notifyDataSetChanged();
    }
}
