/*
 * Serializable category node; chirdJobs holds children of the same type, so categories nest as a
 * tree.
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceCategoryList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	public String title;
	public String icon;
	public String deletestatus="0";
	public String status="0";
	public long addtime;
	public String type="0";
	public String parentid="0";
	public String price;
	public List<ServiceCategoryList> chirdJobs;
    /**
     * Selection flag, false by default.
     */
    public boolean isSelected=false;
}
