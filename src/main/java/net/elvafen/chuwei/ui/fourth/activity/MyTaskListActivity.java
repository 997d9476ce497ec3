/*
 * Shows a titled screen with four tabs, each holding a TaskListFragment built for one index from 0
 * to 3. The BaseActivity hooks run initTitlebar and initContent to build the title bar and the tab
 * layout. initData then fills the pager, links the tab strip to it, and adjusts the indicator once
 * the tabs exist.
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

public class MyTaskListActivity extends BaseActivity {

	@Bind(R.id.tabLayout)
	TabLayout tabLayout;
	@Bind(R.id.viewPager)
	ViewPager viewPager;

	List<Fragment> listFragment;


	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this)
				.setTitle("我的任务")
				.setLineHeight(0)
				.setBackImage(R.drawable.back_white)
				.create();
	}


	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_tab_layout_line);
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
		List<String> title = new ArrayList<>();
		title.add("全部");
		title.add("待付款");
		title.add("待安装");
		title.add("待评价");

		listFragment = new ArrayList<>();
		// Index i matches the position of its title above, so fragment 0 goes with the first
		// label. The loop count must stay equal to the size of the title list.
		for (int i = 0; i < 4; i++) {
			listFragment.add(TaskListFragment.newInstance(i));
		}

		viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, title));
		tabLayout.setupWithViewPager(viewPager);
		// Posted so that the indicator change runs on a later pass of the UI thread, after
		// setupWithViewPager has created the tabs.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				APIUtils.setTabLayoutIndicator(tabLayout, 12, 12);
			}
		});
	}
}
