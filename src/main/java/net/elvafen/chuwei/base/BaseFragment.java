package net.elvafen.chuwei.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.ButterKnife;

import cn.appoa.aframework.fragment.AfFragment;
import cn.appoa.aframework.presenter.BasePresenter;
import cn.appoa.aframework.view.ILoginView;

import net.elvafen.chuwei.net.API;
import net.elvafen.chuwei.ui.LoginActivity;
import net.elvafen.chuwei.ui2.MasterMainActivity;

/**
 * Base for the app's plain (non-list) fragments. It binds views and sends login through request
 * code 998, like BaseActivity and BaseRecyclerFragment. Loading uses the framework's shared
 * loading dialog.
 */
public abstract class BaseFragment<P extends BasePresenter> extends AfFragment<P> implements ILoginView {

    @Override
    public void bindButterKnife(View view) {
        ButterKnife.bind(this, view);
    }

    @Override
    public void unBindButterKnife() {
        ButterKnife.unbind(this);
    }

    @Override
    public boolean isLogin() {
        return API.isLogin();
    }

    /**
     * Opens the login screen for request code 998 (checked in onActivityResult below and in
     * BaseActivity/BaseRecyclerFragment). LoginActivity needs the "role" extra: "1" inside the
     * master's main screen, "0" (user) everywhere else.
     */
    @Override
    public void toLoginActivity() {
        String role = mActivity instanceof MasterMainActivity ? "1" : "0";
        startActivityForResult(new Intent(mActivity, LoginActivity.class).putExtra("role", role), 998);
    }

    /**
     * No-op by default. Subclasses override it to continue after a successful login.
     */
    @Override
    public void toLoginSuccess(Intent data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data counts as a login.
        if (requestCode == 998 && resultCode == Activity.RESULT_OK && data != null) {
            toLoginSuccess(data);
        }
    }
}
