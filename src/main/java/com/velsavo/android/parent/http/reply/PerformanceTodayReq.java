/*
 * Request to the todayPerformance path of homePerformanceServiceForParent with okClass NULL; it
 * sends studentId and calendarId strings and, unlike the per-day request, no date field.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/homePerformanceServiceForParent/todayPerformance", okClass = NULL.class)
public class PerformanceTodayReq extends BaseRequest {
    @BodyField
    public String studentId;
    @BodyField
    public String calendarId;
}
