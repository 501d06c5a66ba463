package com.velsavo.android.parent.activity.askforleave.model;

import java.util.List;

/**
 * One page of the user's leave list and the number of pages.
 */
public class MineLeaveListResult {

	private List<MineLeaveInfo> data;
	private int pageCount;

	public List<MineLeaveInfo> getData() {
		return data;
	}

	public int getPageCount() {
		return pageCount;
	}
}
