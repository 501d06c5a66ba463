package com.velsavo.android.parent.model;

import java.io.Serializable;

/**
 * A background picture offered by the server: its thumbnail and its original.
 */
public class BgImageInfo implements Serializable {

	private String id;
	private String thumbnail;
	private String original;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getOriginal() {
		return original;
	}
}
