/*
 * Serializable order record: order_status and shouhou_status are ints, prices and counts are
 * strings, and goodsList holds OrderGoodsList lines.
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;
import java.util.List;

public class OrderList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String order_id;
	public int order_status;
	public String order_status_text;
	public String total_price;
	public String total_count;
	public String shift_price;
	public String store_id;
	public String store_name;
	public int shouhou_status;
	public List<OrderGoodsList> goodsList;

}
