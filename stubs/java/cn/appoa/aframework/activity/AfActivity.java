// Stand-in for the in-house framework's activity base, written from the app's callers.
package cn.appoa.aframework.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.anthonycr.grant.PermissionsResultAction;

import java.util.ArrayList;
import java.util.List;

import cn.appoa.aframework.dialog.DefaultLoadingDialog;
import cn.appoa.aframework.manager.AtyManager;
import cn.appoa.aframework.presenter.BasePresenter;
import cn.appoa.aframework.titlebar.BaseTitlebar;
import cn.appoa.aframework.utils.AtyUtils;
import cn.appoa.aframework.view.IBaseView;
import zm.http.volley.ZmVolley;

/**
 * Screen base. onCreate runs: initIntent, initTitlebar, initContent (which calls setContent),
 * bindButterKnife, initPresenter (+ onAttachView when there is a presenter), initView, initData.
 * onDestroy unbinds, detaches the presenter and cancels this screen's tagged requests.
 */
public abstract class AfActivity<P extends BasePresenter> extends AppCompatActivity implements IBaseView {

    private static final int PERMISSION_REQUEST_BASE = 0x4A00;

    protected Activity mActivity;
    protected FragmentManager mFragmentManager;
    protected P mPresenter;
    protected BaseTitlebar titlebar;
    protected String REQUEST_TAG;

    private long lastBackTime;
    private int nextPermissionRequest;
    private final SparseArray<PermissionsResultAction> permissionActions = new SparseArray<PermissionsResultAction>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mFragmentManager = getSupportFragmentManager();
        REQUEST_TAG = getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(this));
        initIntent(getIntent());
        titlebar = initTitlebar();
        initContent(savedInstanceState);
        bindButterKnife();
        mPresenter = initPresenter();
        if (mPresenter != null) {
            onAttachView();
        }
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        unBindButterKnife();
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        ZmVolley.cancelAll(REQUEST_TAG);
        super.onDestroy();
    }

    /** Reads the extras of the starting intent. */
    public void initIntent(Intent intent) {
    }

    /** The bar shown above the content, or null for none. */
    public BaseTitlebar initTitlebar() {
        return null;
    }

    public abstract void initContent(Bundle savedInstanceState);

    public abstract void bindButterKnife();

    public abstract void unBindButterKnife();

    public P initPresenter() {
        return null;
    }

    /** Called after initPresenter returned a presenter; screens attach it here. */
    public void onAttachView() {
    }

    public abstract void initView();

    public abstract void initData();

    /** Installs the layout as content, below the titlebar when there is one. */
    public void setContent(int layoutResID) {
        if (titlebar == null) {
            setContentView(layoutResID);
        } else {
            setContent(LayoutInflater.from(this).inflate(layoutResID, null));
        }
    }

    /** Installs view as content, below the titlebar when there is one. */
    public void setContent(View view) {
        if (titlebar == null) {
            setContentView(view);
        } else {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            root.addView(titlebar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
        }
    }

    @Override
    public void showLoading(CharSequence message) {
        DefaultLoadingDialog.getInstance().showLoading(this, message.toString());
    }

    @Override
    public void dismissLoading() {
        DefaultLoadingDialog.getInstance().dismissLoading();
    }

    @Override
    public String getRequestTag() {
        return REQUEST_TAG;
    }

    /**
     * The first call toasts message; a second call within intervalMillis finishes every activity.
     */
    public void doubleClickExit(long intervalMillis, String message) {
        long now = SystemClock.elapsedRealtime();
        if (lastBackTime != 0 && now - lastBackTime < intervalMillis) {
            lastBackTime = 0;
            AtyManager.getInstance().finishAllActivity();
        } else {
            lastBackTime = now;
            AtyUtils.showShort(this, message, false);
        }
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        View target = focus != null ? focus : getWindow().getDecorView();
        imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
    }

    /**
     * Requests the permissions not yet granted. action (may be null) hears onGranted once all are
     * granted, otherwise onDenied with the first permission refused.
     */
    public void requestPermissions(String[] permissions, PermissionsResultAction action) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        int requestCode = PERMISSION_REQUEST_BASE + (nextPermissionRequest++ & 0xFF);
        if (action != null) {
            permissionActions.put(requestCode, action);
        }
        ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsResultAction action = permissionActions.get(requestCode);
        if (action == null) {
            return;
        }
        permissionActions.remove(requestCode);
        if (grantResults.length == 0) {
            // The request was interrupted: nothing was granted.
            action.onDenied(null);
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                action.onDenied(permissions[i]);
                return;
            }
        }
        action.onGranted();
    }
}
