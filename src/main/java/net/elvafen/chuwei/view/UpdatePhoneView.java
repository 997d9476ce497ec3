package net.elvafen.chuwei.view;

/**
 * Pay-phone bind, unbind and change screens.
 */
public interface UpdatePhoneView extends VerifyCodeView {

    void updateTlPhoneSuccess(String phone);

    void unbindTlPhoneSuccess(String phone);

    void updatePhoneSuccess(String phone);
}
