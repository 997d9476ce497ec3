/*
 * Serializable pair of name and photo strings.
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;

public class ServiceCategoryBean implements Serializable {
    public String   name;
    public String  photo;
}
