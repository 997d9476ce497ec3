/*
 * Plain data for one order summary. It carries the order number, time, customer, total and status,
 * plus the job lines under it in goodList.
 */
package net.elvafen.chuwei.bean.master;

import java.io.Serializable;
import java.util.List;

public class OrderMasterList implements Serializable {

	public int id;

	public String orderno;
	
	public long addtime;

	public String uname;
	
	public double totalmoney;
	
	public String address;
	
	public String phone;
	
	public String status;
	
	/**
	 * This is a String here, while OrderGoodMasterItem holds jiedanuid as an int.
	 */
	public String jiedanuid;
	
	public String jbname;
	
	public List<OrderGoodMasterItem> goodList;
}
