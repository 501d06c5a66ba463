package com.velsavo.android.parent.activity.attendance.model;

/**
 * Attendance of one lesson today. status: 1 normal, 2 late, 3 leave, 4 absent, 5 left early,
 * 6 sick leave, anything else not called yet.
 */
public class ClassRecord {

	private int status;
	private String statusName;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusName() {
		return statusName;
	}
}
