/*
 * Serializable record of id, title, content and addDate, all strings.
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;

public class WebContents implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String title;
	public String content;
	public String addDate;
}
