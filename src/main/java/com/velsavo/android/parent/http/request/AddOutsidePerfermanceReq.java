/*
 * Request to the same homePerformanceServiceForParent addPerformance path as PerformanceAddReq,
 * okClass NULL, but its String body fields are typeid, studentId, performanceDay, attachsPath and
 * comment, with no calendarId or score.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/homePerformanceServiceForParent/addPerformance",okClass = NULL.class)
public class AddOutsidePerfermanceReq extends BaseRequest {
    @BodyField
    public String typeid;
    @BodyField
    public String studentId;
    @BodyField
    public String performanceDay;
    @BodyField
    public String attachsPath;
    @BodyField
    public String comment;
}
