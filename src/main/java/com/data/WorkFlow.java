package com.data;

/**
 * A workflow for the spinners: id and name, shown by its name.
 */
public class WorkFlow {
	private String id;
	private String name;

	public WorkFlow(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String GetID() {
		return id;
	}

	@Override
	public String toString() {
		return name;
	}
}
