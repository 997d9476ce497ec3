/*
 * Serializable goods line of an order, with price and count stored as strings.
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;

public class OrderGoodsList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String goods_id;
	public String goods_image;
	public String goods_name;
	public String goods_price;
	public String goods_count;
	public String goods_spec;
	/**
	 * star starts at 5, and content and base64 start as empty strings rather than null.
	 */
	public int star=5;
	public String content="";
	public String base64="";

}
