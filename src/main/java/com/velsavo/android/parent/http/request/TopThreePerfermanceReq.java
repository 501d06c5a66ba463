/*
 * Request for the homePerformanceServiceForParent/rankList path; studentId is its one body field,
 * null until the caller assigns it.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/homePerformanceServiceForParent/rankList")
public class TopThreePerfermanceReq extends BaseRequest {
    @BodyField
    public String studentId;// 学生ID
}
