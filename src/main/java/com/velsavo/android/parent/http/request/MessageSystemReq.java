/*
 * Paged request for the infoCommonNoticeService/getNoticesList path, with a noticeType filter.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/infoCommonNoticeService/getNoticesList")
public class MessageSystemReq extends BaseRequest{
    /**
     * As in MessageNoticReq, pageNo is an int and pageSize a String; an unset pageNo holds 0 and
     * an unset pageSize null.
     */
    @BodyField
    public int pageNo;// 当前页数
    @BodyField
    public String pageSize;// 每页条数
    @BodyField
    public String noticeType; // 通知类型
}
