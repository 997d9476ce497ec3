// Stand-in for the in-house framework's login view contract, written from the app's callers.
package cn.appoa.aframework.view;

import android.content.Intent;

public interface ILoginView {

    boolean isLogin();

    void toLoginActivity();

    void toLoginSuccess(Intent data);
}
