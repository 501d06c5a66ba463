/*
 * Describes one school term as a flat record: archive, creation and upgrade names and times, start
 * and end dates, the school year and term number, exam week markers, and report and return dates.
 * Values are held as given, with dates and times as strings and counts as ints. No method checks
 * or converts them, and each getter returns its field unchanged.
 */
package com.velsavo.android.parent.model;

public class TermInfo {
	private String archivesName;
	private String archivesTime;
	private String createName;
	private String createTime;
	/**
	 * All date and time fields are plain strings in whatever format the sender used, so comparing
	 * or ordering them needs explicit parsing by the caller.
	 */
	private String endDate;
	/**
	 * The int fields here and below read 0 when never set, so a week number of 0 cannot be told
	 * apart from a missing one.
	 */
	private int finalExamEndWeek;
	private int finalExamStartWeek;
	private String id;
	/**
	 * The midsemester marker has only a start week, unlike the final-exam pair, which has a start
	 * and an end week.
	 */
	private int midsemesterStartWeek;
	private String name;
	private String onEndDate;
	private int schoolId;
	private String schoolYear;
	private String startDate;
	private String state;
	private int term;
	private String upgradeName;
	private String upgradeTime;
	/**
	 * Nothing links the current week to the exam week fields; any check that it falls inside an
	 * exam span is left to callers.
	 */
	private int week;
	private String stuReportDate;
	private String teaReturnDate;

	public String getArchivesName() {
		return archivesName;
	}

	public void setArchivesName(String archivesName) {
		this.archivesName = archivesName;
	}

	public String getArchivesTime() {
		return archivesTime;
	}

	public void setArchivesTime(String archivesTime) {
		this.archivesTime = archivesTime;
	}

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOnEndDate() {
		return onEndDate;
	}

	public void setOnEndDate(String onEndDate) {
		this.onEndDate = onEndDate;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getTerm() {
		return term;
	}

	public void setTerm(int term) {
		this.term = term;
	}

	public String getUpgradeName() {
		return upgradeName;
	}

	public void setUpgradeName(String upgradeName) {
		this.upgradeName = upgradeName;
	}

	public String getUpgradeTime() {
		return upgradeTime;
	}

	public void setUpgradeTime(String upgradeTime) {
		this.upgradeTime = upgradeTime;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getFinalExamStartWeek() {
		return finalExamStartWeek;
	}

	public void setFinalExamStartWeek(int finalExamStartWeek) {
		this.finalExamStartWeek = finalExamStartWeek;
	}

	public int getFinalExamEndWeek() {
		return finalExamEndWeek;
	}

	public void setFinalExamEndWeek(int finalExamEndWeek) {
		this.finalExamEndWeek = finalExamEndWeek;
	}

	public int getMidsemesterStartWeek() {
		return midsemesterStartWeek;
	}

	public void setMidsemesterStartWeek(int midsemesterStartWeek) {
		this.midsemesterStartWeek = midsemesterStartWeek;
	}

	public String getSchoolYear() {
		return schoolYear;
	}

	public void setSchoolYear(String schoolYear) {
		this.schoolYear = schoolYear;
	}

	public String getStuReportDate() {
		return stuReportDate;
	}

	public void setStuReportDate(String stuReportDate) {
		this.stuReportDate = stuReportDate;
	}

	public String getTeaReturnDate() {
		return teaReturnDate;
	}

	public void setTeaReturnDate(String teaReturnDate) {
		this.teaReturnDate = teaReturnDate;
	}
}
