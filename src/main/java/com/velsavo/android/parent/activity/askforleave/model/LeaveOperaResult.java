/*
 * Holds an EmptyBean in its result field, but unlike the bean wrappers it does not extend
 * EmptyBean.
 */
package com.velsavo.android.parent.activity.askforleave.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

public class LeaveOperaResult {

	private EmptyBean result;

	public EmptyBean getResult() {
		return result;
	}

	public void setResult(EmptyBean result) {
		this.result = result;
	}
	
	
}
