/*
 * Request for the parentMessageCenter/readMessage path, naming one message by msgType plus
 * userMsgId, the same pair MessageDeleteReq sends to delMessage.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/parentMessageCenter/readMessage")
public class MessageReadReq extends BaseRequest {
    @BodyField
    public String  msgType;  // 消息类型
    @BodyField
    public String  userMsgId;  // 消息id
}
