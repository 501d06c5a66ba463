/*
 * Carries one unread count for the current parent; the int reads 0 when it was never set.
 */
package com.velsavo.android.parent.model;

public class NoticeNumInfo {
	/**
	 * 当前家长未读总记录
	 */
	private int noredNum;

	public int getNoredNum() {
		return noredNum;
	}

	public void setNoredNum(int noredNum) {
		this.noredNum = noredNum;
	}
}
