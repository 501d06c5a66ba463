/*
 * Plain holder of one school-notice row, with getters and setters for most fields; content and
 * publishTime are read-only.
 */
package com.velsavo.android.parent.activity.message.model;

/**
 * One school notice in a list. type: "1" normal, "2" important, "3" urgent, other; isRead 1 read.
 */
public class MsgNoticData {

	private String id;
	private String title;
	private String content;
	private String publishTime;
	/**
	 * Kept as text, so compare it with "1", "2" or "3" as strings.
	 */
	private String type;
	private String icon;
	/**
	 * An int, unlike type. A row that is never filled reads 0, which counts as unread.
	 */
	private int isRead;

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

	public String getContent() {
		return content;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}
}
