/*
 * Paged request for the same performanceList path as OutsidePerformanceListReq, keyed by
 * calendarId and studentId instead of typeId and dates.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

/**
 *
 *我的>成长记录
 */
@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/homePerformanceServiceForParent/performanceList")
public class StuPerforListReq extends BaseRequest{
    @BodyField
    public String calendarId;
    /**
     * Both paging fields are ints and default to 0 when unset.
     */
    @BodyField
    public int pageNo;
    @BodyField
    public int pageSize;
    @BodyField
    public String studentId;
}
