package com.velsavo.android.parent.activity.message.model;

/**
 * A voice recording attached to a school message.
 */
public class NoticeSound {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
