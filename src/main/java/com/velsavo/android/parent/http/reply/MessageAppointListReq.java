/*
 * Paged request to the infoCommonNoticeService getNoticesList path with okClass NULL; pageNo and
 * pageSize are ints defaulting to 0, and noticeType is a String body field, null if unset.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/infoCommonNoticeService/getNoticesList", okClass = NULL.class)
public class MessageAppointListReq extends BaseRequest {
    @BodyField
    public int pageNo;
    @BodyField
    public int pageSize;
    @BodyField
    public String noticeType;
}
