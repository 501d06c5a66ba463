/*
 * Request to the homePerformanceServiceForParent addPerformance path, okClass NULL, with
 * studentId, calendarId, performanceDay, score and comment strings; AddOutsidePerfermanceReq
 * targets the same path with a different field set.
 */
package com.velsavo.android.parent.http.reply;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/homePerformanceServiceForParent/addPerformance", okClass = NULL.class)
public class PerformanceAddReq extends BaseRequest {
    @BodyField
    public String studentId;
    @BodyField
    public String calendarId;
    @BodyField
    public String performanceDay;
    @BodyField
    public String score;
    @BodyField
    public String comment;
}
