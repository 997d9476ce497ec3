/*
 * Shows installation orders in four tabs, each a StoreOrderListFragment filtered by a status
 * string, with a search box above them. initIntent reads the starting tab index, initView wires a
 * left-icon search that opens SearchOrderResultActivity, and initData builds the fragments, links
 * the tabs to the pager, restyles the indicator and moves to the requested tab.
 */
package net.elvafen.chuwei.ui3.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import cn.appoa.aframework.adapter.ZmPagerAdapter;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import java.util.ArrayList;
import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.net.APIUtils;
import net.elvafen.chuwei.ui.third.activity.SearchOrderResultActivity;
import net.elvafen.chuwei.ui3.fragment.StoreOrderListFragment;

/**
 *安装订单列表
 */
public class InstallOrderListActivity extends BaseActivity {
    @Bind(R.id.et_serach)
    EditText et_serach;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Tab to open first, from the "index" int extra; it is 0 when the extra is absent.
     */
    private int index;

    List<Fragment> listFragment;

    @Override
    public void initIntent(Intent intent) {
        index = intent.getIntExtra("index", 0);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setTitle("订单管理").setLineHeight(0)
                .setBackImage(R.drawable.back_white).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.fragment_third2);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        et_serach.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // a tap on the left drawable starts the search
                Drawable searchIcon = et_serach.getCompoundDrawables()[0];
                if (searchIcon == null) return false;
                float eventX = event.getX();
                int iconWidth = searchIcon.getBounds().width();
                // Same hit test as the icon: x, measured from the box's left edge, must be below
                // the drawable's bounds width, or the event falls through to the EditText.
                if (eventX < iconWidth) {
                    // the press acts; the lift of the same tap is only consumed
                    if (event.getAction() != MotionEvent.ACTION_DOWN) return true;
                    // An empty box only shows a toast; nothing is started and the text is kept.
                    if (AtyUtils.isTextEmpty(et_serach)) {
                        AtyUtils.showShort(mActivity, "请输入关键词", false);
                    } else {
                        startActivity(new Intent(mActivity, SearchOrderResultActivity.class)
                                .putExtra("type",2)
                                .putExtra("key",AtyUtils.getText(et_serach)));
                        et_serach.setText("");
                    }
                    // Returning true for the press stops the EditText from also handling the tap
                    // on the icon.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // Filters line up by position with the titles: 全部 gets the empty filter, 等待安装 gets "0,1",
        // 正在安装 gets "2,3,4" and 完成安装 gets "5".
        String[] statuses = {"", "0,1", "2,3,4", "5"};
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("等待安装");
        titles.add("正在安装");
        titles.add("完成安装");
        listFragment = new ArrayList<>();
        // The bound must match the sizes of both statuses and titles.
        for (int i = 0; i < 4; i++) {
            listFragment.add(StoreOrderListFragment.newInstance(statuses[i]));
        }
        // Titles go to the adapter so that setupWithViewPager can label each tab from it.
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, titles));
        tabLayout.setupWithViewPager(viewPager);
        // Indicator styling is posted so it runs later on the UI thread, after the tabs made by
        // setupWithViewPager are in place.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                APIUtils.setTabLayoutIndicator(tabLayout, 12, 12);
            }
        });
        // Page 0 is already current after setAdapter, so only other indices move the pager;
        // ViewPager clamps an index past the last page to page 3.
        if (index != 0) {
            viewPager.setCurrentItem(index);
        }


    }

}
