/*
 * Plain data for one job line inside an order, as listed in OrderMasterList.goodList. It carries
 * the order and job ids, appointment and contact details, address parts, people and vehicle
 * fields, status flags, several money amounts, photo fields, goods class names and two review
 * booleans.
 */
package net.elvafen.chuwei.bean.master;

import java.io.Serializable;

public class OrderGoodMasterItem implements Serializable {

	public int id;

	public int orderid;

	public int jobid;

	public int uid;

	public String uname;

	public String orderno;

	public String appointment_time;

	public String phone;

	public String workcontent;

	public String sheng;

	public String shi;

	public String qu;

	public String address;

	public String psrname;

	public String psrmobile;

	public String psrcarcard;

	/**
	 * Times such as addtime, jiedantime and psaddtime are longs, while appointment_time is kept as
	 * a String.
	 */
	public long addtime;

	public String status;
	
	public String zhongcaistatus;

	public int jiedanuid;

	public long jiedantime;

	/**
	 * The money amounts mix types: these int fields are whole numbers only, while money,
	 * totalmoney and tkmoney are doubles.
	 */
	public int bzmoney;

	public int banloufei;

	public int bcmoney;

	public int yunfei;

	public double money;

	public int jiedantcbl;

	public String afterimg;

	public String beforeimg;

	public String isps;

	public int psorderid;

	public String psremark;

	public String deletestatus;

	public String type;

	public String jsstatus;

	public double totalmoney;

	public String goodsimgurl;

	public String orderpaystatus;

	public int installcount;

	public String goodsclass_name1;

	public String goodsclass_name2;

	public String goodsclass_name3;

	public long psaddtime;
	
	public double tkmoney;
	
	public String master_appointment_remark;
	
	public String exception_description;
	
	public boolean ispjkh;
	
	public boolean ispjshifu;
	
	
}
