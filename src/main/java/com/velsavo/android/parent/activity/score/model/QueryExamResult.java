/*
 * Extends EmptyBean with a QueryExamBean result, which holds its own QueryResultInfo result, so
 * the data sits two result levels deep.
 */
package com.velsavo.android.parent.activity.score.model;

import com.velsavo.jujianglibs.bean.EmptyBean;

public class QueryExamResult extends EmptyBean{

	public QueryExamBean result;

	public QueryExamBean getResult() {
		return result;
	}

	public void setResult(QueryExamBean result) {
		this.result = result;
	}

	
}
