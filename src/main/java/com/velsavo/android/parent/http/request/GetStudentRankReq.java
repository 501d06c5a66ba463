/*
 * Request for the homePerformanceServiceForParent/studentRank path, taking only studentId as a
 * @BodyField; the field is null until the caller assigns it.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/homePerformanceServiceForParent/studentRank")
public class GetStudentRankReq extends BaseRequest{
    @BodyField
    public String studentId;           // 学生id
}
