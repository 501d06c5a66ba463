package com.velsavo.android.parent.activity.askforleave.model;

/**
 * One approval step of a leave request: the approver and, once reached, what was done
 * (historicWithComment, null for a step not reached yet).
 */
public class LeaveStudentDetailProgram {

	private String userId;
	private String userName;
	private String userIcon;
	private LeaveApproveInfo historicWithComment;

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

	public String getUserIcon() {
		return userIcon;
	}

	public LeaveApproveInfo getHistoricWithComment() {
		return historicWithComment;
	}
}
