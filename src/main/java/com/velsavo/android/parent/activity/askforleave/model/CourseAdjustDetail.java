/*
 * Carries one course-adjustment record's fields through plain getters and setters, plus a list of
 * CourseAdjustCourseInfo entries. Its three time getters pass the stored string through
 * AskForLeaveUtils.wipeSecond, so a value read back can differ from the value set. The setters
 * store their input unchanged.
 */
package com.velsavo.android.parent.activity.askforleave.model;

import com.velsavo.android.parent.activity.askforleave.utils.AskForLeaveUtils;

import java.util.List;

public class CourseAdjustDetail {

	private String applyTime;
	private String beginTime;
	private String endTime;
	private int id;
	private String no;	//单据编号（调课单号）
	private int noticeStatus;
	private String noticeStatusName;
	private String userId;
	private String userName;
	private int vacationId;
	private int vacationType;	// 调课单的话表示是否调班
	private String vacationTypeName;
	private String workDays;	// 需要调课的天数
	/**
	 * Stored and returned by reference, not copied, so callers share the same list.
	 */
	private List<CourseAdjustCourseInfo> list;
	private String operImg;
	/**
	 * Defaults to false until set.
	 */
	private boolean overSchedulerTime;

	public boolean isOverSchedulerTime() {
		return overSchedulerTime;
	}

	public void setOverSchedulerTime(boolean overSchedulerTime) {
		this.overSchedulerTime = overSchedulerTime;
	}

	public String getOperImg() {
		return operImg;
	}

	public void setOperImg(String operImg) {
		this.operImg = operImg;
	}

	/**
	 * Applies wipeSecond on each read rather than once in the setter; the field keeps the raw
	 * string, and getBeginTime and getEndTime work the same way.
	 */
	public String getApplyTime() {
		return AskForLeaveUtils.wipeSecond(applyTime);
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getBeginTime() {
		return AskForLeaveUtils.wipeSecond(beginTime);
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return AskForLeaveUtils.wipeSecond(endTime);
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	/**
	 * noticeStatus and noticeStatusName are set independently; nothing here keeps them in
	 * agreement.
	 */
	public int getNoticeStatus() {
		return noticeStatus;
	}

	public void setNoticeStatus(int noticeStatus) {
		this.noticeStatus = noticeStatus;
	}

	public String getNoticeStatusName() {
		return noticeStatusName;
	}

	public void setNoticeStatusName(String noticeStatusName) {
		this.noticeStatusName = noticeStatusName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getVacationId() {
		return vacationId;
	}

	public void setVacationId(int vacationId) {
		this.vacationId = vacationId;
	}

	public int getVacationType() {
		return vacationType;
	}

	public void setVacationType(int vacationType) {
		this.vacationType = vacationType;
	}

	public String getVacationTypeName() {
		return vacationTypeName;
	}

	public void setVacationTypeName(String vacationTypeName) {
		this.vacationTypeName = vacationTypeName;
	}

	/**
	 * Returned as a String, unlike the float workDays in the leave models; no parsing happens
	 * here.
	 */
	public String getWorkDays() {
		return workDays;
	}

	public void setWorkDays(String workDays) {
		this.workDays = workDays;
	}

	public List<CourseAdjustCourseInfo> getList() {
		return list;
	}

	public void setList(List<CourseAdjustCourseInfo> list) {
		this.list = list;
	}
}
