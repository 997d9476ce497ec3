package net.elvafen.chuwei.view;

import cn.appoa.aframework.view.IPullToRefreshView;

/**
 * Order lists and order details. onSuccessResponse/onFailedResponse come from the paged-list
 * contract: list fragments inherit them from their list base, detail screens implement them.
 */
public interface OrderView extends IPullToRefreshView {

    /**
     * The order status was changed on the server.
     */
    void updateStatusSuccess(String phone, String orderId, String status);
}
