package net.elvafen.chuwei.view;

import cn.appoa.aframework.view.IPullToRefreshView;

/**
 * Encyclopedia (baike) lists. BaikePresenter only keeps it; no callbacks of its own yet.
 */
public interface BaikeView extends IPullToRefreshView {

}
