/*
 * Groups three public lists, of term, exam type and subject result entries, which ExamResultBean
 * carries as its result. Each ArrayList can be reached directly or through its getter and setter,
 * and each stays null until it is set.
 */
package com.velsavo.android.parent.activity.score.model;

import com.velsavo.android.parent.model.TermInfo;

import java.util.ArrayList;

public class ExamResultInfo{

	
	public ArrayList<TermInfo> termList;

	public ArrayList<ExamTypeInfo> examTypeList;
	
	public ArrayList<SubjectResultInfo> subjectList;



	public ArrayList<TermInfo> getTermList() {
		return termList;
	}

	public void setTermList(ArrayList<TermInfo> termList) {
		this.termList = termList;
	}

	public ArrayList<ExamTypeInfo> getExamTypeList() {
		return examTypeList;
	}

	public void setExamTypeList(ArrayList<ExamTypeInfo> examTypeList) {
		this.examTypeList = examTypeList;
	}

	public ArrayList<SubjectResultInfo> getSubjectList() {
		return subjectList;
	}

	public void setSubjectList(ArrayList<SubjectResultInfo> subjectList) {
		this.subjectList = subjectList;
	}
	
	
}
