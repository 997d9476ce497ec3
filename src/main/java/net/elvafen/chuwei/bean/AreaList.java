/*
 * Serializable area record with name, id, bianma and pbianma, all strings.
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;

public class AreaList  implements Serializable {
	private static final long serialVersionUID = 1L;

	public String 	name;
	public String 	id;
	public String 	bianma;
	public String 	pbianma;
}
