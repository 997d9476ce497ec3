package net.elvafen.chuwei.view;

import cn.appoa.aframework.view.IPullToRefreshView;

/**
 * Bank card list screen.
 */
public interface BankCardView extends IPullToRefreshView {

    /**
     * The card was removed on the server.
     */
    void unBindCardSuccess(String bankId);
}
