package com.velsavo.android.parent.activity.askforleave.bean;

import com.velsavo.android.parent.activity.askforleave.model.LeaveType;
import com.velsavo.jujianglibs.bean.EmptyBean;

import java.util.List;

/**
 * Response wrapper that carries the leave types a student may ask for in result.
 */
public class LeaveTypeBean extends EmptyBean {

	private List<LeaveType> result;

	public List<LeaveType> getResult() {
		return result;
	}

	public void setResult(List<LeaveType> result) {
		this.result = result;
	}
}
