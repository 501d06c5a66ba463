package com.velsavo.android.parent.model;

import java.io.Serializable;

/**
 * One lesson in an attendance statistic: the day ("yyyy-MM-dd"), the lesson and the course.
 */
public class AttendanceUseInfo implements Serializable {

	private String workDay;
	private String sectionName;
	private String courseName;

	public String getWorkDay() {
		return workDay;
	}

	public String getSectionName() {
		return sectionName;
	}

	public String getCourseName() {
		return courseName;
	}
}
