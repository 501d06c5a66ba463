/*
 * Holds the request to save a new student's attachments; it has setters only. Nothing in the class
 * reads the values back, so they leave the object only through its JSON form. Each attachment
 * pairs a file with its document type.
 */
package com.velsavo.android.parent.activity.newstutenterschool.model;

import java.util.List;

/** 保存新生附件的参数（转成 JSON 作为 NewStuFaveFileReq.params 发送） */
public class NewStuFileSaveParams {

	private String studentId;
	private String householdId;
	private List<NewStuFileInfo> attachments;
	/** "1" 提交审核，"0" 只保存附件（基本信息还要在网页上修改） */
	private String isSubmit;

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public void setHouseholdId(String householdId) {
		this.householdId = householdId;
	}

	public void setAttachments(List<NewStuFileInfo> attachments) {
		this.attachments = attachments;
	}

	public void setIsSubmit(String isSubmit) {
		this.isSubmit = isSubmit;
	}
}
