/*
 * Request sent to the insertFeedback endpoint, with the feedback text and the attachment path sent
 * as body fields. Its okClass is NULL.
 */
package com.velsavo.android.parent.activity.setting.bean;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url="/ijinbu/app/feedBackService/insertFeedback",okClass=NULL.class)
public class FeedbackReq extends BaseRequest{

	/**
	 * 反馈内容
	 */
	@BodyField
	public String content;
	
	/**
	 * 附件地址
	 */
	@BodyField
	public String attachsPath;
}
