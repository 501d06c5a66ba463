package com.velsavo.android.parent.activity.schoolnotice.model;

import java.io.Serializable;

/**
 * The parent's reply to a school notice.
 */
public class CollectedEduInfoReplyInfo implements Serializable {

	private String content;
	private String replyTime;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
}
