package com.velsavo.android.parent.view.calendar;

/**
 * A span of days ("yyyy-MM-dd" start and stop, both included) that the calendar marks.
 */
public class TimeRange {

	private String startTime;
	private String stopTime;

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}
}
