/*
 * Serializable wrapper for one hot_search string, with an empty constructor and one that sets the
 * string.
 */
package net.elvafen.chuwei.bean;

import java.io.Serializable;

public class HotSearch implements Serializable {
	private static final long serialVersionUID = 1L;

	public String hot_search;

	@SuppressWarnings("unused")
	public HotSearch() {
	}

	public HotSearch(String hot_search) {
		super();
		this.hot_search = hot_search;
	}

}
