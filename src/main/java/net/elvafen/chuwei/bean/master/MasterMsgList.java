/*
 * Plain data for one message: the sender's uid and name, the recipient's uid, the addtime
 * timestamp, its content and several string status flags.
 */
package net.elvafen.chuwei.bean.master;

import java.io.Serializable;

public class MasterMsgList implements Serializable {

	public int id;
	
	public int fromuid;
	
	public long addtime;
	
	public String fromuname;
	
	public int touid;
	
	public String type;
	
	public String content;
	
	public String status;
	
	public String deletestatus;
	
	public String tempData;
}
