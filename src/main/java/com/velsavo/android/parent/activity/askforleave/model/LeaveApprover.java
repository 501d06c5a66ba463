/*
 * Holds one string ID, wheelTeaId, through a plain getter and setter.
 */
package com.velsavo.android.parent.activity.askforleave.model;

public class LeaveApprover {

	//审批人ID（值班老师）
	private String wheelTeaId;

	public String getWheelTeaId() {
		return wheelTeaId;
	}

	public void setWheelTeaId(String wheelTeaId) {
		this.wheelTeaId = wheelTeaId;
	}
}
