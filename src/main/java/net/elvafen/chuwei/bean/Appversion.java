/*
 * Serializable version record; bbcode is a double, so versions compare as numbers.
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;

public class Appversion implements Serializable {

	public double bbcode; //版本号
	public String bbdesc;//版本描述
	public String bbdownurl;//网址
	public String bbtime;//版本时间
}
