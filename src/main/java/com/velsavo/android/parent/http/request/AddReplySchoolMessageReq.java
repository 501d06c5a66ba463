/*
 * Request to the parentMessageCenter replySchoolMessage path with okClass NULL; it has userMsgId
 * and text, both String body fields that stay null until set.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/parentMessageCenter/replySchoolMessage",okClass = NULL.class)
public class AddReplySchoolMessageReq extends BaseRequest{
    @BodyField
    public String userMsgId;
    @BodyField
    public String text;
}
