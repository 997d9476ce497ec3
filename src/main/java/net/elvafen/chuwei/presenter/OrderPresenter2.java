/*
 * Keeps a typed OrderView reference alongside the pull-to-refresh base presenter: onAttach stores
 * it only when the attached view implements OrderView, and onDetach clears it after the superclass
 * detaches.
 */
package net.elvafen.chuwei.presenter;

import cn.appoa.aframework.presenter.PullToRefreshVolleyPresenter;
import cn.appoa.aframework.view.IBaseView;

import net.elvafen.chuwei.view.OrderView;

public class OrderPresenter2 extends PullToRefreshVolleyPresenter {
    
    protected OrderView mOrderView;

    @Override
    public void onAttach(IBaseView view) {
        super.onAttach(view);
        if (view instanceof OrderView) {
            mOrderView = (OrderView) view;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mOrderView != null) {
            mOrderView = null;
        }
    }
}
