package com.velsavo.android.parent.bean;

import com.velsavo.jujianglibs.bean.EmptyBean;

/**
 * A reply whose result the screen does not read into a type of its own.
 */
public class ResultBean extends EmptyBean {

	private Object result;

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}
}
