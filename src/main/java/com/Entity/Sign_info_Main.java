package com.Entity;

import java.io.Serializable;

/**
 * An office location for signing in: id, name (Title) and address.
 */
public class Sign_info_Main implements Serializable {
	private int id;
	private String title;
	private String address;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
}
