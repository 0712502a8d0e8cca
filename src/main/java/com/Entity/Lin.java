package com.Entity;

import java.io.Serializable;

/**
 * A contact or customer for the spinners: id and name, shown by its name.
 * As a row of the dbl_CustomerInfo table it also carries the customer and contact names.
 */
public class Lin implements Serializable {
	private String id;
	private String name;
	private String custname;
	private String contname;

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
	public String getCustname() {
		return custname;
	}
	public void setCustname(String custname) {
		this.custname = custname;
	}
	public String getContname() {
		return contname;
	}
	public void setContname(String contname) {
		this.contname = contname;
	}

	@Override
	public String toString() {
		return name;
	}
}
