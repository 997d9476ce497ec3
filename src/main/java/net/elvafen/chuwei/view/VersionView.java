package net.elvafen.chuwei.view;

import cn.appoa.aframework.view.IBaseView;

import net.elvafen.chuwei.bean.Appversion;

/**
 * Screens that check for a new app version.
 */
public interface VersionView extends IBaseView {

    /**
     * The latest version known to the server; null when the reply could not be parsed.
     */
    void setVersion(Appversion version);
}
