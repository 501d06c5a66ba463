/*
 * Holds one leave request's fields: times, reason, status and type codes with their names, several
 * IDs, and a nested LeaveApprover. Every accessor reads or writes its field directly, except
 * getCreateTime, which passes createTime through AskForLeaveUtils.wipeSecond.
 */
package com.velsavo.android.parent.activity.askforleave.model;

import com.velsavo.android.parent.activity.askforleave.utils.AskForLeaveUtils;

/**
 * Shares most field names with LeaveStudentDetailInfo but has no step list and adds managerId,
 * childId and approver; it is not a subclass, so the two are not interchangeable.
 */
public class MineLeaveInfo {

	private String applyTime;
	private String beginTimeStr;
	private String createTime;
	private String endTimeStr;
	private String image;

	private String reason;	//请假原因
	private String substituteId;
	private String procInstId;
	private String vacationCode;
	private String updateTime;
	private String userId;
	private String stuName;
	private String managerId;	//请求校长审批人id
	private String childId;
	/**
	 * A float, matching LeaveStudentDetailInfo, not the String in CourseAdjustDetail.
	 */
	private float workDays;
	private int id;
	private int pType;
	private int schoolId;
	/**
	 * Stored apart from vacationStatusName; nothing here keeps the code and the name in step, and
	 * the same holds for vacationType and vacationTypeName.
	 */
	private int vacationStatus;
	private int vacationType;
	private int classId;

	private String vacationStatusName;
	private String vacationTypeName;

	/**
	 * Defaults to false until set.
	 */
	private boolean overSchedulerTime;
	/**
	 * Null until setApprover is called; getApprover returns it as stored, so reading
	 * getApprover().getWheelTeaId() needs a null check.
	 */
	private LeaveApprover approver;

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	/**
	 * Returned as stored, without the wipeSecond step applied to createTime.
	 */
	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public String getBeginTimeStr() {
		return beginTimeStr;
	}

	public void setBeginTimeStr(String beginTimeStr) {
		this.beginTimeStr = beginTimeStr;
	}

	/**
	 * The only getter here that reshapes its value; setCreateTime keeps the raw string, so reading
	 * it back may differ from what was set.
	 */
	public String getCreateTime() {
		return AskForLeaveUtils.wipeSecond(createTime);
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEndTimeStr() {
		return endTimeStr;
	}

	public void setEndTimeStr(String endTimeStr) {
		this.endTimeStr = endTimeStr;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public boolean isOverSchedulerTime() {
		return overSchedulerTime;
	}

	public void setOverSchedulerTime(boolean overSchedulerTime) {
		this.overSchedulerTime = overSchedulerTime;
	}

	/**
	 * Named getpType, keeping the field's lowercase p after get.
	 */
	public int getpType() {
		return pType;
	}

	public void setpType(int pType) {
		this.pType = pType;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getSubstituteId() {
		return substituteId;
	}

	public void setSubstituteId(String substituteId) {
		this.substituteId = substituteId;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getVacationCode() {
		return vacationCode;
	}

	public void setVacationCode(String vacationCode) {
		this.vacationCode = vacationCode;
	}

	public int getVacationStatus() {
		return vacationStatus;
	}

	public void setVacationStatus(int vacationStatus) {
		this.vacationStatus = vacationStatus;
	}

	public int getVacationType() {
		return vacationType;
	}

	public void setVacationType(int vacationType) {
		this.vacationType = vacationType;
	}

	public float getWorkDays() {
		return workDays;
	}

	public void setWorkDays(float workDays) {
		this.workDays = workDays;
	}

	public String getVacationStatusName() {
		return vacationStatusName;
	}

	public void setVacationStatusName(String vacationStatusName) {
		this.vacationStatusName = vacationStatusName;
	}

	public String getVacationTypeName() {
		return vacationTypeName;
	}

	public void setVacationTypeName(String vacationTypeName) {
		this.vacationTypeName = vacationTypeName;
	}


	public LeaveApprover getApprover() {
		return approver;
	}

	public void setApprover(LeaveApprover approver) {
		this.approver = approver;
	}

	public String getManagerId() {
		return managerId;
	}

	public void setManagerId(String managerId) {
		this.managerId = managerId;
	}

	public String getChildId() {
		return childId;
	}

	public void setChildId(String childId) {
		this.childId = childId;
	}

	/**
	 * Zero until set, since classId is a primitive int.
	 */
	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}
}
