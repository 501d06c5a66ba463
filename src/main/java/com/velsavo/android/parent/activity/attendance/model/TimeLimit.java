/*
 * Response model extending EmptyBean whose own field, result, holds one TimeResult carrying
 * minDate.
 */
package com.velsavo.android.parent.activity.attendance.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

public class TimeLimit extends EmptyBean {
	private TimeResult result;

	public TimeResult getResult() {
		return result;
	}

	public void setResult(TimeResult result) {
		this.result = result;
	}
}
