// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.api.RefreshLayout, written from
// the app's callers: the pull-to-refresh container of PullToRefreshRecyclerViewFragment.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /**
     * Ends the refresh animation; success tells whether the reload worked.
     */
    RefreshLayout finishRefresh(boolean success);
}
