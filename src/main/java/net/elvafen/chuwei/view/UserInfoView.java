package net.elvafen.chuwei.view;

import cn.appoa.aframework.view.IBaseView;

import net.elvafen.chuwei.bean.UserInfo;

/**
 * Screens showing or editing the logged-in user's profile.
 */
public interface UserInfoView extends IBaseView {

    /**
     * The profile from the server; null when the reply could not be parsed.
     */
    void setUserInfo(UserInfo user);

    void updateShimingStatus(String status, String truename);

    void setUserPlusSuccess();
}
