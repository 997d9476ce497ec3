/*
 * Serializable notice record; addtime is a primitive long, and deletestatus, status and type start
 * as "0".
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;

public class MallNotice implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String content;
	public String title;
	public String fengpic;
	public long addtime;
	public String deletestatus="0";
	public String status="0";

	@SuppressWarnings("unused")
	public String type="0";
}
