package com.velsavo.android.parent.activity.askforleave.model;

/**
 * What an approver did at one step: the time the step ended (null while it is open) and the
 * approver's comment.
 */
public class LeaveApproveInfo {

	private String endTime;
	private String message;

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
