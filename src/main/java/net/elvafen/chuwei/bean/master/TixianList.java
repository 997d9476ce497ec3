/*
 * Plain data for one withdrawal record. It has a double amount with a txfee, a bank number and
 * name, addtime and endtime longs, and string status, type and reason fields.
 */
package net.elvafen.chuwei.bean.master;

import java.io.Serializable;

public class TixianList implements Serializable {

	public int id;
	
	public long addtime;
	
	public String txid;
	
	public int uid;
	
	public double money;
	
	public double txfee;
	
	public String bankno;
	
	public String bankname;
	
	public String type;
	
	public String deletestatus;
	
	public long endtime;
	
	public String reason;
	
	public String payment;
	
	public String status;
	
	public String addorplus;
	
	public String tempData;
}
