package com.velsavo.android.parent.activity.schoolnotice.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A received school notice in full: its HTML content, who sent it and when, how important it is
 * ("1" normal, "2" important, else urgent), its attachments and the parent's reply (null while
 * there is none).
 */
public class GetCollectedNoticeResultInfo implements Serializable {

	private String id;
	private String title;
	private String content;
	private String createUserName;
	private String noticeTime;
	private String important = "1";
	private ArrayList<CollectedNoticeResourcesInfo> resources;
	private CollectedEduInfoReplyInfo eduInfoReply;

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

	public String getCreateUserName() {
		return createUserName;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public String getImportant() {
		return important;
	}

	public ArrayList<CollectedNoticeResourcesInfo> getResources() {
		return resources;
	}

	public CollectedEduInfoReplyInfo getEduInfoReply() {
		return eduInfoReply;
	}
}
