package com.velsavo.android.parent.activity.schoolnotice.model;

import java.io.Serializable;

/**
 * One school notice the parent received. important: "1" normal, "2" important, "3" urgent;
 * isRead "1" read; needReply "1" the school asks for a reply.
 */
public class GetColectNoticeInfo implements Serializable {

	private String receiveId;
	private String title;
	private String createUserName;
	private String noticeTime;
	private String important;
	private String isRead;
	private String needReply;

	public String getReceiveId() {
		return receiveId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public String getImportant() {
		return important;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public String getNeedReply() {
		return needReply;
	}
}
