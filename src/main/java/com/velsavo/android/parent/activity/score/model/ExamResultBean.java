/*
 * Extends EmptyBean with an ExamResultInfo result, which is public and so can be read directly as
 * well as through getResult.
 */
package com.velsavo.android.parent.activity.score.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

public class ExamResultBean extends EmptyBean{
	
	public ExamResultInfo result;

	public ExamResultInfo getResult() {
		return result;
	}

	public void setResult(ExamResultInfo result) {
		this.result = result;
	}

}
