/*
 * Read-only login result; userAccount has no getter, so only userId and token are exposed.
 */
package com.velsavo.android.parent.activity.newstutenterschool.model;

/** 新生入学账号登录（或注册）后的信息：账号和本次登录的 token */
public class NewStuLoginInfo {

	private String userId;
	private String userAccount;
	private String token;

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
