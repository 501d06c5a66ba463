package com.velsavo.android.parent.activity.askforleave.model;

/**
 * One row of the approval-status filter list.
 */
public class ApproveStateInfo {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
