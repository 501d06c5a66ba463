/*
 * Holds one attendance result for a student: a total kept as a string, a date string, and two
 * lists of AttendanceUseInfo entries split into normal and unusual, all read and written through
 * plain getters and setters.
 */
package com.velsavo.android.parent.model;

import java.util.ArrayList;

/**
 * 学生考勤Bean
 */
public class AttendanceRecord {
	/**
	 * The total is text, so any numeric use must parse it first.
	 */
	public String total;
	public ArrayList<AttendanceUseInfo> normal;
	public ArrayList<AttendanceUseInfo> unusual;
	public String date;

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public ArrayList<AttendanceUseInfo> getNormal() {
		return normal;
	}

	public void setNormal(ArrayList<AttendanceUseInfo> normal) {
		this.normal = normal;
	}

	public ArrayList<AttendanceUseInfo> getUnusual() {
		return unusual;
	}

	public void setUnusual(ArrayList<AttendanceUseInfo> unusual) {
		this.unusual = unusual;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

}
