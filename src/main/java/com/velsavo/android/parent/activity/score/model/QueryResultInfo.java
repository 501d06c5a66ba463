/*
 * Holds one queried exam result: a num string, a total score, the master teacher's name and a
 * subjectScoreList of ResultInfo entries. Every field is public and also has a getter and setter.
 * num and the total score are kept as strings, not numbers.
 */
package com.velsavo.android.parent.activity.score.model;

import java.util.ArrayList;

public class QueryResultInfo {
	
	public String num;
	
	public String totalScorce;
	
	public String masterTeacherName;
	
	public ArrayList<ResultInfo> subjectScoreList;

	public String getMasterTeacherName() {
		return masterTeacherName;
	}

	public void setMasterTeacherName(String masterTeacherName) {
		this.masterTeacherName = masterTeacherName;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getTotalScorce() {
		return totalScorce;
	}

	public void setTotalScorce(String totalScorce) {
		this.totalScorce = totalScorce;
	}

	public ArrayList<ResultInfo> getSubjectScoreList() {
		return subjectScoreList;
	}

	public void setSubjectScoreList(ArrayList<ResultInfo> subjectScoreList) {
		this.subjectScoreList = subjectScoreList;
	}
	
	

}
