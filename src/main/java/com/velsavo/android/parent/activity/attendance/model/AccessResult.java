package com.velsavo.android.parent.activity.attendance.model;

import java.util.List;

/**
 * One page of gate records and the number of pages.
 */
public class AccessResult {

	private List<AccessInfo> data;
	private int pageCount;

	public List<AccessInfo> getData() {
		return data;
	}

	public int getPageCount() {
		return pageCount;
	}
}
