/*
 * Request to the courseService getClassCourse path, okClass NULL; its only body field, weekNo, is
 * an int that holds 0 if unset.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(url = "/ijinbu/app/courseService/getClassCourse" ,okClass = NULL.class)
public class ClassCoursesReq extends BaseRequest {

    @BodyField
    public int weekNo;
}
