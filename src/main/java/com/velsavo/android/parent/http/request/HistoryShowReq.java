/*
 * Request for the parentAppraise/getHisAppraise path, filtered by stuId, courseId and a startTime
 * to endTime window, and paged by pageNo.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/parentAppraise/getHisAppraise")
public class HistoryShowReq extends BaseRequest{

    @BodyField
    public String stuId;// 学生id
    /**
     * pageNo is a String here, so the caller passes a page number as text, e.g. "1".
     */
    @BodyField
    public String pageNo;// 分页参数
    @BodyField
    public String startTime;// 开始时间
    @BodyField
    public String endTime;// 结束时间
    @BodyField
    public String courseId;// 科目id
}
