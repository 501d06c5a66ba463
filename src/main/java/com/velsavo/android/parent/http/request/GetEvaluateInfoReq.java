/*
 * Request to the timely getStudentEvaluationInfo path with okClass NULL; userId, start, limit,
 * startTime and endTime are all String body fields, so numeric paging values go as text.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/timely/getStudentEvaluationInfo",okClass = NULL.class)
public class GetEvaluateInfoReq extends BaseRequest {
    @BodyField
    public String userId;
    @BodyField
    public String start;
    @BodyField
    public String limit;
    @BodyField
    public String startTime;
    @BodyField
    public String endTime;
}
