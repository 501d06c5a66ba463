package com.velsavo.android.parent.activity.askforleave.model;

/**
 * One leave type: the code sent as vacationType, the name shown, and the most days it allows
 * (0: none allowed, above 1000: no limit).
 */
public class LeaveType {

	private String code;
	private String name;
	private int maxDay;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getMaxDay() {
		return maxDay;
	}
}
