package com.velsavo.android.parent.activity.schoolnotice.bean;

import com.velsavo.android.parent.activity.schoolnotice.model.GetCollectedNoticeResultInfo;
import com.velsavo.jujianglibs.bean.EmptyBean;

/**
 * Response wrapper that carries one received notice in full in result.
 */
public class GetCollectedNoticeInfoBean extends EmptyBean {

	private GetCollectedNoticeResultInfo result;

	public GetCollectedNoticeResultInfo getResult() {
		return result;
	}

	public void setResult(GetCollectedNoticeResultInfo result) {
		this.result = result;
	}
}
