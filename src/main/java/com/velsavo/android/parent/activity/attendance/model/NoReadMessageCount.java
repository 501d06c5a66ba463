/*
 * Holds two counters as primitive ints, so each reads 0 until set; neither setter checks or bounds
 * its value, so negative numbers are stored as given.
 */
package com.velsavo.android.parent.activity.attendance.model;

/**
 * 工作通知和一卡通没有读过的数量
 */
public class NoReadMessageCount {

	private int attendSelectNoReadCount;

	private int workNoReadCount;

	public int getWorkNoReadCount() {
		return workNoReadCount;
	}

	public void setWorkNoReadCount(int workNoReadCount) {
		this.workNoReadCount = workNoReadCount;
	}

	public int getAttendSelectNoReadCount() {
		return attendSelectNoReadCount;
	}

	public void setAttendSelectNoReadCount(int attendSelectNoReadCount) {
		this.attendSelectNoReadCount = attendSelectNoReadCount;
	}
}
