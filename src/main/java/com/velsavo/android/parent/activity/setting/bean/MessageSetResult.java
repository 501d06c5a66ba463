/*
 * Response type that adds a single result field, a MsgInitBean, to EmptyBean.
 */
package com.velsavo.android.parent.activity.setting.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;

public class MessageSetResult extends EmptyBean{

	private MsgInitBean result;

	public MsgInitBean getResult() {
		return result;
	}

	public void setResult(MsgInitBean result) {
		this.result = result;
	}
	
}
