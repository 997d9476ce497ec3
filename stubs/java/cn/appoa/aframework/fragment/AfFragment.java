// Stand-in for the in-house framework's fragment base (the superclass of the app's BaseFragment),
// written from the app's callers.
package cn.appoa.aframework.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import cn.appoa.aframework.dialog.DefaultLoadingDialog;
import cn.appoa.aframework.presenter.BasePresenter;
import cn.appoa.aframework.view.IBaseView;
import zm.http.volley.ZmVolley;

/**
 * Fragment base. onCreateView runs: initArguments (when there are arguments), initPresenter
 * (+ onAttachView when there is a presenter), initFragment, bindButterKnife, initView, initData.
 * onDestroyView detaches the presenter, unbinds and cancels this fragment's tagged requests.
 */
public abstract class AfFragment<P extends BasePresenter> extends Fragment implements IBaseView {

    protected Activity mActivity;
    /** The child fragment manager (for pagers and dialogs nested in this fragment). */
    protected FragmentManager mFragmentManager;
    protected P mPresenter;
    protected String REQUEST_TAG = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentManager = getChildFragmentManager();
        Bundle arguments = getArguments();
        if (arguments != null) {
            initArguments(arguments);
        }
        mPresenter = initPresenter();
        if (mPresenter != null) {
            onAttachView();
        }
        View view = initFragment(inflater, container, savedInstanceState);
        bindButterKnife(view);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        unBindButterKnife();
        ZmVolley.cancelAll(REQUEST_TAG);
        super.onDestroyView();
    }

    /** Reads the fragment's arguments. */
    public void initArguments(Bundle bundle) {
    }

    public P initPresenter() {
        return null;
    }

    /** Called after initPresenter returned a presenter; fragments attach it here. */
    public void onAttachView() {
    }

    public abstract View initFragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public void bindButterKnife(View view) {
        ButterKnife.bind(this, view);
    }

    public void unBindButterKnife() {
        ButterKnife.unbind(this);
    }

    public abstract void initView(View view);

    public abstract void initData();

    /** Called when a hidden page is shown again; fragments override it to reload. */
    public void notifyData() {
    }

    @Override
    public void showLoading(CharSequence message) {
        DefaultLoadingDialog.getInstance().showLoading(mActivity, message.toString());
    }

    @Override
    public void dismissLoading() {
        DefaultLoadingDialog.getInstance().dismissLoading();
    }

    @Override
    public String getRequestTag() {
        return REQUEST_TAG;
    }
}
