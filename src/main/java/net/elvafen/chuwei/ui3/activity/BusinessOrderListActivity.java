/*
 * Shows mall orders as a single-page ViewPager under a titlebar, with a search box whose left icon
 * opens a keyword search in SearchOrderActivity. initView wires the touch handler on the bound
 * search box, initIntent and onNewIntent read the status extra, and initData builds the
 * one-fragment list that the pager adapter shows.
 */
package net.elvafen.chuwei.ui3.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;

import cn.appoa.aframework.adapter.ZmPagerAdapter;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;
import cn.appoa.aframework.utils.AtyUtils;

import java.util.ArrayList;
import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.ui2.first.activity.SearchOrderActivity;
import net.elvafen.chuwei.ui3.fragment.BusinessOrderListFragment;

/**
 * 商城订单列表
 */
public class BusinessOrderListActivity extends BaseActivity {

    @Bind(R.id.ll_search_order)
    LinearLayout ll_search_order;
    @Bind(R.id.et_serach)
    EditText et_serach;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Holds the "status" string extra, or null when the intent lacks it.
     */
    private String status;
    List<Fragment> listFragment;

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
                // getX is measured from the box's left edge, so a tap is on the icon when it lies
                // within the icon's width; with a 48 px icon, x = 30 hits it and x = 60 returns
                // false for normal editing.
                if (eventX < iconWidth) {
                    // the press acts; the lift of the same tap is only consumed
                    if (event.getAction() != MotionEvent.ACTION_DOWN) return true;
                    if (AtyUtils.isTextEmpty(et_serach)) {
                        AtyUtils.showShort(mActivity, "请输入关键词", false);
                    } else {
                        startActivity(new Intent(mActivity, SearchOrderActivity.class)
                        .putExtra("type",2)
                        .putExtra("key",AtyUtils.getText(et_serach)));
                        // Clearing the box after the search page starts means the field is empty
                        // on return.
                        et_serach.setText("");
                    }
                    // Consuming the press keeps the rest of the gesture coming to this listener
                    // and skips the EditText's own handling of the tap.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_white)
                .setLineHeight(0)
                .setTitle("商城订单").create();
    }

    @Override
    public void initIntent(Intent intent) {
        status = intent.getStringExtra("status");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the status field is refreshed; the pager built in initData is left as it was.
        if (intent != null) initIntent(intent);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.base_list_fragment_act);
    }

    @Override
    public void initData() {
        listFragment = new ArrayList<>();
        // A single fragment created with an empty argument, so the pager has one page.
        listFragment.add(BusinessOrderListFragment.newInstance(""));

        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment));
    }

}
