/*
 * Holds the outcome of an enrolment review as read-only fields. A passed review fills the
 * registration details: the applicant, apply number and date, time window, school, waiting and
 * handling areas, and the materials to bring. A refused review fills refuseReason. With only
 * getters, the fields can be filled from outside the class only by reflection, as JSON mapping
 * libraries do.
 */
package com.velsavo.android.parent.activity.newstutenterschool.model;

/** 报名审核结果（通过时的报到信息，未通过时的原因） */
public class CheckContentInfor {

	private String name;
	private String sex;
	private String birthDay;
	private String adminisionNo;
	private String applyNo;
	private String applyDate;
	/**
	 * startTime and endTime are plain strings, kept in whatever form they arrive.
	 */
	private String startTime;
	private String endTime;
	private String schoolName;
	private String waitArea;
	private String applyArea;
	private String needMaterials;
	private String refuseReason;

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public String getAdminisionNo() {
		return adminisionNo;
	}

	public String getApplyNo() {
		return applyNo;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public String getWaitArea() {
		return waitArea;
	}

	public String getApplyArea() {
		return applyArea;
	}

	public String getNeedMaterials() {
		return needMaterials;
	}

	public String getRefuseReason() {
		return refuseReason;
	}
}
