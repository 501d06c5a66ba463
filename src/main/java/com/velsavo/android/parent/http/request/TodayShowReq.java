/*
 * Request for the parentAppraise/getTodayAppraiseByStuId path with stuId and a String pageNo, the
 * same field types HistoryShowReq uses.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/parentAppraise/getTodayAppraiseByStuId")
public class TodayShowReq extends BaseRequest{

    @BodyField
    public String  stuId ;// 学生id
    @BodyField
    public String  pageNo ;// 分页
}
