/*
 * Plain data for one bank card entry. CardTypeListDialog shows bankname on its wheel and reports
 * id and bankinfo. tranceNum is typed Object, so it takes whatever the parsed data holds.
 */
package net.elvafen.chuwei.bean.master;

import java.io.Serializable;

public class Bankcard implements Serializable {

	public int id;
	
	public long addtime;
	
	public Object tranceNum;
	
	public int uid;
	
	public String bankcode;
	
	public String bankname;
	
	public String bankinfo;
	
	public String type;
	
	public String validate;
	
	public String cvv2;
	
	public String mobile;
	
	public double money;
	
	public String trueName;
	
	public String deletestatus;
}
