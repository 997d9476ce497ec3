package net.elvafen.chuwei.view;

import cn.appoa.aframework.view.IBaseView;

import net.elvafen.chuwei.bean.UserInfo;

/**
 * Login screen contract. LoginPresenter calls loginSuccess with the logged-in user (id, mobile
 * and pwd) and the encrypt token from the reply.
 */
public interface LoginView extends IBaseView {

    void loginSuccess(UserInfo user, String encrypt);

    /**
     * Third-party login result. No presenter calls it yet.
     */
    void thirdLoginSuccess(int type, String status, UserInfo user);
}
