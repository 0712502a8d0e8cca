/*
 * Serializable pair of a type title and an integer type id, set by the constructor and changeable
 * through setters.
 */
package com.data;

import java.io.Serializable;

public class ZDY implements Serializable {
	private String typetitle;
	private	int typeid;

	public String getTypetitle() {
		return typetitle;
	}

	public ZDY(String typetitle, int typeid) {
		this.typetitle = typetitle;
		this.typeid = typeid;
	}

	public void setTypetitle(String typetitle) {
		this.typetitle = typetitle;
	}

	public int getTypeid() {
		return typeid;
	}

	/**
	 * Returns only the title, so anything that prints the object shows the title and never the id;
	 * a null title returns null.
	 */
	@Override
	public String toString() {
		return typetitle;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

}
