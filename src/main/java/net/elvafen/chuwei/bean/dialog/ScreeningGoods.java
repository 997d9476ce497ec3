/*
 * Holds one filter spec for a screening dialog: its spec_name and the list of ScreeningGoodsBean
 * values that can be picked under it.
 */
package net.elvafen.chuwei.bean.dialog;

import java.io.Serializable;
import java.util.List;

public class ScreeningGoods implements Serializable {

	private static final long serialVersionUID = 1L;

	public String spec_name;
	public List<ScreeningGoodsBean> values;
}
