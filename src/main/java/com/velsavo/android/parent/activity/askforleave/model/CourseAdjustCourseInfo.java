package com.velsavo.android.parent.activity.askforleave.model;

/**
 * One lesson touched by a course adjustment: when and what it was, and who takes it instead
 * (toUserId empty: no substitute; toUserName "自习" then means self-study).
 */
public class CourseAdjustCourseInfo {

	private String classRoomTime;	// yyyy-MM-dd HH:mm
	private String lesson;
	private String subjectName;
	private String classId;
	private String className;
	private String toUserId;
	private String toUserName;

	public String getClassRoomTime() {
		return classRoomTime;
	}

	public String getLesson() {
		return lesson;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public String getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getToUserId() {
		return toUserId;
	}

	public String getToUserName() {
		return toUserName;
	}
}
