package com.Entity;

import java.io.Serializable;

/**
 * A product for the product spinner: id and name, shown by its name.
 */
public class ProductInfo implements Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
