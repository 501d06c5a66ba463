/*
 * Request for the public/classTeachers path; its only parameter is the classId @BodyField, which
 * stays null until set.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/public/classTeachers")
public class GetSubjectReq extends BaseRequest{
    @BodyField
    public String classId ;// 班级编号
}
