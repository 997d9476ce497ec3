package net.elvafen.chuwei.view;

/**
 * Register and find-password screen contract.
 */
public interface RegisterView extends VerifyCodeView {

    void registerSuccess(String phone, String pwd, String userId);

    void findPwdSuccess(String phone, String pwd);
}
