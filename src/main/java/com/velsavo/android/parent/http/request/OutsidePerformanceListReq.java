/*
 * Paged list request for the homePerformanceServiceForParent/performanceList path, filtered by
 * studentId, typeId and a startDate to endDate range.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/homePerformanceServiceForParent/performanceList")
public class OutsidePerformanceListReq extends BaseRequest{
    @BodyField
    public String studentId;
    /**
     * typeId, pageNo and pageSize are ints that hold 0 if unset; StuPerforListReq posts to the
     * same path with calendarId in place of the type and dates.
     */
    @BodyField
    public int typeId;            // 类型编号
    @BodyField
    public String startDate;  // 开始日期
    @BodyField
    public String endDate; // 结束日期
    @BodyField
    public int pageNo;// 页码
    @BodyField
    public int pageSize;    // 每页数量
}
