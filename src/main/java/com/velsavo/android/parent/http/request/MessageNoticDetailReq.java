/*
 * Request for the parentMessageCenter/detailedSchoolMessage path; userMsgId is its single
 * @BodyField, the same field MessageSystemDetailReq uses for system messages.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/parentMessageCenter/detailedSchoolMessage")
public class MessageNoticDetailReq extends BaseRequest{
    @BodyField
    public String userMsgId;// 通知ID
}
