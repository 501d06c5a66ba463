/*
 * Response model extending EmptyBean whose own field, result, holds one ClassRoomRecord and stays
 * null until setResult is called.
 */
package com.velsavo.android.parent.activity.attendance.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

public class ClassRoomBean extends EmptyBean {
	private ClassRoomRecord result;

	public ClassRoomRecord getResult() {
		return result;
	}

	public void setResult(ClassRoomRecord result) {
		this.result = result;
	}
}
