package com.velsavo.android.parent.bean;

import java.io.Serializable;

/**
 * A feedback row: a common problem (title and the page that answers it) or one of the parent's
 * own feedbacks (content, time and the school's reply; status "1" replied, else waiting).
 */
public class EduFeedback implements Serializable {

	public static final String STATUS_REPLIED = "1";

	private String id;
	private String title;
	private String content;
	private String url;
	private String createTime;
	private String status;
	private String reply;
	private String replyTime;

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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getReply() {
		return reply;
	}
}
