/*
 * Holder with public fields; addtime is a primitive long, id, scnum and baikeclassid are nullable
 * Integers, and three flags default to "0".
 */
package net.elvafen.chuwei.bean;

public class BaikeList {
	private static final long serialVersionUID = 1L;

	public Integer id;
	public String title;
	public String content;
	public String fengpic;
	public String djnum;
	public Integer scnum;
	public long addtime;
	public Integer baikeclassid;
	public String bkcname;
	public String deletestatus="0";
	public String status="0";
	public String type="0";
}
