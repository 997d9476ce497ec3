/*
 * Serializable entry with a title, a status and an icon typed as Object, so any value fits; cnt
 * starts at 0 and type at "0".
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;

public class Orderstate implements Serializable {

    public Orderstate() {
        super();
    }

    public Orderstate(String title, Object icon, String status) {
        super();
        this.title = title;
        this.icon = icon;
        this.status = status;
    }

    public String title;
    public Object icon;
    public String status;
    public int cnt = 0;

    @SuppressWarnings("unused")
    public String type = "0";
}
