/*
 * Serializable order record with public fields and no defaults. Money amounts are doubles except
 * banloufei, which is an int, and times such as addtime and jiedantime are longs.
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;

public class OrderList2 implements Serializable {
	public String jiedanuname;
	public int jiedantcbl;
	public long jiedantime;
	public int jiedanuid;
	public String jsstatus;
	public String zhongcaistatus;
	public int id;
	public int uid;
	public String uname;
	public String phone;
	public String sheng;
	public String shi;
	public String qu;
	public String address;
	public long addtime;
	public String orderno;
	public int installcount;
	public double totalmoney;
	public double yunfei;
	public int banloufei;
	public double bzmoney;
	public double bcmoney;
	public double tkmoney;
	public String status;
	public String statusname;
	public String orderpaystatus;
	public String paystatusname;
	public String remark;
	public int jobid;
	public String jobname;
	public String jbname;
	public String workcontent;
	public String isps;
	public String type;
	public String goodsclass_name3;
	/**
	 * Both booleans are false until set.
	 */
	public boolean ispjshifu;
	public boolean ispjkh;
	/**
	 * goodlist is a single String, not a list.
	 */
	public String goodlist;
	public String deletestatus;
}
