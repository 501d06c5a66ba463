/*
 * Request for the exam/scoreSearch path; its only added field, studentId, is marked @BodyField and
 * is null until the caller assigns it.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/exam/scoreSearch")
public class GetResultTypeAndSubjectReq extends BaseRequest {
    @BodyField
    public String studentId;  // 学生编号
}
