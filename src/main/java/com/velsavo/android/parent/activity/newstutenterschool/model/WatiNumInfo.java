/*
 * Bean carrying the number of people still waiting ahead, stored as an int.
 */
package com.velsavo.android.parent.activity.newstutenterschool.model;

/**等待人数的信息 我的进度中使用**/
public class WatiNumInfo {
	
	private int leftNum;

	public int getLeftNum() {
		return leftNum;
	}

	public void setLeftNum(int leftNum) {
		this.leftNum = leftNum;
	}
	
	

}
