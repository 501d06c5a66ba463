/*
 * Response type for the history homework request. Its class is passed to DoNetWork, and
 * HistoryHomeworkFragment casts the callback object to it to read the page data and page count.
 */
package com.velsavo.android.parent.activity.dayhomework.bean;

import com.velsavo.android.parent.activity.dayhomework.model.HisHomeWorkResult;
import com.velsavo.jujianglibs.bean.EmptyBean;

public class GetHisHomeWorkBean extends EmptyBean{
	private HisHomeWorkResult result;

	public HisHomeWorkResult getResult() {
		return result;
	}

	public void setResult(HisHomeWorkResult result) {
		this.result = result;
	}
}
