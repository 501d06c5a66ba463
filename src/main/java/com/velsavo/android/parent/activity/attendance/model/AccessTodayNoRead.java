/*
 * Plain holder of two string fields, attendanceTime and inOut, each null until its setter is
 * called.
 */
package com.velsavo.android.parent.activity.attendance.model;

public class AccessTodayNoRead {
	private String attendanceTime;
	private String inOut;

	public String getAttendanceTime() {
		return attendanceTime;
	}

	public void setAttendanceTime(String attendanceTime) {
		this.attendanceTime = attendanceTime;
	}

	public String getInOut() {
		return inOut;
	}

	public void setInOut(String inOut) {
		this.inOut = inOut;
	}

}
