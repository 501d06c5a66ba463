/*
 * Request for the parentMessageCenter/delMessage path; msgType and userMsgId together pick the
 * message, the same field pair MessageReadReq uses.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/parentMessageCenter/delMessage")
public class MessageDeleteReq extends BaseRequest {
    @BodyField
    public String  msgType;  // 消息类型
    @BodyField
    public String  userMsgId;  // 消息id
}
