/*
 * Plain data bean for one student's registration-process query result: a flag for whether it can
 * be handled, plus string fields for household type and id, name, sex, upload state, audit state
 * and student id. Values are stored and returned exactly as given, with no validation or
 * conversion.
 */
package com.velsavo.android.parent.activity.newstutenterschool.model;

/**查询报名流程的信息**/
public class QueryProcessInfo {
	
	/**
	 * "householdType": "本区"，
"householdId": ""，
"name": "张三",
"sex": "男",
"uploadFlag": "未上传",
"auditStatus": "未审核", 
"studentId": "01”
	 */
	
	private boolean  canDeal;

	/**
	 * False until set, since it is a primitive boolean.
	 */
	public boolean isCanDeal() {
		return canDeal;
	}

	public void setCanDeal(boolean canDeal) {
		this.canDeal = canDeal;
	}

	private String householdType;
	
	private String householdId;
	
	private String name;
	
	private String sex;
	
	/**
	 * Upload and audit states are free text, such as the sample values listed above, not enums or
	 * codes.
	 */
	private String uploadFlag;
	
	private String auditStatus;
	
	private String studentId;

	public String getHouseholdType() {
		return householdType;
	}

	public void setHouseholdType(String householdType) {
		this.householdType = householdType;
	}

	public String getHouseholdId() {
		return householdId;
	}

	public void setHouseholdId(String householdId) {
		this.householdId = householdId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUploadFlag() {
		return uploadFlag;
	}

	public void setUploadFlag(String uploadFlag) {
		this.uploadFlag = uploadFlag;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}
	
	
	
	

}
