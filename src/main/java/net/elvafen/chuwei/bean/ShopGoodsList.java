/*
 * Serializable shop record with id, logo, name and a goodslist of GoodsList items.
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;
import java.util.List;

public class ShopGoodsList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String shop_id;
	public String shop_logo;
	public String shop_name;

	public List<GoodsList> goodslist;

}
