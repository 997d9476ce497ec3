/*
 * Shows the user's published tasks as five swipeable pages, one TaskListFragment per status tab.
 * initData builds the tab titles and the fragments in matching order and hands both to a
 * ZmPagerAdapter. It then links the TabLayout to the ViewPager so tabs and swipes stay in step,
 * and finally adjusts the tab indicator.
 */
package net.elvafen.chuwei.ui.fourth.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import cn.appoa.aframework.adapter.ZmPagerAdapter;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.titlebar.DefaultTitlebar;

import java.util.ArrayList;
import java.util.List;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.net.APIUtils;
import net.elvafen.chuwei.ui.fourth.fragment.TaskListFragment;

/**
 * 我的发布
 */
public class MyPublishListActivity extends BaseActivity{

	@Bind(R.id.tabLayout)
	TabLayout tabLayout;
	@Bind(R.id.viewPager)
	ViewPager viewPager;

	//PageFragment
	List<Fragment> listFragment;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("我的发布").setLineHeight(0).setBackImage(R.drawable.back_white).create();
	}


	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_tab_layout_line);

	}

	@Override
	public void initData() {
		//tab标题
		List<String> listTabTitle = new ArrayList<>();
		listTabTitle.add("全部");
		listTabTitle.add("待选择");
		listTabTitle.add("待安装");
		listTabTitle.add("待付款");
		listTabTitle.add("待评价");

		listFragment = new ArrayList<>();
		//tab标题与Fragment绑定
		for (int i = 0; i < 5; i++) {
			listFragment.add(TaskListFragment.newInstance(i));
		}
		viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, listTabTitle));
		//将TabLayout和ViewPager关联起来形成联动效果。
		tabLayout.setupWithViewPager(viewPager);

		// The indicator change is posted to the tab layout's message queue so it runs after this
		// setup returns, once setupWithViewPager has created the tabs.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				APIUtils.setTabLayoutIndicator(tabLayout, 12, 12);
			}
		});
	}

	@Override
	public void initView() {

	}

}
