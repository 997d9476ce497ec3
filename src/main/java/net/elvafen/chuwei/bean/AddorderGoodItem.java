/*
 * Serializable entry holding a jc_id, an installcount and a list of image strings.
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;
import java.util.List;

public class AddorderGoodItem implements Serializable {
	private static final long serialVersionUID = 1L;

	public String jc_id;//职工id
	public String installcount;//工程量
	public List<String> imglist;//图片集合
}
