package com.data;

/**
 * An approver for the spinners: user name (id) and real name, shown by the real name.
 */
public class Approval {
	private String id;
	private String name;

	public Approval(String id, String name) {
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
