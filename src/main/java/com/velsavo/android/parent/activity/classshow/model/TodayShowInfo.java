/*
 * Carries one class-performance entry for the current day, with the same String fields as
 * HistoryShowInfo except isView. Values are stored as given, with no parsing, and Serializable
 * lets a whole entry be written to a stream.
 */
package com.velsavo.android.parent.activity.classshow.model;

import java.io.Serializable;

/******************************
 * 今日课堂评价
 ******************************/

public class TodayShowInfo implements Serializable{

	/**
	 * A fixed UID, distinct from HistoryShowInfo's, keeps serialized entries readable across
	 * rebuilds as long as field names and types stay compatible.
	 */
	private static final long serialVersionUID = -6622174176128853870L;
	/**
	 * Fields are public as well as wrapped by accessors, so logic added to an accessor is skipped
	 * by direct field reads.
	 */
	public String courseName;
	public String classroomTime;
	public String lesson;
	public String overallMerit;
	public String classroomDiscipline;
	public String speakInclass;
	public String classroomHomework;
	/**
	 * createTime comes after the rating fields here but before them in HistoryShowInfo; Java
	 * serialization matches fields by name, so order does not matter to it.
	 */
	public String createTime;
	public String apprariseId;
	public String commentContent;
	public String sound;//是否具有 音频评语

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getClassroomTime() {
		return classroomTime;
	}

	public void setClassroomTime(String classroomTime) {
		this.classroomTime = classroomTime;
	}

	public String getLesson() {
		return lesson;
	}

	public void setLesson(String lesson) {
		this.lesson = lesson;
	}

	public String getOverallMerit() {
		return overallMerit;
	}

	public void setOverallMerit(String overallMerit) {
		this.overallMerit = overallMerit;
	}

	public String getClassroomDiscipline() {
		return classroomDiscipline;
	}

	public void setClassroomDiscipline(String classroomDiscipline) {
		this.classroomDiscipline = classroomDiscipline;
	}

	public String getSpeakInclass() {
		return speakInclass;
	}

	public void setSpeakInclass(String speakInclass) {
		this.speakInclass = speakInclass;
	}

	public String getClassroomHomework() {
		return classroomHomework;
	}

	public void setClassroomHomework(String classroomHomework) {
		this.classroomHomework = classroomHomework;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getApprariseId() {
		return apprariseId;
	}

	public void setApprariseId(String apprariseId) {
		this.apprariseId = apprariseId;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

}
