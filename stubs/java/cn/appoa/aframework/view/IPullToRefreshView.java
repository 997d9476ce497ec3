// Stand-in for the in-house framework's paged-list view contract (used between
// PullToRefreshVolleyPresenter and the list fragment), written from the app's callers.
package cn.appoa.aframework.view;

/**
 * A list view that receives one page of data at a time from its presenter.
 */
public interface IPullToRefreshView extends IBaseView {

    /** The raw body of a successful page request. */
    void onSuccessResponse(String response);

    /** The page request failed; message describes why. */
    void onFailedResponse(String message);
}
