// Stand-in for the in-house framework's presenter base, written from the app's callers.
package cn.appoa.aframework.presenter;

import cn.appoa.aframework.view.IBaseView;

/**
 * Screens attach themselves after creating the presenter and detach on destroy.
 */
public abstract class BasePresenter {

    public abstract void onAttach(IBaseView view);

    public abstract void onDetach();
}
