package com.velsavo.android.parent.activity.mine.http;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 * 上传孩子和家长信息
 */
@RequestConfig(url = "/ijinbu/app/userCenterService/updateUserInfo", okClass = NULL.class)
public class UpdateUserInfoReq extends BaseRequest {
	
	//家长姓名
	@BodyField
	public String parentUserName;
	//学生姓名
	@BodyField
	public String studentUserName;
	//账号
	@BodyField
	public String account;
	//关系代码
	@BodyField
	public String relationCode;
	//性别
	@BodyField
	public int gender;
}
