/*
 * Serializable user and store record; ids and store_status are ints, and isqianyue and istlshiming
 * are booleans that start false.
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;

public class ShopUserInfo implements Serializable {
	public int user_id ;
	public int store_id ;
	public String truename;
	public String IDNum;
	public int store_status ;
	public String userRole;
	public boolean isqianyue;
	public String bizUserId;
	public String encrypt;
	public boolean istlshiming;
}
