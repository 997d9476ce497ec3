/*
 * Shows a search box above four order tabs: all, waiting, in progress and finished. Each tab is an
 * OrderListFragment built with a set of status codes and its index. A press on the search box's
 * left icon opens the search results screen with the typed keyword. updateOrderNum shows an order
 * count in a tab title, and it only works after initData has created the pager adapter.
 */
package net.elvafen.chuwei.ui.third;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;

import cn.appoa.aframework.adapter.ZmPagerAdapter;
import cn.appoa.aframework.utils.AtyUtils;

import java.util.ArrayList;
import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseFragment;
import net.elvafen.chuwei.net.APIUtils;
import net.elvafen.chuwei.ui.third.activity.SearchOrderResultActivity;
import net.elvafen.chuwei.ui.third.fragment.OrderListFragment;

public class ThirdFragment2 extends BaseFragment {


    /**
     * These fields are filled by the generated ViewBinder, which uses the same IDs.
     */
    @Bind(R.id.et_serach)
    EditText et_serach;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;


    private int status;

    public static ThirdFragment2 newInstance(int position) {
        ThirdFragment2 fragment = new ThirdFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt("status", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initArguments(Bundle bundle) {
        status = bundle.getInt("status", -1);
    }

    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_third2, null);
    }

    ZmPagerAdapter zmPagerAdapter;
    List<Fragment> listFragment;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView(View view) {
        et_serach.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 0 is the left drawable. A press inside its width starts a search, and every
                // touch there is consumed. Other touches return false so the EditText still handles
                // normal input.
                if (et_serach.getCompoundDrawables()[0] == null) return false;
                //判断点击的位置在左边图标的范围以内
                if (event.getX() < et_serach.getCompoundDrawables()[0].getBounds().width()) {
                    // Moves and releases inside the icon are consumed without doing anything, so
                    // one press starts at most one search.
                    if (event.getAction() != MotionEvent.ACTION_DOWN) return true;
                    if (AtyUtils.isTextEmpty(et_serach)) {
                        AtyUtils.showShort(mActivity, "请输入关键词", false);
                    } else {
                        startActivity(new Intent(mActivity, SearchOrderResultActivity.class).putExtra("type", 0).putExtra("key", AtyUtils.getText(et_serach)));
                        // The box is cleared after the results screen starts, so the next search
                        // begins empty.
                        et_serach.setText("");
                    }
                    return true;
                }
                return false;
            }
        });
    }


    @Override
    public void initData() {
        List<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("等待安装");
        titles.add("正在安装");
        titles.add("完成安装");
        listFragment = new ArrayList<>();
        // Each tab gets the status codes at its own index, for example tab 2 gets "2,3,4" with
        // index 2. The titles, the code strings and the loop bound of 4 must stay the same length.
        String[] strings = {"", "0,1", "2,3,4", "5"};
        for (int i = 0; i < 4; i++) {
            listFragment.add(OrderListFragment.newInstance(strings[i], i));
        }
        zmPagerAdapter = new ZmPagerAdapter(mFragmentManager, listFragment, titles);
        viewPager.setAdapter(zmPagerAdapter);
        tabLayout.setupWithViewPager(viewPager); //关联viewpager
        // Posted so the indicator width is set only after the tab layout has been laid out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                APIUtils.setTabLayoutIndicator(tabLayout, 12, 12);
            }
        });
    }

    /**
     * Does nothing before initData has built the adapter, and positions outside 0 to 3 are
     * ignored. For example, num 5 at position 1 gives "等待安装 (5)".
     */
    public void updateOrderNum(int num, int position) {
        if (zmPagerAdapter == null) return;
        switch (position) {
            case 0:
                zmPagerAdapter.setPageTitle(0, "全部 (" + num + ")");
                break;
            case 1:
                zmPagerAdapter.setPageTitle(1, "等待安装 (" + num + ")");
                break;
            case 2:
                zmPagerAdapter.setPageTitle(2, "正在安装 (" + num + ")");
                break;
            case 3:
                zmPagerAdapter.setPageTitle(3, "完成安装 (" + num + ")");
                break;
        }
    }
}
