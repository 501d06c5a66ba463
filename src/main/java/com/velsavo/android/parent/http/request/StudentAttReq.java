/*
 * Request for the parentAttendance/getTodayAttendance path; the student is passed in a field named
 * userId, not studentId.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/parentAttendance/getTodayAttendance")
public class StudentAttReq extends BaseRequest{
    @BodyField
    public String userId ;// 学生id
}
