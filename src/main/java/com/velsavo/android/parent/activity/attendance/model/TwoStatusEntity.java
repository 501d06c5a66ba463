package com.velsavo.android.parent.activity.attendance.model;

/**
 * One row of the leave-record list: its text and when it was noticed.
 */
public class TwoStatusEntity {

	private String id;
	private String content;
	private String noticeTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public String getNoticeTime() {
		return noticeTime;
	}
}
