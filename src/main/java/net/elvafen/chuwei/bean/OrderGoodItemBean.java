/*
 * Serializable line of an order; every field, including money and installcount, is a string, along
 * with three goodsclass names.
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;

public class OrderGoodItemBean implements Serializable {
    public String id;
    public String orderid;
    public String jobid;
    public String money;
    public String remark;
    public String goodsimgurl;
    public String installcount;
    public String goodsclass_name3;
    public String goodsclass_name1;
    public String goodsclass_name2;
    public String jobname;
}
