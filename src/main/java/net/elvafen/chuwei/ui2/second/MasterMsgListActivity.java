package net.elvafen.chuwei.ui2.second;

import android.content.Intent;
import android.os.Bundle;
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

/**
 * Shows one MasterMsgListFragment inside a ViewPager. The message status and the title bar text
 * both come from the launching intent's extras.
 */
public class MasterMsgListActivity extends BaseActivity {
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    List<Fragment> listFragment;
    private String status;
    private String title;

    @Override
    public void initIntent(Intent intent) {
        status = intent.getStringExtra("status");
        title = intent.getStringExtra("title");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only re-reads the extras into the fields. Nothing here rebuilds the title bar or the
        // fragment that is already in the pager.
        if (intent != null) {
            initIntent(intent);
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this)
                .setBackImage(R.drawable.back_white)
                .setLineHeight(0)
                .setTitle(title)
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.base_list_fragment_act);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The pager always holds exactly one page, built with the status taken from the intent.
        listFragment = new ArrayList<>();
        listFragment.add(MasterMsgListFragment.newInstance(status));
        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment));
    }
}
