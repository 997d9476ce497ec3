/*
 * Serializable record of an int id and a url string.
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;

public class ZhuantiList implements Serializable {
	public int id;
	public String url;
}
