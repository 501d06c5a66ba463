package com.velsavo.android.parent.activity.attendance.model;

/**
 * One gate or class-sign record. isinout: 0 in, 1 out, 2 in reported, 3 out reported, 6 abnormal
 * in, 7 abnormal out, 11 class sign in/out, 12 late, 13 leave; period (for 11-13): 1, 3, 5 morning
 * sides (shown left), others right.
 */
public class AccessInfo {

	private String id;
	private String addtime;	// yyyy-MM-dd HH:mm:ss
	private String isinout;
	private int period;
	private String dataSource;	// 刷卡地点

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getIsinout() {
		return isinout;
	}

	public int getPeriod() {
		return period;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
}
