/*
 * Paged request for the parentMessageCenter/schoolMessage path.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/parentMessageCenter/schoolMessage")
public class MessageNoticReq extends BaseRequest{
    /**
     * pageNo is an int but pageSize a String, so callers set them differently, e.g. pageNo = 1 and
     * pageSize = "10".
     */
    @BodyField
    public int pageNo;// 当前页数
    @BodyField
    public String pageSize;// 每页条数
}
