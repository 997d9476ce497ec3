/*
 * Serializable goods record that other naming schemes can fill. The formatGoods methods copy one
 * set of alternate fields into the shared goodId, goodPhoto, goodname, price and dealNum. Call the
 * method that matches whichever alternate fields were set; each overwrites all five shared fields
 * and copies null where its source is null.
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;

public class GoodsList implements Serializable {
	private static final long serialVersionUID = 1L;

	public String goodId;
	public String goodPhoto;
	public String goodname;
	public String price;
	public String dealNum;
	public String store_id;
	public String store_name;
	
	// 适配属性
	public String goods_id;
	public String goods_main_photo;
	public String goods_name;
	public String goods_current_price;
	public String goods_salenum;
	
	// 适配属性
	public String good_id;
	public String good_photo;
	public String image_path;
	public String goods_price;
	public String salenum;

	public GoodsList() {
		super();
	}

	public GoodsList(String goodId, String goodPhoto, String goodname, String price, String dealNum, String store_id,
					 String store_name) {
		super();
		this.goodId = goodId;
		this.goodPhoto = goodPhoto;
		this.goodname = goodname;
		this.price = price;
		this.dealNum = dealNum;
		this.store_id = store_id;
		this.store_name = store_name;
	}

	/**
	 * Takes the photo from goods_main_photo, the price from goods_current_price and the count from
	 * goods_salenum.
	 */
	public void formatGoods() {// 适配目标商品列表的Bean,goodId, goodPhoto, goodname, price, dealNum
		this.goodId = this.goods_id;
		this.goodPhoto = this.goods_main_photo;
		this.goodname = this.goods_name;
		this.price = this.goods_current_price;
		this.dealNum = this.goods_salenum;
	}
	/**
	 * Unlike formatGoods, this takes the photo from image_path, the price from goods_price and the
	 * count from salenum.
	 */
	public void formatGoods2() {// 适配目标商品列表的Bean,goodId, goodPhoto, goodname, price, dealNum
		this.goodId = this.goods_id;
		this.goodPhoto = this.image_path;
		this.goodname = this.goods_name;
		this.price = this.goods_price;
		this.dealNum = this.salenum;
	}

	/**
	 * Same as formatGoods2, except that dealNum comes from goods_salenum.
	 */
	public void formatGoods3() {// 适配目标商品列表的Bean,goodId, goodPhoto, goodname, price, dealNum
		this.goodId = this.goods_id;
		this.goodPhoto = this.image_path;
		this.goodname = this.goods_name;
		this.price = this.goods_price;
		this.dealNum = this.goods_salenum;
	}

}
