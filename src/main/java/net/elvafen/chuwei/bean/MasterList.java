/*
 * Serializable list entry with two string lists, a double starlevel and an isAuth int that starts
 * at 0.
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;
import java.util.List;

public class MasterList implements Serializable {
    public String id;
    public String ava;
    public String name;
    public String distance;
    public String ordernum;
    public List<String> sList;
    public double starlevel;
    public List<String> evalList;
    public int isAuth=0;
}
