package com.data;

/**
 * An approver for the spinners: user name (id) and real name, shown by the real name,
 * in the same shape as a workflow.
 */
public class Approval extends WorkFlow {

	public Approval(String id, String name) {
		super(id, name);
	}
}
