package com.Entity;

import java.io.Serializable;

/**
 * A work order a work log can be written for, shown by its title ("OrderTitle-WorkTitle").
 */
public class AddJobLogg implements Serializable {
	private String id;
	private String workTitle;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setWorkTitle(String workTitle) {
		this.workTitle = workTitle;
	}

	@Override
	public String toString() {
		return workTitle;
	}
}
