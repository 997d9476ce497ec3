/*
 * Keeps a typed BaikeView reference alongside the pull-to-refresh base presenter: onAttach stores
 * it only when the attached view implements BaikeView, and onDetach clears it after the superclass
 * detaches.
 */
package net.elvafen.chuwei.presenter;

import cn.appoa.aframework.presenter.PullToRefreshVolleyPresenter;
import cn.appoa.aframework.view.IBaseView;

import net.elvafen.chuwei.view.BaikeView;

public class BaikePresenter extends PullToRefreshVolleyPresenter {
    
    protected BaikeView mBaikeView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof BaikeView) {
            mBaikeView = (BaikeView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mBaikeView != null) {
            mBaikeView = null;
        }
    }
}
