/*
 * Shows a service provider's detail page with three tabbed fragments, a share button and a
 * favorite toggle. initData builds the tabs and then loads the user's favorite list. initFavIcon
 * compares the ids in that list with s_id to set isFav and the star icon. Tapping the star calls
 * addFav or cancelFav depending on isFav. Each success reloads the favorite list, so the flag and
 * the icon are only ever set from the server's list and never flipped locally.
 */
package net.elvafen.chuwei.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.appoa.aframework.adapter.ZmPagerAdapter;
import cn.appoa.aframework.listener.VolleyErrorListener;
import cn.appoa.aframework.utils.AtyUtils;

import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.base.BaseActivity;
import net.elvafen.chuwei.bean.UserInfo;
import net.elvafen.chuwei.dialog.ShareDialog;
import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.net.APIUtils;
import net.elvafen.chuwei.ui.first.fragment.CommentsListFragment;
import net.elvafen.chuwei.ui.first.fragment.MasterInfoFragment;
import net.elvafen.chuwei.ui.first.fragment.OldTaskFragment;
import net.elvafen.chuwei.util.JsonUtil;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MasterDetailActivity extends BaseActivity {

    @Bind(R.id.iv_fav)
    ImageView iv_fav;

    @Bind(R.id.iv_share)
    ImageView iv_share;

    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    List<Fragment> listFragment;

    /**
     * Provider id from the "s_id" extra. It is sent as scUserid when adding or removing the
     * favorite, and searched for among the ids in the favorite list.
     */
    private String s_id = "";

    // 是否已经收藏该服务商
    private boolean isFav;
    /**
     * Ids from the most recent favorite list response, replaced on each load.
     */
    private List<String> favIds = new ArrayList<>();

    private ShareDialog dialogShare;


    @Override
    public void initIntent(Intent intent) {
        s_id = intent.getStringExtra("s_id");
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_masterdetails);
    }


    @OnClick({R.id.iv_share, R.id.iv_fav})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                // The share dialog is created on the first tap and reused afterwards.
                if (dialogShare == null) {
                    dialogShare = new ShareDialog(mActivity);
                }
                dialogShare.showShareDialog("测试分享", "分享内容巴拉拉巴啦啦", "", "");
                break;
            case R.id.iv_fav:
                // isFav starts false and changes only when a favorite list arrives, so a tap
                // before the first load tries to add.
                if (!isFav) {
                    addFav();
                } else {
                    cancelFav();
                }
                break;
        }
    }

    /**
     * @function 收藏服务商
     */
    private void addFav() {
        // The request carries the provider id plus the logged-in user's id and encrypt value from
        // API.
        Map<String, String> map = new HashMap<>();
        map.put("scUserid", s_id);
        map.put("user_id", API.getUserId());
        map.put("encrypt", API.getUserENCRYPT());
        ZmVolley.request(new ZmStringRequest("https://api.service.example/xlaz/user/scUser", map, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // An empty body is ignored without any message; otherwise filterJson decides
                // success, and a failure shows the server's message.
                if (!TextUtils.isEmpty(response)) {
                    if (JsonUtil.filterJson(response, "收藏服务商")) {
                        AtyUtils.showShort(mActivity, "已收藏", false);
                        // Reloading the list instead of setting isFav here keeps the icon in step
                        // with what the server stored.
                        getFavList();
                    } else {
                        AtyUtils.showShort(mActivity, JsonUtil.parseJsonMessage(response), false);
                    }
                }
            }
        }, new VolleyErrorListener(this, "收藏服务商")), getRequestTag());
    }
    private void cancelFav(){
        Map<String, String> map = new HashMap<>();
        map.put("scUserid", s_id);
        map.put("user_id", API.getUserId());
        map.put("encrypt", API.getUserENCRYPT());
        ZmVolley.request(new ZmStringRequest("https://api.service.example/xlaz/user/qxUser", map, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (!TextUtils.isEmpty(response)) {
                    // Same flow as addFav: on success, the list reload switches back to the
                    // unselected star once the id is gone.
                    if (JsonUtil.filterJson(response, "取消收藏服务商")) {
                        AtyUtils.showShort(mActivity, "取消收藏", false);
                        getFavList();
                    } else {
                        AtyUtils.showShort(mActivity, JsonUtil.parseJsonMessage(response), false);
                    }
                }
            }
        }, new VolleyErrorListener(this, "取消收藏服务商")), getRequestTag());
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        List<String> titles = new ArrayList<>();
        titles.add("用户评论");
        titles.add("信息介绍");
        titles.add("以往任务");

        listFragment = new ArrayList<>();
        // Titles and fragments are added in the same order, because the pager adapter is given the
        // two lists side by side.
        listFragment.add(CommentsListFragment.newInstance(0));
        listFragment.add(MasterInfoFragment.newInstance(0));
        listFragment.add(OldTaskFragment.newInstance(40));

        viewPager.setAdapter(new ZmPagerAdapter(mFragmentManager, listFragment, titles));
        tabLayout.setupWithViewPager(viewPager);
        // The indicator change is posted, so it runs after the tabs created by setupWithViewPager
        // have been laid out.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                APIUtils.setTabLayoutIndicator(tabLayout, 12, 12);
            }
        });

        getFavList();
    }

    /**
     * @function 获取收藏列表
     */
    private void getFavList() {
        // The loading indicator started here is closed at the end of the response handler.
        showLoading("");
        Map<String, String> map = new HashMap<>();
        map.put("user_id", API.getUserId());
        map.put("encrypt", API.getUserENCRYPT());
        ZmVolley.request(new ZmStringRequest("https://api.service.example/xlaz/user/fav", map, new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                try {
                    if (!TextUtils.isEmpty(response)) {
                        if (JsonUtil.filterJson(response, "收藏列表")) {
                            // The response is parsed as an array of UserInfo, whose id fields are
                            // compared with s_id.
                            List<UserInfo> users = JsonUtil.parseJsonArray(response, UserInfo.class);
                            initFavIcon(users);
                        } else {
                            AtyUtils.showShort(mActivity, JsonUtil.parseJsonMessage(response), false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoading();
                }
                dismissLoading();
            }
        }, new VolleyErrorListener(this, "收藏列表")), getRequestTag());
    }

    public void initFavIcon(List<UserInfo> users) {
        // A null or empty list means nothing is favorited, so the id cache is cleared and the
        // unselected star is shown.
        if (users == null || users.size() == 0) {
            // 收藏列表为空时显示未收藏
            favIds.clear();
            isFav = false;
            iv_fav.setImageResource(R.drawable.shape_star);
            return;
        }
        // 保存已收藏的id
        List<String> favList = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            favList.add(users.get(i).id);
        }
        favIds.clear();
        favIds.addAll(favList);
        // Membership decides the state. With list ids "3" and "7" and s_id "7", isFav becomes true
        // and the selected star is shown; with s_id "5", both revert to unselected.
        if (favIds.contains(s_id)) {
            isFav = true;
            iv_fav.setImageResource(R.drawable.ic_star_select);
        } else {
            isFav = false;
            iv_fav.setImageResource(R.drawable.shape_star);
        }
    }
}
