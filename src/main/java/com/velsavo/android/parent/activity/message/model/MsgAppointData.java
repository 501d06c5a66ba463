package com.velsavo.android.parent.activity.message.model;

import java.util.List;

/**
 * One page of notices of one kind (leave, appointment, system, course adjust) and the number of
 * pages.
 */
public class MsgAppointData {

	private List<MsgAppointInfo> data;
	private int pageCount;

	public List<MsgAppointInfo> getData() {
		return data;
	}

	public int getPageCount() {
		return pageCount;
	}
}
