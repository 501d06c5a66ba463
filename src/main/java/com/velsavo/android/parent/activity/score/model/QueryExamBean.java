/*
 * Extends EmptyBean with a public QueryResultInfo result field, plus a getter and setter for it.
 */
package com.velsavo.android.parent.activity.score.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

public class QueryExamBean extends EmptyBean{

	
	public QueryResultInfo result;


	public QueryResultInfo getResult() {
		return result;
	}


	public void setResult(QueryResultInfo result) {
		this.result = result;
	}
	
	
}
