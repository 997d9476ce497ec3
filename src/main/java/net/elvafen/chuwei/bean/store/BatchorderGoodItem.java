/*
 * Plain data for one goods line of a batch order. Every field, installcount included, is held as a
 * String.
 */
package net.elvafen.chuwei.bean.store;

import java.io.Serializable;

public class BatchorderGoodItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String jc_id;

	public String goodsclass_name1;

	public String goodsclass_name2;

	public String goodsclass_name3;

	public String installcount;

	public String remark;

	public String imgname;

	public String imglist;
}
