/*
 * Response model extending EmptyBean whose only own field, result, holds one AccessResult payload.
 */
package com.velsavo.android.parent.activity.attendance.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

public class AccessBean extends EmptyBean {
	private AccessResult result;

	public AccessResult getResult() {
		return result;
	}

	public void setResult(AccessResult result) {
		this.result = result;
	}
}
