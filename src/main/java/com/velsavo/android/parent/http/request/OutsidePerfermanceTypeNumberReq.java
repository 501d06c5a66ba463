/*
 * Request for the studentPerormenceSummary path under homePerformanceServiceForParent, covering
 * one studentId between startDate and endDate; all three parameters are String body fields.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/homePerformanceServiceForParent/studentPerormenceSummary")
public class OutsidePerfermanceTypeNumberReq extends BaseRequest{
    @BodyField
    public String startDate;  // 开始日期
    @BodyField
    public String endDate;  // 结束日期
    @BodyField
    public String studentId;
}
