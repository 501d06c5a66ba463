/*
 * Request to the infoCommonNoticeService updateToReadByNoticeType path with okClass NULL; its only
 * body field is noticeType, the same string field the notices-list request sends.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

//消息全部已读
@RequestConfig(url = "/ijinbu/app/infoCommonNoticeService/updateToReadByNoticeType", okClass = NULL.class)
public class MessageReadAll extends BaseRequest {
    @BodyField
    public String noticeType;
}
