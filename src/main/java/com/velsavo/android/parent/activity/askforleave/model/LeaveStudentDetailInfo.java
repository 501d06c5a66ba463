/*
 * Holds one leave request's detail fields together with an ordered list of
 * LeaveStudentDetailProgram steps, the element type that AskForLeaveStudentDetailProgramAdapter
 * displays. All accessors read or write a field directly except getCreateTime, which returns
 * createTime through AskForLeaveUtils.wipeSecond.
 */
package com.velsavo.android.parent.activity.askforleave.model;

import com.velsavo.android.parent.activity.askforleave.utils.AskForLeaveUtils;

import java.util.List;

public class LeaveStudentDetailInfo {

	//获取详细请假流程以及基础信息
	private String applyTime;	//申请时间
	private String beginTimeStr;	//请假开始时间
	private String createTime;	//创建时间
	private String endTimeStr;	//请假结束时间
	private String image;	//照片
	/**
	 * Defaults to false until set.
	 */
	private boolean overSchedulerTime;

	private String reason; //请假原因
	private String substituteId;
	private String procInstId;
	private String vacationCode;
	private String stuName;
	/**
	 * A float here, not the String used by CourseAdjustDetail.workDays.
	 */
	private float workDays;
	private int classId;
	private int id;
	/**
	 * Its accessors are named getpType and setpType, keeping the field's lowercase p after get and
	 * set.
	 */
	private int pType;
	private int schoolId;
	/**
	 * vacationStatus and vacationStatusName are separate fields; nothing here derives one from the
	 * other, and the same holds for vacationType and vacationTypeName.
	 */
	private int vacationStatus;
	private int vacationType;
	
	private String operImg ;
	
	private String updateTime;	//更新时间
	private String userId;	//申请人ID
	

	private String vacationStatusName;	//请假状态
	private String vacationTypeName;	//请假类型
	

	/**
	 * Passed by reference in both directions, so any holder of it, such as an adapter that keeps
	 * the list it is given, sees later changes to it.
	 */
	private List<LeaveStudentDetailProgram> studentApprover;	//请假详细进度状态表
	
	
	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	/**
	 * Returned exactly as stored, unlike getCreateTime here and CourseAdjustDetail.getApplyTime,
	 * which both apply wipeSecond.
	 */
	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public List<LeaveStudentDetailProgram> getStudentApprover() {
		return studentApprover;
	}

	public void setStudentApprover(List<LeaveStudentDetailProgram> studentApprover) {
		this.studentApprover = studentApprover;
	}

	public String getBeginTimeStr() {
		return beginTimeStr;
	}

	public void setBeginTimeStr(String beginTimeStr) {
		this.beginTimeStr = beginTimeStr;
	}

	/**
	 * The only time getter here that goes through wipeSecond; setCreateTime stores the raw value,
	 * so reading it back may not return what was set.
	 */
	public String getCreateTime() {
		return AskForLeaveUtils.wipeSecond(createTime);
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * Like getBeginTimeStr and getUpdateTime, returned without any trimming.
	 */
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

	public String getVacationStatusName() {
		return vacationStatusName;
	}

	public void setVacationStatusName(String vacationStatusName) {
		this.vacationStatusName = vacationStatusName;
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
	 * Zero until set, since it is a primitive float.
	 */
	public float getWorkDays() {
		return workDays;
	}

	public void setWorkDays(float workDays) {
		this.workDays = workDays;
	}

	public String getOperImg() {
		return operImg;
	}

	public void setOperImg(String operImg) {
		this.operImg = operImg;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}
}
