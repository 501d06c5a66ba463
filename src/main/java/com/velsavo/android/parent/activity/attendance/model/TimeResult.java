/*
 * Holds one string field, minDate, kept as text and never parsed here.
 */
package com.velsavo.android.parent.activity.attendance.model;

public class TimeResult {
	private String minDate;

	public String getMinDate() {
		return minDate;
	}

	public void setMinDate(String minDate) {
		this.minDate = minDate;
	}
}
