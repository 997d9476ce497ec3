/*
 * One selectable value in a screening spec. The no-argument constructor leaves every field at its
 * default, so both flags start false. The two-argument constructor sets only id and value.
 */
package net.elvafen.chuwei.bean.dialog;

import java.io.Serializable;

public class ScreeningGoodsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	
	public String value;
	
	public boolean isSelected;
	
	public boolean isCommon;
	
	public ScreeningGoodsBean() {
		super();
	}

	public ScreeningGoodsBean(String id, String value) {
		super();
		this.id = id;
		this.value = value;
	}
}
