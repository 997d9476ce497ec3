/*
 * Serializable holder for a single code string.
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;

public class VerifyCode implements Serializable {
	private static final long serialVersionUID = 1L;
	public String code;
}
