/*
 * Base for pull-to-refresh list fragments. It binds ButterKnife, attaches adapter load-more by
 * default, adds a back-to-top button and passes login results with request code 998 to
 * toLoginSuccess. When the static isTest flag is set, initData skips the parent's loading and
 * delivers a null response after one second.
 */
package net.elvafen.chuwei.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.appoa.aframework.utils.AsyncRun;
import cn.appoa.aframework.view.ILoginView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.fragment.PullToRefreshRecyclerViewFragment;

import net.elvafen.chuwei.R;
import net.elvafen.chuwei.net.API;

public abstract class BaseRecyclerFragment<T> extends PullToRefreshRecyclerViewFragment<T> implements ILoginView{

    /**
     * Being static, this one switch affects every fragment of this type in the process.
     */
    public static boolean isTest;

    @Override
    public void bindButterKnife(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void unBindButterKnife() {
        ButterKnife.unbind(this);
    }

    /**
     * 是否需要LoadMore
     */
    public boolean isHasLoadMore() {
        return true;
    }

    /**
     * 是否显示回到顶部
     */
    public boolean isShowTop() {
        return true;
    }

    @Override
    public void initRefreshLayout(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        if (isTest) {// 测试模式，不请求网络数据
            // The one-second sleep runs off the main thread, and the null response is delivered
            // back on the main thread, so onSuccessResponse in subclasses must accept null.
            AsyncRun.runInBack(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    AsyncRun.runInMain(new Runnable() {
                        @Override
                        public void run() {
                            onSuccessResponse(null);
                        }
                    });
                }
            });
        } else {
            super.initData();
        }
    }

    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    protected void setAdapter() {
        // Load-more is attached only when enabled and an adapter exists. The callback passes
        // refreshLayout to onLoadMore, and refreshView is cast to RecyclerView, so it must be one.
        if (isHasLoadMore() && adapter != null) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    onLoadMore(refreshLayout);
                }
            }, (RecyclerView) refreshView);
        }
    }

    @Override
    public boolean isLogin() {
        return API.isLogin();
    }

    /**
     * Empty here, so a fragment that needs a login screen must override it; results still arrive
     * through onActivityResult.
     */
    @Override
    public void toLoginActivity() {
    }

    @Override
    public void toLoginSuccess(Intent data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 998 matches the login request code used in BaseActivity.
        if (requestCode == 998 && resultCode == Activity.RESULT_OK && data != null) {
            toLoginSuccess(data);
        }
    }

    /**
     * Both loading hooks do nothing for these lists.
     */
    @Override
    public void showLoading(CharSequence msg) {

    }

    @Override
    public void dismissLoading() {

    }

    private ImageView endView;

    /**
     * 初始化结束的View，一般用作回到顶部
     */
    @Override
    public void initEndView() {
        // Any earlier button is removed before a new one is added, so repeated calls leave one
        // button in endLayout.
        if (isShowTop()) {
            if (endView != null) {
                endLayout.removeView(endView);
                endView = null;
            }
            endView = new ImageView(mActivity);
            endView.setImageResource(R.drawable.ic_to_top);
            endView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((RecyclerView) refreshView).smoothScrollToPosition(0);
                }
            });
            endLayout.addView(endView);
        }
    }


}
