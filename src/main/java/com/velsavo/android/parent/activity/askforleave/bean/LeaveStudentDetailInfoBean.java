/*
 * Extends EmptyBean with one result field of type LeaveStudentDetailInfo, read and written through
 * a plain getter and setter.
 */
package com.velsavo.android.parent.activity.askforleave.bean;

import com.velsavo.android.parent.activity.askforleave.model.LeaveStudentDetailInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

public class LeaveStudentDetailInfoBean extends EmptyBean {

	private LeaveStudentDetailInfo result;

	public LeaveStudentDetailInfo getResult() {
		return result;
	}

	public void setResult(LeaveStudentDetailInfo result) {
		this.result = result;
	}
	
	
}
