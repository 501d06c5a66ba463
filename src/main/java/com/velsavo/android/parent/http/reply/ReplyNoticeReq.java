/*
 * Request to the info reply path, okClass NULL, with three String body fields, receiveId, content
 * and clientType, each null unless the caller assigns a value.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/info/reply", okClass = NULL.class)
public class ReplyNoticeReq extends BaseRequest {
    @BodyField
    public String receiveId;
    @BodyField
    public String content;
    @BodyField
    public String clientType;
}
