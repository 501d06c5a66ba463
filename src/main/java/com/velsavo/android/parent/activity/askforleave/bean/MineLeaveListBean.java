/*
 * Extends EmptyBean with a single result field holding a MineLeaveListResult, set and read
 * unchanged.
 */
package com.velsavo.android.parent.activity.askforleave.bean;

import com.velsavo.android.parent.activity.askforleave.model.MineLeaveListResult;
import com.velsavo.jujianglibs.bean.EmptyBean;

public class MineLeaveListBean extends EmptyBean{

	private MineLeaveListResult result;

	public MineLeaveListResult getResult() {
		return result;
	}

	public void setResult(MineLeaveListResult result) {
		this.result = result;
	}
}
