// Stand-in for the in-house framework's base view contract, written from the app's callers.
package cn.appoa.aframework.view;

/**
 * A screen or fragment that can show a modal loading state and tags its network requests.
 */
public interface IBaseView {

    void showLoading(CharSequence message);

    void dismissLoading();

    String getRequestTag();
}
