/*
 * Lets the user pick a city, or the whole country, and hands the choice back to the caller.
 * initIntent reads the current city for the header, and initView wires the letter side bar.
 * initData fetches the area list, and setCityList turns its entries into sorted Sort rows behind a
 * SortAdapter. Pressing a side bar letter jumps the list to that section. A row tap or the country
 * text writes the chosen id and name into MyApplication's static fields and returns them through
 * setResult, which also finishes the activity.
 */
package net.elvafen.chuwei.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.appoa.aframework.listener.VolleyDatasListener;
import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.widget.side.PinyinComparator;
import cn.appoa.aframework.widget.side.SideBar;
import cn.appoa.aframework.widget.side.Sort;
import cn.appoa.aframework.widget.side.SortAdapter;
import cn.appoa.aframework.widget.side.SortBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.app.MyApplication;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.AreaList;
import net.elvafen.chuwei.net.API;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class CityListActivity extends BaseActivity implements SideBar.OnPressDownLetterListener, SortBaseAdapter.OnSortClickListener {

    @Bind(R.id.tv_city)
    TextView tv_city;
    @Bind(R.id.tv_country)
    TextView tv_country;

    @Bind(R.id.mListView)
    ListView mListView;
    @Bind(R.id.mTextView)
    TextView mTextView;
    @Bind(R.id.mSideBar)
    SideBar mSideBar;

    /**
     * Current city name: it comes from the "city" extra, is shown in tv_city, and is overwritten
     * with the selection just before the result is returned.
     */
    private String city;
    /**
     * Backing rows for the adapter; initData reuses and clears it, so a reload does not append
     * duplicates.
     */
    List<Sort> sortList;
    SortBaseAdapter adapter;

    @Override
    public void initIntent(Intent intent) {
        city = intent.getStringExtra("city");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("城市切换").setBackImage(R.drawable.back_white).setLineHeight(0).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_city_list);
    }

    @Override
    public void initView() {
        tv_city.setText(city);
        mSideBar.setDialogView(mTextView);
        mSideBar.setLetterColor(ContextCompat.getColor(mActivity, R.color.colorPrimaryDark), ContextCompat.getColor(mActivity, R.color.colorWhite));
        mSideBar.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorTransparent), ContextCompat.getColor(mActivity, R.color.colorTranslucence));
        mSideBar.setOnPressDownLetterListener(this);
    }

    @OnClick(R.id.tv_country)
    public void chooseAllCity(View view) {
        // An empty id together with the country name marks the nationwide choice for code that
        // reads these shared fields.
        MyApplication.local_city_id = "";
        MyApplication.local_city_name = "全国";
        setResult("全国");
    }

    @OnTouch(R.id.mListView)
    public boolean onTouchListView(View view) {
        // 隐藏输入法键盘
        hideSoftKeyboard();
        // Returning false means this handler only hides the keyboard, and the ListView still
        // handles the touch for scrolling and row clicks.
        return false;
    }

    @Override
    public void initData() {
        if (sortList == null) {
            sortList = new ArrayList<>();
        } else {
            sortList.clear();
        }
        // The response listener parses the body into AreaList items and passes them to
        // setCityList; failures go to the error listener, and the request is tagged with
        // REQUEST_TAG.
        ZmVolley.request(new ZmStringRequest("https://api.service.example/xlaz/citySwitch.htm", API.getParams(), new VolleyDatasListener<AreaList>(this, "城市", AreaList.class) {

            @Override
            public void onDatasResponse(List<AreaList> datas) {
                setCityList(datas);
            }
        }, new VolleyErrorListener(this, "城市")), REQUEST_TAG);
    }

    private void setCityList(List<AreaList> datas) {
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                AreaList data = datas.get(i);
                // Each row keeps the area id as custom info under "id", so onSortClick can read it
                // back.
                Sort sort = new Sort(data.name);
                sort.setCustomInfo("id", data.id);
                // Names starting with this city get their index letter forced to "C", so they sort
                // and group under C regardless of the letter Sort derived.
                if (!TextUtils.isEmpty(sort.name) && sort.name.startsWith("重庆")) {
                    sort.setInitialLetter("C");
                }
                sortList.add(sort);
            }
        }
        // Sorting and adapter creation run even for null or empty data, which gives an empty list
        // instead of a stale one.
        Collections.sort(sortList, new PinyinComparator());
        adapter = new SortAdapter(mActivity, sortList);
        adapter.setOnSortClickListener(this);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onPressDownLetter(int position, String letter) {
        if (TextUtils.equals(letter, "↑")) {
            if (mListView != null) {
                mListView.setSelection(0);
            }
        } else {
            int select = -1;
            if (adapter != null) {
                // Looks up the adapter position of the section for the letter's first character;
                // -1 means no row has that letter, and the list is left where it is.
                select = adapter.getPositionForSection(letter.charAt(0));
            }
            if (select != -1 && mListView != null) {
                // ListView positions count header views, so the adapter position is shifted by
                // them. With one header and a section at adapter position 5, the list selects 6.
                mListView.setSelection(select + mListView.getHeaderViewsCount());
            }
        }
    }

    @Override
    public void onSortClick(int position, Sort data) {
        MyApplication.local_city_id = (String) data.getCustomInfo("id");
        MyApplication.local_city_name = data.name;
        setResult(data.name);
    }

    /**
     * Sends the name back as the "city" extra with RESULT_OK and finishes, so both selection paths
     * end the activity.
     */
    private void setResult(String city) {
        this.city = city;
        setResult(RESULT_OK, new Intent().putExtra("city", city));
        finish();
    }
}
