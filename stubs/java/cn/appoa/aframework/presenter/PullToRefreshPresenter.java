// Stand-in for the in-house framework's paged-list presenter base, written from the app's callers.
package cn.appoa.aframework.presenter;

import java.util.Map;

/**
 * Presenter of a pull-to-refresh list. The list fragment asks it for one page at a time; the
 * result goes back to the attached {@link cn.appoa.aframework.view.IPullToRefreshView}.
 */
public abstract class PullToRefreshPresenter extends BasePresenter {

    /**
     * Loads one page from url with params and hands the body (or the failure) to the attached
     * list view. Does nothing while no list view is attached.
     */
    public abstract void requestPage(String url, Map<String, String> params);
}
