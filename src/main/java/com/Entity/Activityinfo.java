package com.Entity;

import java.io.Serializable;

/**
 * A sales-activity type (id, ActivityType) for the spinners, shown by its type.
 */
public class Activityinfo implements Serializable {
	private int id;
	private String activityType;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setActivityType(String activityType) {
		this.activityType = activityType;
	}

	@Override
	public String toString() {
		return activityType;
	}
}
