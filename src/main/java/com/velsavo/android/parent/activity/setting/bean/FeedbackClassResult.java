/*
 * Response type that adds a single result field, a CommonListBean, to EmptyBean.
 */
package com.velsavo.android.parent.activity.setting.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;

public class FeedbackClassResult extends EmptyBean{

	private CommonListBean result;

	public CommonListBean getResult() {
		return result;
	}

	public void setResult(CommonListBean result) {
		this.result = result;
	}
	
}
