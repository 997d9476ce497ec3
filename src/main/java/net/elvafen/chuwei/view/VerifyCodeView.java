package net.elvafen.chuwei.view;

import cn.appoa.aframework.view.IBaseView;

/**
 * Screens that request SMS codes. It is also the parent of RegisterView and UpdatePhoneView,
 * so VerifyCodePresenter can serve those screens.
 */
public interface VerifyCodeView extends IBaseView {

    /**
     * The code was sent; bizUserId identifies the request and is sent back with the code.
     */
    void setVerifyCode(String bizUserId);

    /**
     * The pay-phone code was sent (or the registration code reply text).
     */
    void setTlVerifyCode(String verifyCode);
}
