/*
 * Request for the homeworkService/homeworkStudentDetail path; its one @BodyField, id, is a String
 * and stays null unless the caller sets it.
 */
package com.velsavo.android.parent.http.request;

import com.velsavo.android.parent.http.BaseRequest;
import com.tools.component.httpclient.message.BodyField;
import com.tools.component.httpclient.message.NULL;
import com.tools.component.httpclient.message.RequestConfig;

@RequestConfig(okClass = NULL.class, url = "/ijinbu/app/homeworkService/homeworkStudentDetail")
public class GetSharehomeworkDetailReq extends BaseRequest{
    @BodyField
    public String id ;// 作业详情ID
}
