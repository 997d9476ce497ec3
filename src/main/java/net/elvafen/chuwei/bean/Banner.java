/*
 * Serializable banner record with imgurl, outurl and string flags that default to "0".
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;

public class Banner implements Serializable {
	private static final long serialVersionUID = 1L;

	public Integer id;
	public String outurl;
	public String imgurl;
	public String deletestatus="0";
	public String status="0";
	public String addtime;
	public String type="0";

}
