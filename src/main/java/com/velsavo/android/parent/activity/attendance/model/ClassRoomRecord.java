package com.velsavo.android.parent.activity.attendance.model;

import java.util.List;

/**
 * Today's class attendance: the day ("yyyy年M月d日") and one record a lesson, in lesson order.
 */
public class ClassRoomRecord {

	private String yearMonthDay;
	private List<ClassRecord> attendList;

	public String getYearMonthDay() {
		return yearMonthDay;
	}

	public List<ClassRecord> getAttendList() {
		return attendList;
	}
}
