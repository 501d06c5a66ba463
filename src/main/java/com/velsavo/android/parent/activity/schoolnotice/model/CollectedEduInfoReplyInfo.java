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
}
