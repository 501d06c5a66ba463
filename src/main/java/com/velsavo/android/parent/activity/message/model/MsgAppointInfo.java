package com.velsavo.android.parent.activity.message.model;

/**
 * One notice of the message centre: its id, title, when it was made, whether it is read ("1") and
 * what it is about (business, null for plain system messages).
 */
public class MsgAppointInfo {

	private String id;
	private String title;
	private String createTime;
	private String isRead;
	private MsgAppointBusiness business;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public MsgAppointBusiness getBusiness() {
		return business;
	}
}
