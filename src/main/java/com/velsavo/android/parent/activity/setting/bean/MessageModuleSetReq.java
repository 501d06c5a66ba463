/*
 * Request sent to the messageModuleSet endpoint, with okClass set to NULL.
 */
package com.velsavo.android.parent.activity.setting.bean;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url="/ijinbu/app/teacherSetting/messageModuleSet",okClass=NULL.class)
public class MessageModuleSetReq extends BaseRequest {

	/**
	 * The only body field, sent as a single string.
	 */
	@BodyField
	public String modules;
	
}
