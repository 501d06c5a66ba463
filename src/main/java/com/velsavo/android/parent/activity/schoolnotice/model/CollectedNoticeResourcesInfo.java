package com.velsavo.android.parent.activity.schoolnotice.model;

import java.io.Serializable;

/**
 * A file attached to a school notice: its address, original name, extension (type) and size
 * text.
 */
public class CollectedNoticeResourcesInfo implements Serializable {

	private String url;
	private String originalName;
	private String type;
	private String size;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOriginalName() {
		return originalName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSize() {
		return size;
	}
}
