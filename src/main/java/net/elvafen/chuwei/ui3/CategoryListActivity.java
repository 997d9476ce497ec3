/*
 * Screen for picking a service category from a grid. initData calls getServiceCategoryList, which
 * hides the grid and posts parentid 0 to the job list endpoint. When the reply passes filterJson,
 * the parsed list goes to setServiceCategoryList, which fills and shows the grid. Tapping a cell
 * opens the shop login (role "2") when no one is logged in, or the order screen with the chosen
 * category id. Either way this screen then finishes.
 */
package net.elvafen.chuwei.ui3;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.adapter.SimpleGridAdapter;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.ServiceCategoryList;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.util.JsonUtil;
import net.elvafen.chuwei.widget.NoScrollGridView;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 选择类目
 */

public class CategoryListActivity extends BaseActivity {

    @Bind(R.id.gv_servicetype)
    NoScrollGridView gv_servicetype;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("选择类目")
                .setLineHeight(0)
                .setBackImage(R.drawable.back_white)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.base_grid_layout);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        getServiceCategoryList();
    }

    private void getServiceCategoryList() {
        // Passing null only hides the grid, so nothing is shown until a valid reply arrives.
        setServiceCategoryList(null);
        Map<String, String> params = new HashMap<>();
        params.put("parentid", "0");
        ZmStringRequest zmStringRequest = new ZmStringRequest("https://api.service.example/xlaz/job/list", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply that fails filterJson leaves the grid hidden; network errors go to
                // VolleyErrorListener.
                if (JsonUtil.filterJson(response, "服务分类")) {
                    List<ServiceCategoryList> datas = JsonUtil.parseJsonArray(response, ServiceCategoryList.class);
                    setServiceCategoryList(datas);
                }

            }
        }, new VolleyErrorListener(this, "服务分类"));
        // The request is tagged with the base class's REQUEST_TAG.
        ZmVolley.request(zmStringRequest, REQUEST_TAG);
    }


    private void setServiceCategoryList(final List<ServiceCategoryList> datas) {
        // The grid is hidden first and made visible only for a non-null, non-empty list.
        gv_servicetype.setVisibility(View.GONE);
        if (datas != null && datas.size() > 0) {
            List<Object> icons = new ArrayList<>();
            final List<String> titles = new ArrayList<>();
            // icons and titles are filled in the same order as datas, so a grid position maps
            // straight back to datas.get(position).
            for (int i = 0; i < datas.size(); i++) {
                icons.add(datas.get(i).icon);
                titles.add(datas.get(i).title);
            }
            SimpleGridAdapter simpleGridAdapter = new SimpleGridAdapter(mActivity, icons, titles);
            gv_servicetype.setAdapter(simpleGridAdapter);
            gv_servicetype.setVisibility(View.VISIBLE);
            gv_servicetype.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Both branches finish this activity after starting the next screen, so it
                    // drops off the back stack.
                    if (!API.isLogin()) {
                        startActivity(new Intent(mActivity, ShopLoginActivity.class).putExtra("role", "2"));
                        finish();
                    } else {
                        startActivity(new Intent(mActivity, StoreAddOrderAcitvity2.class).putExtra("cid", datas.get(position).id));
                        finish();
                    }
                }
            });
        }
    }
}
