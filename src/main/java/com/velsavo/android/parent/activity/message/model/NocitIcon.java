package com.velsavo.android.parent.activity.message.model;

/**
 * A picture attached to a school message.
 */
public class NocitIcon {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
