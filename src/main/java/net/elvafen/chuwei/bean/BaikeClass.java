/*
 * Holder with public fields; the string flags default to "0", and id and parentid are nullable
 * Integers.
 */
package net.elvafen.chuwei.bean;

public class BaikeClass {
	private static final long serialVersionUID = 1L;

	public Integer id;
	public String title;
	public String icon;
	public String deletestatus="0";
	public String status="0";
	public String addtime;
	public String type="0";
	public Integer parentid;
}
